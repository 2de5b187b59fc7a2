/*
 * Receives the scale factor forwarded from GEF autoscale notifications.
 */
package com.ralnelin.ui.eclipse;

public interface AutoscaleSupport {
	 
	void setScale(double scale);
}
