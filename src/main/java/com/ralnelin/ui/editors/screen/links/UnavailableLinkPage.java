/*
 * Serves as a link page when links cannot be shown: it draws a wrapped message on a
 * list-background panel, attaches the links help context, and ignores selections and focus
 * requests.
 */
package com.ralnelin.ui.editors.screen.links;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.Page;

class UnavailableLinkPage extends Page implements LinkPage, IAdaptable {

	private Composite container;

	@Override
	public void createControl(Composite parent) {
		this.container = new Composite(parent, SWT.NONE);
		FillLayout layout = new FillLayout();
		// Margins of 7 pixels horizontally and 30 vertically keep the message away from the page
		// edges.
		layout.marginWidth = 7;
		layout.marginHeight = 30;
		this.container.setLayout(layout);
		// The same system color is set on both the container and the label, so the label shows no
		// box of its own.
		Color bgColor = parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		this.container.setBackground(bgColor);
		Label message = new Label(this.container, SWT.WRAP);
		message.setBackground(bgColor);
		message.setText("Links are not available.");
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this.container, "com.ralnelin.ui.user_interface/links");
	}

	@Override
	public Control getControl() {
		return this.container;
	}

	@Override
	public void setFocus() {
		// no-op
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// no-op
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

}
