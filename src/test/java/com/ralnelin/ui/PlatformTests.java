package com.ralnelin.ui;

import com.ralnelin.ui.editors.screen.ScreenEditorWorkbenchTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/** The tests that need the running plug-in; PlatformIT runs them inside the started workbench. */
@RunWith(Suite.class)
@SuiteClasses({ PresentationModelTest.class, ScriptedSvgTest.class, WidgetFiguresPaintTest.class,
		ScreenEditorWorkbenchTest.class, StoryEditorWorkbenchTest.class, com.ralnelin.ui.export.ExportJobsTest.class,
		com.ralnelin.ui.editors.screen.ScreenPaletteJobsTest.class,
		com.ralnelin.ui.wizards.WizardsPlatformTest.class, com.ralnelin.ui.preference.PreferencesPlatformTest.class,
		com.ralnelin.ui.refactoring.RefactoringPlatformTest.class, GalleryAndBugReportPlatformTest.class,
		com.ralnelin.ui.editors.screen.DirectEditPlatformTest.class,
		com.ralnelin.ui.editors.screen.ScreenActionsPlatformTest.class,
		com.ralnelin.ui.editors.screen.SectionTwinsPlatformTest.class,
		com.ralnelin.ui.editors.screen.ScreenJobsPlatformTest.class,
		BindingsAndHelpPlatformTest.class,
		com.ralnelin.ui.editors.screen.SectionEditsPlatformTest.class })
public class PlatformTests {
}
