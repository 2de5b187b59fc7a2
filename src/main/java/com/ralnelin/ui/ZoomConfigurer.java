/*
 * Gives a zoom manager one fixed list of zoom levels, from 12.5% to 400%, plus fit-all, fit-width
 * and fit-height choices.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.editparts.ZoomManager;

public class ZoomConfigurer {

	/**
	 * Scale factors in ascending order, where 1 is actual size.
	 */
	private static final double[] ZOOM_LEVELS = new double[] { 0.125, 0.25, 0.5, 0.75, 1, 1.5, 2, 2.5, 3, 4 };

	private static final List zoomContributions;

	private ZoomConfigurer() {
	}

	static {
		final List list = new ArrayList(3);
		list.add(ZoomManager.FIT_ALL);
		list.add(ZoomManager.FIT_WIDTH);
		list.add(ZoomManager.FIT_HEIGHT);
		zoomContributions = list;
	}

	public static void configure(final ZoomManager zoomManager) {
		// Every configured manager receives this same list object.
		zoomManager.setZoomLevelContributions(zoomContributions);
		zoomManager.setZoomLevels(ZOOM_LEVELS);
	}

}
