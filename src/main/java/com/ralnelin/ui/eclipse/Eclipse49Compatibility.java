/*
 * Registers and unregisters SWT.ZoomChanged listeners on a control; the inherited implementations
 * do nothing for these calls.
 */
package com.ralnelin.ui.eclipse;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

public class Eclipse49Compatibility extends Eclipse47Compatibility {

	@Override
	public void addZoomChangedListener(Control control, Listener zoomListener) {
		control.addListener(SWT.ZoomChanged, zoomListener);
	}

	@Override
	public void removeZoomChangedListener(Control control, Listener zoomListener) {
		control.removeListener(SWT.ZoomChanged, zoomListener);
	}

}
