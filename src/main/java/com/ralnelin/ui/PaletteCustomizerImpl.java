/*
 * Palette customizer bound to one palette root. Saving writes the root's entry visibility to the
 * preferences through WidgetPalette and then re-initializes the session model. Reverting builds a
 * fresh root from the model and copies each entry's visibility back onto the root, matched by id.
 */
package com.ralnelin.ui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.palette.PaletteCustomizer;

/**
 * Customizes a root built by WidgetPalette.createPaletteRoot. Saving stores the entries'
 * visibility in the preferences and re-initializes the widget palette, so open palettes follow.
 */
public class PaletteCustomizerImpl extends PaletteCustomizer {

	private final PaletteRoot root;

	public PaletteCustomizerImpl(PaletteRoot root) {
		this.root = root;
	}

	@Override
	public void save() {
		// Stored before the model is re-initialized, so the re-initialization works from the new
		// settings.
		WidgetPalette.saveCustomizations(root);
		UIPlugin.getInstance().getSessionCache().getModel().initialize();
	}

	/**
	 * Gives the root's entries back the visibility of the saved palette, matched by id.
	 */
	@Override
	public void revertToSaved() {
		// A fresh root built by the model stands for the saved state; only the direct children of
		// each root's first container are compared.
		PaletteRoot saved = UIPlugin.getInstance().getSessionCache().getModel().createPaletteRoot();
		Map<String, PaletteEntry> savedById = new HashMap<String, PaletteEntry>();
		List<?> savedEntries = ((PaletteContainer) saved.getChildren().get(0)).getChildren();
		for (int i = 0; i < savedEntries.size(); i++) {
			PaletteEntry entry = (PaletteEntry) savedEntries.get(i);
			// With duplicate ids the later entry wins.
			savedById.put(entry.getId(), entry);
		}
		List<?> entries = ((PaletteContainer) root.getChildren().get(0)).getChildren();
		for (int i = 0; i < entries.size(); i++) {
			PaletteEntry entry = (PaletteEntry) entries.get(i);
			PaletteEntry savedEntry = savedById.get(entry.getId());
			// Entries with no saved counterpart keep their current visibility.
			if (savedEntry != null) {
				entry.setVisible(savedEntry.isVisible());
			}
		}
	}

}
