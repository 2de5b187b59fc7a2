/*
 * A FillLayout makes the single child, the viewer's canvas, fill the whole area, and a FocusIn
 * listener on the composite passes the focus on to that canvas.
 */
package com.ralnelin.ui;

import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Composite that holds one viewer's canvas filling it, and gives the canvas the focus when the
 * composite gets it.
 */
public class ViewerComposite extends Composite implements Listener {

	private ScrollingGraphicalViewer viewer;

	public ViewerComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		// The composite registers itself, so handleEvent receives its own FocusIn events.
		addListener(SWT.FocusIn, this);
	}

	/**
	 * The viewer's control must already exist as a child of this composite.
	 */
	public void attachViewer(ScrollingGraphicalViewer viewer) {
		this.viewer = viewer;
		// layout(true) recomputes the sizes so that the newly attached canvas fills the composite.
		layout(true);
	}

	public void handleEvent(Event event) {
		if (viewer != null) {
			Control control = viewer.getControl();
			// Before attachViewer, or once the control is disposed, the focus stays where it is.
			if (control != null && !control.isDisposed()) {
				control.setFocus();
			}
		}
	}
}
