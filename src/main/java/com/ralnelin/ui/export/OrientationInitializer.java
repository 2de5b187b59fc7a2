/*
 * Stores computeOrientation's result in ExportHelper's cached orientation field.
 */
package com.ralnelin.ui.export;

final class OrientationInitializer implements Runnable {
	@Override
	public void run() {
		ExportHelper.defaultOrientation = ExportHelper.computeOrientation();
	}
}
