package com.ralnelin.ui;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/** The tests that need the running plug-in; PlatformIT runs them inside the started workbench. */
@RunWith(Suite.class)
@SuiteClasses({ PresentationModelTest.class, ScriptedSvgTest.class,
		com.ralnelin.ui.editors.screen.ScreenPaletteJobsTest.class })
public class PlatformTests {
}
