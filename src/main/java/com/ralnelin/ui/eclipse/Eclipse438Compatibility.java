/*
 * Reads draw2d's autoscale switch and forwards GEF autoscale notifications for an edit part to an
 * AutoscaleSupport. It also turns off autoscale-disabled propagation for a control through a
 * reflective call into draw2d.
 */
package com.ralnelin.ui.eclipse;

import com.ralnelin.ui.R;

import org.eclipse.draw2d.internal.InternalDraw2dUtils;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.internal.InternalGEFPlugin;
import org.eclipse.swt.widgets.Control;

public class Eclipse438Compatibility extends Eclipse437Compatibility {

	@Override
	public boolean isDraw2dAutoScaleEnabled() {
		return InternalDraw2dUtils.isAutoScaleEnabled();
	}

	@Override
	public void addAutoscaleEditPartListener(EditPart ep, final AutoscaleSupport autoscaleSupport) {
		ep.addEditPartListener(
				InternalGEFPlugin.createAutoscaleEditPartListener(new java.util.function.Consumer<Double>() {
					@Override
					public void accept(Double scale) {
						// Each scale value from GEF is unboxed and passed to setScale.
						autoscaleSupport.setScale(scale);
					}
				}));
	}

	static class AutoScaleDisabledPropagationSupport {

		private AutoScaleDisabledPropagationSupport() {
		}

		/**
		 * The (Control, boolean) signature of the static method invoked below, kept as one shared
		 * array.
		 */
		public static final Class[] PARAMETER_TYPES = new Class[] { Control.class, boolean.class };
	}

	@Override
	public void stopAutoScaleDisabledPropagation(Control control) {
		// The target is null because the method is static, and false is passed for the control.
		R.invokeMethod(InternalDraw2dUtils.class, null, "setPropagateAutoScaleDisabled", //$NON-NLS-1$
				AutoScaleDisabledPropagationSupport.PARAMETER_TYPES, new Object[] { control, Boolean.FALSE });
	}

}
