/*
 * A styled text figure whose SWT TextLayout wraps at the configured maximum width. The layout's
 * width is kept equal to getMaxWidth, and computeSize only switches to a different width briefly
 * while it measures.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;

class WrappingTextFlow extends StyledTextFigure {

	public WrappingTextFlow(Device device, EditPart part) {
		super(device, part);
	}

	@Override
	protected Dimension computeSize(int hint) {
		int wrappingWidth = widthFor(hint);

		TextLayout layout = getLayout();
		// Measuring at a width other than the max width changes the layout temporarily; the block
		// at the end restores it. A width of -1 means SWT does no wrapping.
		if (wrappingWidth != getMaxWidth())
			layout.setWidth(wrappingWidth);
		Rectangle bounds = layout.getBounds();

		Dimension size = new Dimension(bounds.width, bounds.height);

		// An unwrapped measurement gets one extra pixel of width.
		if (wrappingWidth == -1)
			size.width += 1;

		if (wrappingWidth != getMaxWidth()) {
			layout.setWidth(getMaxWidth());
			// After an unwrapped measurement, the alignment is set again once the width has been
			// restored.
			if (wrappingWidth == -1)
				layout.setAlignment(getAlignment());
		}

		return size;
	}

	@Override
	protected TextLayout createLayout() {
		TextLayout layout = super.createLayout();
		
		int w = getMaxWidth();
		layout.setWidth(w);
		// Alignment is applied only when a wrapping width is set, which matches setMaxWidth.
		if (w != -1) layout.setAlignment(getAlignment());
		
		return layout;
	}
	
	@Override
	public void setMaxWidth(int value) {
		// The check is against widthFor(value), so a value that maps to the current width does no
		// work. The layout is only updated if one already exists.
		if (getMaxWidth() != widthFor(value)) {
			super.setMaxWidth(value);
			if (hasLayout()) {
				TextLayout layout = getLayout();
				int w = getMaxWidth();
				layout.setWidth(w);
				if (w != -1) layout.setAlignment(getAlignment());
			}
		}
	}

	@Override
	protected void onLayoutChanged() {
		if (hasLayout()) {
			int spacing = getSpacing();
			// Spacing is treated as the full line pitch, so the font height is subtracted. For
			// example, a spacing of 20 with a 15-pixel font gives 5, a spacing of 10 gives 0, and
			// zero or less gives 0.
			if (spacing <= 0)
				spacing = 0;
			else
				spacing = Math.max(0, spacing - getFontMetrics().getHeight());
			getLayout().setSpacing(spacing);
		}
	}
	
}
