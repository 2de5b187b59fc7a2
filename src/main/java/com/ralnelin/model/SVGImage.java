/*
 * SVG image widget that refers to its source by URI, with rotation, flip and link settings.
 */
package com.ralnelin.model;

import org.eclipse.emf.common.util.URI;

public interface SVGImage extends Widget, RotationSupport, FlipSupport, LinkSupport {

	URI getSrc();
	void setSrc(URI value);
}
