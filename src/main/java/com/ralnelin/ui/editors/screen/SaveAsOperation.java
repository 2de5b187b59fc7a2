/*
 * Saves the editor's screen through its loader to a given file inside a WorkspaceModifyOperation,
 * which runs the write as one workspace change. An IOException from the loader is wrapped in
 * InvocationTargetException, the exception type that the operation's run method passes on to its
 * caller.
 */
package com.ralnelin.ui.editors.screen;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Writes the editor's screen to a workspace file, new or existing, as one workspace operation.
 */
class SaveAsOperation extends WorkspaceModifyOperation {

	private final ScreenEditor editor;
	private final IFile file;

	SaveAsOperation(ScreenEditor editor, IFile file) {
		this.editor = editor;
		this.file = file;
	}

	@Override
	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException,
			InterruptedException {
		monitor.beginTask("Saving " + file.getName(), 1); //$NON-NLS-1$
		try {
			editor.getLoader().saveAs(editor.getScreen(), file);
		} catch (IOException e) {
			throw new InvocationTargetException(e);
		} finally {
			// Runs on success and on failure alike, closing the one-unit task begun above.
			monitor.done();
		}
	}
}
