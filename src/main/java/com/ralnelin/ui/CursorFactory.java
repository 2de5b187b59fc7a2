/*
 * Supplies the tree-add cursor, created once when the class loads. GEF 3.22.0 or later already
 * provides a shared one; otherwise it is built from the plugin's Tree_Add icon with its hotspot at
 * the top-left corner.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.eclipse.Compatibility;

import org.eclipse.gef.SharedCursors;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.ImageData;
import org.osgi.framework.Version;

public class CursorFactory {

	public static final Cursor treeAddCursor = createTreeAddCursor();

	private static Cursor createTreeAddCursor() {
		if (Compatibility.getGEFVersion().compareTo(new Version(3, 22, 0)) >= 0) {
			return SharedCursors.CURSOR_TREE_ADD;
		}
		String imagePath = "icons/objects/Tree_Add.png";
		ImageData source = loadImageData(imagePath);
		return new Cursor(null, source, 0, 0);
	}

	private static ImageData loadImageData(String imagePath) {
		ImageDescriptor descriptor = UIPlugin.getImageDescriptor(imagePath);
		ImageData result = Compatibility.getCompatibility().getImageDataAtCurrentZoom(descriptor);
		// Uses the descriptor's default image data when no zoom-specific data is returned.
		if (result == null) {
			result = descriptor.getImageData();
		}
		return result;
	}

}
