/*
 * Image widget with a source URI, grayscale flag, rotation, flips, border and link.
 */
package com.ralnelin.model;

import org.eclipse.emf.common.util.URI;

public interface Image extends Widget, RotationSupport, FlipSupport, BorderSupport, LinkSupport {

	URI getSrc();
	void setSrc(URI value);

	boolean isGrayscale();
	void setGrayscale(boolean value);
}
