/*
 * The constructor applies the JFace text font and adds itself as a verify-key listener. verifyKey
 * maps the key to an undo or redo operation and runs it through the viewer when the viewer can
 * perform it.
 */
package com.ralnelin.ui;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;

/**
 * Sets up an XML source viewer outside an editor: the text font, and undo and redo (through the
 * viewer's undo manager) on Ctrl+Z and Ctrl+Y or Ctrl+Shift+Z, which no editor action handles there.
 */
public class XmlEditorSupport implements VerifyKeyListener {

	private final SourceViewer viewer;

	public XmlEditorSupport(SourceViewer viewer) {
		this.viewer = viewer;
		viewer.getTextWidget().setFont(JFaceResources.getTextFont());
		viewer.appendVerifyKeyListener(this);
	}

	public void verifyKey(VerifyEvent event) {
		int operation = getOperation(event.stateMask, event.keyCode);
		if (operation != 0 && viewer.canDoOperation(operation)) {
			viewer.doOperation(operation);
			// Cancelling the event keeps the key from also reaching the text widget.
			event.doit = false;
		}
	}

	static int getOperation(int stateMask, int keyCode) {
		// Only modifier bits count, and they must match exactly, so Ctrl+Alt+Z gives 0.
		int modifiers = stateMask & SWT.MODIFIER_MASK;
		// MOD1 is Ctrl, or Command on macOS.
		if (modifiers == SWT.MOD1 && keyCode == 'z') {
			return ITextOperationTarget.UNDO;
		}
		if ((modifiers == SWT.MOD1 && keyCode == 'y') || (modifiers == (SWT.MOD1 | SWT.SHIFT) && keyCode == 'z')) {
			return ITextOperationTarget.REDO;
		}
		return 0;
	}
}
