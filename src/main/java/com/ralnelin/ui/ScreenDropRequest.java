/*
 * Carries a dropped screen file's URI and the drop point to GEF edit policies under the type
 * REQ_SCREEN_DROP; both stay null until their setters are called.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gef.Request;

/**
 * Request to place a component of a dropped screen file at a location.
 */
public class ScreenDropRequest extends Request {

	public static final String REQ_SCREEN_DROP = "screen drop"; //$NON-NLS-1$

	private URI screenUri;
	private Point location;

	public ScreenDropRequest() {
		super(REQ_SCREEN_DROP);
	}

	public URI getScreenUri() {
		return screenUri;
	}

	public void setScreenUri(URI screenUri) {
		this.screenUri = screenUri;
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}
}
