package com.ralnelin.ui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Listener to dispose a particular widget.<br>
 * <br>
 * Only a non-<code>null</code> SWT {@link Widget} that is not yet disposed
 * will be disposed. After the disposal, the reference to the widget is
 * cleared.
 */
final class WidgetDisposeListener implements Listener {

	/**
	 * Target widget
	 */
	private Widget widget;

	/**
	 * Initializes with the widget to be disposed.
	 * 
	 * @param widget
	 *            An SWT widget
	 */
	public WidgetDisposeListener(Widget widget) {
		this.widget = widget;
	}

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		// Disposes once and then drops the reference, so repeated events do nothing. A null or
		// already disposed widget is skipped and the field is kept.
		if (widget != null && !widget.isDisposed()) {
			widget.dispose();
			widget = null;
		}
	}
}
