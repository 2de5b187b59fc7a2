/*
 * Watches workspace POST_CHANGE deltas for the files behind a ScreenEditor's inputs. The editor
 * calls register once, adds and removes inputs as they open and close, and at the end calls
 * unregister, which also forgets every file. For each tracked file removed in a change, a task
 * queued on the display thread either rebinds the editor to the file's new location or closes the
 * editor; the task first checks that the editor's control still exists.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.UIPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Follows the workspace files of a screen editor's inputs: a moved or renamed file becomes the
 * editor's new input, and a deleted file closes the editor.
 */
class EditorInputListener implements IResourceChangeListener {

	private final ScreenEditor editor;
	/**
	 * Holds IFile objects; a file added twice is kept twice, queues one task per copy, and
	 * removeInput drops only one copy.
	 */
	private final List files = new ArrayList();

	EditorInputListener(ScreenEditor editor) {
		this.editor = editor;
	}

	public void register() {
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
	}

	public void unregister() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		files.clear();
	}

	/** Inputs that are not workspace files are not followed. */
	public void addInput(IEditorInput input) {
		if (input instanceof IFileEditorInput) {
			files.add(((IFileEditorInput) input).getFile());
		}
	}

	public void removeInput(IEditorInput input) {
		if (input instanceof IFileEditorInput) {
			files.remove(((IFileEditorInput) input).getFile());
		}
	}

	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta root = event.getDelta();
		if (root == null) {
			return;
		}
		// Loops over a copy of the tracked files, so changes to the list while the loop runs do
		// not affect it.
		Object[] tracked = files.toArray();
		for (int i = 0; i < tracked.length; i++) {
			IFile file = (IFile) tracked[i];
			IResourceDelta delta = root.findMember(file.getFullPath());
			// Only removals matter; a file that is merely changed keeps the same input.
			if (delta == null || delta.getKind() != IResourceDelta.REMOVED) {
				continue;
			}
			// Runs in the UI thread after the workspace change is complete.
			if ((delta.getFlags() & IResourceDelta.MOVED_TO) != 0) {
				// A move appears as REMOVED with MOVED_TO at the old path, and the new resource is
				// looked up in the workspace root; a target that is not a file schedules nothing.
				IResource target = ResourcesPlugin.getWorkspace().getRoot().findMember(delta.getMovedToPath());
				if (target instanceof IFile) {
					UIPlugin.getDisplay2().asyncExec(new MoveInputTask(editor, (IFile) target));
				}
			} else {
				// A removal without a move is a deletion, and the null target tells the task to
				// close the editor.
				UIPlugin.getDisplay2().asyncExec(new MoveInputTask(editor, null));
			}
		}
	}

	/**
	 * Rebinds the editor to the moved file, or closes it when the file is gone (target null).
	 */
	static class MoveInputTask implements Runnable {
		final ScreenEditor editor;
		final IFile target;

		MoveInputTask(ScreenEditor editor, IFile target) {
			this.editor = editor;
			this.target = target;
		}

		public void run() {
			// The editor may have closed between queueing and running, so a disposed control makes
			// the task do nothing.
			if (editor.isControlDisposed()) {
				return;
			}
			if (target == null) {
				editor.closeEditor2(false);
			} else {
				editor.updateInput(new FileEditorInput(target));
			}
		}
	}
}
