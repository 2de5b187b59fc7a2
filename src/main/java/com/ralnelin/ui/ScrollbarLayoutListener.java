/*
 * On each validate pass, sets scrollbar visibility from ScrollPaneSolver's result alone, then
 * sizes the root figure to the resulting client area. LightweightSystem's non-public
 * setIgnoreResize is called by reflection, turned on around these changes so the resizes they
 * cause are ignored, and turned off in a finally block.
 */
package com.ralnelin.ui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.ScrollPaneSolver;
import org.eclipse.draw2d.ScrollPaneSolver.Result;
import org.eclipse.draw2d.UpdateListener;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * When overlay scrollbar support is enabled we install this update listener to
 * show or hide the scrollbars based purely on the scroll pane solver's result,
 * in the validate phase of the update manager.
 */
class ScrollbarLayoutListener implements UpdateListener {

	private final FigureCanvas canvas;

	/**
	 * Looked up once and made accessible in the static block, so every listener can invoke it.
	 */
	private final static Method setIgnoreResizeMethod = R.findMethod(LightweightSystem.class,
			"setIgnoreResize", new Class[] { boolean.class });
	static {
		setIgnoreResizeMethod.setAccessible(true);
	}

	public ScrollbarLayoutListener(FigureCanvas canvas) {
		this.canvas = canvas;
	}

	public void notifyPainting(Rectangle damage, Map dirtyRegions) {
		// Do nothing.
	}

	public void notifyValidating() {
		// Querying a disposed canvas would throw SWTException, so validation does nothing.
		if (canvas.isDisposed()) {
			return;
		}

		try {
			relayout();
		} catch (IllegalAccessException e) {
			UIPlugin.logError(e);
		} catch (IllegalArgumentException e) {
			UIPlugin.logError(e);
		} catch (InvocationTargetException e) {
			UIPlugin.logError(e);
		}
	}

	private void relayout() throws IllegalAccessException, InvocationTargetException {
		Rectangle r = new Rectangle(canvas.getBounds());
		// The solver works in canvas-relative coordinates, so the origin is reset to 0,0.
		r.setLocation(0, 0);

		Result result = ScrollPaneSolver.solve(r, canvas.getViewport(), canvas.getHorizontalScrollBarVisibility(),
				canvas.getVerticalScrollBarVisibility(), 0, 0);
		LightweightSystem lightWeightSystem = canvas.getLightweightSystem();

		setIgnoreResizeMethod.invoke(lightWeightSystem, Boolean.TRUE);
		try {
			if (canvas.getHorizontalBar().getVisible() != result.showH)
				canvas.getHorizontalBar().setVisible(result.showH);

			if (canvas.getVerticalBar().getVisible() != result.showV)
				canvas.getVerticalBar().setVisible(result.showV);

			// The client area is read only after the bars change, because showing or hiding a bar
			// alters it.
			r = new Rectangle(canvas.getClientArea());
			r.setLocation(0, 0);
			lightWeightSystem.getRootFigure().setBounds(r);
		} finally {
			setIgnoreResizeMethod.invoke(lightWeightSystem, Boolean.FALSE);
		}
	}

}
