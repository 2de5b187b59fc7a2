package com.ralnelin.ui;

import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener to dispose a particular resource.<br>
 * <br>
 * Only a non-<code>null</code> SWT {@link Resource} that is not yet disposed
 * will be disposed. After the disposal, the reference to the resource is
 * cleared.
 */
final class ResourceDisposeListener implements Listener {

	/**
	 * The UI resource to be disposed.
	 */
	private Resource resource;

	/**
	 * Initializes with the UI resource to be disposed.
	 * 
	 * @param resource
	 *            An SWT resource
	 */
	public ResourceDisposeListener(Resource resource) {
		this.resource = resource;
	}

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {
		// Disposes once and then drops the reference, so a repeated event does nothing. A null or
		// already disposed resource is left alone and the field is kept.
		if (resource != null && !resource.isDisposed()) {
			resource.dispose();
			resource = null;
		}
	}
}
