/*
 * Receives a note hotspot's bounds together with its label and note text.
 */
package com.ralnelin.ui.export;

import org.eclipse.draw2d.geometry.Rectangle;

public interface HotspotSink {
	void addLabeledHotspot(Rectangle bounds, String label, String note);
	
}
