/*
 * Applies one command-line option handler to a fresh ScreenExportApplication. It then calls
 * createExporter through reflection and checks three flags of the ExportSettings it returns.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnelin.ui.export.ExportSettings;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The command-line flags reach the export settings through differently named fields; each must
 * still set its own setting.
 */
public class ScreenExportApplicationTest {

	private static ExportSettings settingsAfter(OptionHandler option, ScreenExportApplication app) throws Exception {
		// Each handler gets null, so the options tested here must not read an argument.
		option.handle(null);
		Method create = ScreenExportApplication.class.getDeclaredMethod("createExporter");
		// setAccessible lets the reflective call reach createExporter whatever its access.
		create.setAccessible(true);
		return (ExportSettings) create.invoke(app);
	}

	@Test
	public void exportScreenflowTurnsOnTheFlowDiagramOnly() throws Exception {
		ScreenExportApplication app = new ScreenExportApplication();
		ExportSettings settings = settingsAfter(new ExportScreenflowOption(app), app);
		assertTrue(settings.isTransparent());
		assertFalse(settings.isHighlightLinks());
		assertFalse(settings.isExportAll());
	}

	@Test
	public void highlightLinksAndHideAnnotationsKeepTheirSettings() throws Exception {
		ScreenExportApplication app = new ScreenExportApplication();
		assertTrue(settingsAfter(new ForceOption(app), app).isHighlightLinks());
		// A second application keeps the first option's setting out of this check.
		ScreenExportApplication app2 = new ScreenExportApplication();
		ExportSettings hidden = settingsAfter(new QuietOption(app2), app2);
		assertTrue(hidden.isExportAll());
		assertFalse(hidden.isTransparent());
	}
}
