package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Lays out the first control above the sash and the second control below it.
 * The first control may be collapsed, in which case the sash is placed at the
 * top of the composite.
 */
class SashLayout extends Layout {

	final SashComposite sashComposite;

	SashLayout(SashComposite sashComposite) {
		this.sashComposite = sashComposite;
	}

	/**
	 * With fewer than two controls the hints are returned, or 0 for SWT.DEFAULT.
	 */
	protected Point computeSize(Composite composite, int wHint, int hHint,
			boolean flushCache) {

		sashComposite.updateControls();

		/* Initialize the width and height of the form. */
		int width = 0;
		int height = 0;

		/*
		 * If there are fewer than two controls, this layout has no effect.
		 * Answer a size based on the values passed in.
		 */
		if (sashComposite.firstControl == null || sashComposite.secondControl == null) {
			width = wHint != SWT.DEFAULT ? wHint : width;
			height = hHint != SWT.DEFAULT ? hHint : height;
			return new Point(width, height);
		}

		/*
		 * The width is the maximum width of both controls, the height is twice
		 * the height of the second control.
		 */
		Point point = sashComposite.firstControl.computeSize(wHint, SWT.DEFAULT,
				flushCache);
		width = Math.max(width, point.x);

		point = sashComposite.secondControl.computeSize(wHint, SWT.DEFAULT, flushCache);
		// The first control adds only to the width; the height is twice the second control's.
		height += point.y * 2;
		width = Math.max(width, point.x);

		/*
		 * Add the size of the sash and the trim around the composite.
		 */
		height += sashComposite.sashWidth + sashComposite.sash.getBorderWidth() * 2;
		// Border widths count on both sides, hence times two.
		width += sashComposite.getBorderWidth() * 2;

		height += sashComposite.getBorderWidth() * 2;

		return new Point(width, height);

	}

	protected void layout(Composite composite, boolean flushCache) {

		sashComposite.updateControls();

		/*
		 * If there are fewer than two controls, the layout cannot proceed
		 * properly.
		 */
		if (sashComposite.firstControl == null || sashComposite.secondControl == null) {
			return;
		}

		/* Calculate the dimensions of the form. */
		Rectangle area = composite.getClientArea();

		// The sash thickness includes its border on both sides. Example: height 400 and sashSize 7
		// cap the first control at 193.
		int sashSize = sashComposite.sashWidth + sashComposite.sash.getBorderWidth()
				* 2;

		// the first control takes at most half of the height
		int firstSize = Math.min(sashComposite.sashPosition, area.height / 2
				- sashSize);

		/*
		 * If the first control is collapsed, move it out of sight.
		 */
		if (firstSize == 0) {
			// A collapsed first control is moved off the visible area with zero size instead of
			// being hidden.
			sashComposite.firstControl.setBounds(-200, -200, 0, 0);
		}

		/*
		 * Otherwise the first control takes the space above the sash.
		 */
		else {
			sashComposite.firstControl.setBounds(area.x, area.y, area.width, firstSize);
		}

		/*
		 * Position the sash below the first control.
		 */
		sashComposite.sash.setBounds(area.x, area.y + firstSize, area.width, sashSize);

		// The second control gets whatever height is left below the sash.
		int secondSize = area.height - (firstSize + sashSize);
		sashComposite.secondControl.setBounds(area.x, area.y + firstSize + sashSize,
				area.width, secondSize);
	}

	/**
	 * Always true, so children recompute their sizes on every call.
	 */
	protected boolean flushCache(Control control) {

		return true;
	}
}
