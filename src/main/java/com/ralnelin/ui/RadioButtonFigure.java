/*
 * Draws a radio button: a 12-pixel circle followed by a text surface holding the styled label
 * data. Font, wrapping, foreground colour and state changes are passed on to the text surface. A
 * disabled state turns both the label and the circle gray. paintRadio is static, so it can draw
 * the circle on any Graphics.
 */
package com.ralnelin.ui;

import com.ralnelin.model.State;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Draws a radio button with a label.
 */
public class RadioButtonFigure extends StyledFigure implements CheckableFigure {

	public RadioButtonFigure(ResourceEditPart owner) {
		super(owner);
	}

    private static final int ICON_SIZE = 12;
	private static final int GAP = 7;

	/**
	 * Field initializers run only after super(owner) returns, which is why updateColor has to
	 * allow this field to be null.
	 */
	private EditableTextSurface labelRenderer = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());
	private boolean selected;

	/**
	 * @see com.ralnelin.ui.StyledFigure#setText(java.lang.String)
	 */
	@Override public void setText(String text) {
		// Prevents label rendering
	}

	/* (non-Javadoc)
	 * @see com.ralnelin.ui.CheckableFigure#setData(com.ralnelin.ui.StyledText2)
	 */
	public void setData(StyledText2 data) {
		labelRenderer.setTarget(data);
		updateLayout();
		repaint();
	}

	/**
	 * Propagates the new font to the text renderer of this figure.
	 */
	@Override public void setFont(Font f) {
		labelRenderer.setFont(f);
		super.setFont(f);
	}

	/**
	 * @see com.ralnelin.ui.StyledFigure#setActive(boolean)
	 */
	@Override
	public void setActive(boolean active) {
		// Text wraps only while the figure is active.
		labelRenderer.setWrap(active);
		super.setActive(active);
	}

	/* (non-Javadoc)
	 * @see com.ralnelin.ui.CheckableFigure#setChecked(boolean)
	 */
	public void setChecked(boolean state) {
		// Only repaints, because the checked state does not change the size.
		this.selected = state;
		repaint();
	}

	@Override public void setForegroundColor(Color fg) {
		super.setForegroundColor(fg);
		updateColor();
	}

	@Override public void setState(State state) {
		super.setState(state);
		updateColor();
	}

	private void updateColor() {
		// If an override such as setForegroundColor or setState runs during the superclass
		// constructor, labelRenderer is not yet assigned.
		if (labelRenderer == null) {
			return;
		}
		if (getState() == State.DISABLED) {
            labelRenderer.setColor(ColorConstants.gray);
		} else {
            labelRenderer.setColor(getForegroundColor());
		}
	}

	@Override
	protected void updateLayout() {
		// For example, text 50 by 15 with a font height of 16 gives 50 + 12 + 7 = 69 wide and
		// max(16, 23) = 23 high.
		Dimension textSize = labelRenderer.getPreferredSize();
		setPreferredSize(textSize.width + ICON_SIZE + GAP,
				Math.max(getPainter().getFontHeight(getFont()), textSize.height + 8));
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		final Rectangle r = getBounds();
		final int x1 = r.x;
		final int y1 = r.y;
		final int y2 = r.height - 1;
		if (getState() == State.DISABLED) {
            // Set before paintRadio, which draws its outline and selection dot with the current
            // foreground colour.
            graphics.setForegroundColor(ColorConstants.gray);
		}
		paintRadio(graphics, x1 + 1, y1 + (r.height - ICON_SIZE) / 2, selected);
		Dimension textSize = labelRenderer.getPreferredSize();
		// The label starts after the icon and the gap, at x1 + 19.
		labelRenderer.paintAt(graphics, x1 + ICON_SIZE + GAP, y1 + (y2 - textSize.height) / 2);
	}

	@Override
	public void dispose() {
		labelRenderer.clearContent();
		super.dispose();
	}

    /**
     * Fills a white circle, outlines it, and for a selected button adds a 6-pixel dot offset by
     * (12 - 6) / 2 = 3 on each axis. The dot is painted in the foreground colour; only the
     * background colour is restored.
     */
    public static void paintRadio(Graphics graphics, int x, int y, boolean selected) {
        Color oldFg = graphics.getForegroundColor();
        Color oldBg = graphics.getBackgroundColor();
        graphics.setBackgroundColor(ColorConstants.white);
		graphics.fillOval(x + 1, y, ICON_SIZE, ICON_SIZE);
        drawOval(graphics, x + 1, y, ICON_SIZE, ICON_SIZE);
		if (selected) {
			int selectedSize = 6;
            graphics.setBackgroundColor(oldFg);
			graphics.fillOval(x + 1 + (ICON_SIZE - selectedSize) / 2, y + (ICON_SIZE - selectedSize) / 2,
					selectedSize, selectedSize);
		}
        graphics.setBackgroundColor(oldBg);
	}

}
