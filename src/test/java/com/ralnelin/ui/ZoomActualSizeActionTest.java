/*
 * Checks that ZoomActualSizeAction is enabled only while the ZoomManager's zoom differs from 1.0,
 * that its enablement follows zoom changes, and that running it sets the zoom back to 1.0.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.draw2d.FreeformViewport;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.gef.editparts.ZoomManager;
import org.junit.Test;

public class ZoomActualSizeActionTest {

	@Test
	public void enabledOnlyAwayFromActualSizeAndRunReturnsToIt() {
		// A new ZoomManager starts at zoom 1.0, so the action starts disabled.
		ZoomManager zoomManager = new ZoomManager(new ScalableFreeformLayeredPane(), new FreeformViewport());
		zoomManager.setZoomLevels(new double[] { 0.5, 0.75, 1.0 });
		ZoomActualSizeAction action = new ZoomActualSizeAction(zoomManager);
		assertFalse(action.isEnabled());

		zoomManager.setZoom(0.5);
		assertTrue(action.isEnabled());

		action.run();
		assertEquals(1.0, zoomManager.getZoom(), 0.0);
		assertFalse(action.isEnabled());
	}
}
