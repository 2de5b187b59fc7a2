/*
 * Opens the icon chooser for the icon section and, when the dialog confirms a different icon,
 * stores it as the working icon and commits. Before opening, the current icon of an Icon object is
 * resized to the size its width and height imply, so the dialog starts from that size. The project
 * palette from the editor's palette manager is passed to the dialog.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Icon;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.model.IconSupport;
import com.ralnelin.ui.editors.screen.IconChooserDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenIconDialogListener extends SelectionAdapter {
	final IconPropertySection owner;

	OpenIconDialogListener(IconPropertySection owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		IconDesc newIcon = owner.icon;
		if (newIcon != null) {
			IconSupport iconSupport = (IconSupport) WidgetUtils.adapt(owner.getSelectedObjects()[0], IconSupport.class);
			if (iconSupport instanceof Icon) {
				Icon icon = (Icon) iconSupport;
				IconSize size = newIcon.getActualSize(icon.getWidth(), icon.getHeight());
				if (newIcon.getSize() != size) {
					newIcon = newIcon.resize(size);
				}
			}
		}

		// The comparison below uses this possibly resized icon, so confirming the icon exactly as
		// presented does not commit.
		ProjectAsset projectAsset = owner.getPropertiesForm().getEditor().getPaletteManager().getPalette().getProjectPalette();
		IconChooserDialog dialog = new IconChooserDialog(UIPlugin.getActiveShell2(), projectAsset, newIcon);
		// Cancelling, or confirming an equal icon, leaves the section's working state untouched.
		if (dialog.open() == Window.OK) {
			IconDesc selection = dialog.getSelection2();
			if (!ObjectUtils.isEqual(newIcon, selection)) {
				owner.icon = selection;
				owner.markDirty();
				owner.commit(false);
			}
		}
	}
}
