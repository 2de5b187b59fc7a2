/*
 * Opens GEF's palette customizer on a given palette root and maps the entry to preselect from the
 * viewer's palette to the matching entry of that root.
 */
package com.ralnelin.ui;

import java.util.List;

import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.palette.customize.PaletteCustomizerDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Customizer dialog of the screen palette. It edits its own copy of the palette, so an entry of
 * the viewer's palette given as default selection is looked up in the copy by id.
 */
public class ScreenPaletteCustomizerDialog extends PaletteCustomizerDialog {

	final ScreenPaletteViewer viewer;
	private final PaletteRoot root;

	public ScreenPaletteCustomizerDialog(ScreenPaletteViewer viewer, Shell shell,
			PaletteCustomizerImpl customizer, PaletteRoot root) {
		super(shell, customizer, root);
		this.viewer = viewer;
		this.root = root;
	}

	@Override
	public void setDefaultSelection(PaletteEntry entry) {
		super.setDefaultSelection(findCopy(entry));
	}

	private PaletteEntry findCopy(PaletteEntry entry) {
		if (entry == null) {
			return null;
		}
		// Only the entries of the root's first container are searched; a null entry, or one found
		// nowhere, gives null, which is passed on to the superclass.
		List<?> entries = ((PaletteContainer) root.getChildren().get(0)).getChildren();
		for (int i = 0; i < entries.size(); i++) {
			PaletteEntry copy = (PaletteEntry) entries.get(i);
			// Matched by id: an entry with id button in the viewer's palette selects the root's
			// entry with id button.
			if (copy.getId().equals(entry.getId())) {
				return copy;
			}
		}
		return null;
	}

}
