/*
 * Restores a viewer's zoom from a persistent property of the editor's workspace file and writes it
 * back there on every change. bind reads and applies the stored value before it registers the
 * listener, so the restore itself is not written again. Each read and each write looks the file up
 * anew and does nothing when the input is not a workspace file or the file does not exist.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.editors.story.StoryEditor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.ui.IFileEditorInput;

/**
 * Keeps a viewer's zoom in a persistent property of the edited workspace file: the stored zoom is
 * applied when bound, and every zoom change is stored again. Inputs outside the workspace keep no
 * zoom.
 */
public class ZoomPersistence implements ZoomListener {

	private final StoryEditor editor;
	private final QualifiedName key;

	private ZoomPersistence(StoryEditor editor, QualifiedName key) {
		this.editor = editor;
		this.key = key;
	}

	public static void bind(StoryEditor editor, GraphicalViewer viewer, QualifiedName key) {
		// The viewer must carry its ZoomManager under this class-name key.
		ZoomManager zoomManager = (ZoomManager) viewer.getProperty(ZoomManager.class.toString());
		ZoomPersistence persistence = new ZoomPersistence(editor, key);
		String stored = persistence.read();
		if (stored != null) {
			try {
				zoomManager.setZoom(Double.parseDouble(stored));
			} catch (NumberFormatException e) {
				// a damaged value leaves the zoom as it is
			}
		}
		zoomManager.addZoomListener(persistence);
	}

	public void zoomChanged(double zoom) {
		IFile file = getFile();
		if (file != null && file.exists()) {
			try {
				// Stored as Double.toString text, such as "1.5", which bind parses back.
				file.setPersistentProperty(key, Double.toString(zoom));
			} catch (CoreException e) {
				UIPlugin.logError(e);
			}
		}
	}

	private String read() {
		IFile file = getFile();
		if (file != null && file.exists()) {
			try {
				return file.getPersistentProperty(key);
			} catch (CoreException e) {
				UIPlugin.logError(e);
			}
		}
		return null;
	}

	/**
	 * The input is read on each use, so a storyboard saved elsewhere keeps its zoom with the new
	 * file.
	 */
	private IFile getFile() {
		if (editor.getEditorInput() instanceof IFileEditorInput) {
			return ((IFileEditorInput) editor.getEditorInput()).getFile();
		}
		return null;
	}
}
