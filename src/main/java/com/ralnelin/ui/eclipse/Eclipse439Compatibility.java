/*
 * Turns off autoscale-disabled propagation by storing false under a data key on the control,
 * instead of the reflective call in Eclipse438Compatibility.
 */
package com.ralnelin.ui.eclipse;

import org.eclipse.swt.widgets.Control;

public class Eclipse439Compatibility extends Eclipse438Compatibility {

	@Override
	public void stopAutoScaleDisabledPropagation(Control control) {
		control.setData("PROPOGATE_AUTOSCALE_DISABLED", Boolean.FALSE); //$NON-NLS-1$
	}
}
