package com.ralnelin.ui;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Action of an editor that works on the editor's whole document, such as printing it.
 */
public abstract class EditorAction extends Action {

	private final DiagramEditorHost editor;

	protected EditorAction(DiagramEditorHost editor) {
		this.editor = editor;
		// Both editors register their print action under the workbench's print id.
		setId(ActionFactory.PRINT.getId());
	}

	protected abstract void runAction();

	@Override
	public void run() {
		runAction();
	}

	protected IEditorPart getEditor() {
		return editor;
	}

	/**
	 * The editor's document: the screen of a screen editor, the storyboard of a story editor.
	 */
	protected EObject getModel() {
		return editor.getModel();
	}

	/**
	 * Runs job in a progress dialog and returns when it ends. A failure is shown to the user;
	 * cancelling is not.
	 */
	protected void schedule(IRunnableWithProgress job) {
		try {
			new ProgressMonitorDialog(UIPlugin.getActiveShell2()).run(true, true, job);
		} catch (InvocationTargetException e) {
			UIPlugin.showError(e.getCause());
		} catch (InterruptedException e) {
			// cancelled
		}
	}
}
