/*
 * Draws a text field image, then a 4-pixel gap, then a date-field image; styled text from setIcon
 * is painted inside the text field's "ws-text" area. layoutImages scales the text field so the gap
 * and date image still fit in the bounds. The text color is recomputed whenever the background,
 * alpha or state changes, and again at paint time: gray when disabled, white on a dark background,
 * black otherwise.
 */
package com.ralnelin.ui;

import com.ralnelin.model.State;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class TextDateField extends ResourceFigure implements ImageFigure {

	private static final int GAP = 4;

	private final ImageHolder textField;
	private final ImageHolder dateField;

	private EditableTextSurface textRenderer = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());

	public TextDateField(ResourceEditPart owner) {
		super(owner);

		textField = createImage("textfield");
		dateField = createImage("datefield");
	}

	@Override
	protected void layoutImages(Rectangle bounds) {
		// A width of 200 with a 24-wide date image leaves 200 − 4 − 24 = 172 for the text field.
		textField.setScale(bounds.width - GAP - dateField.getImageData().getWidth(), bounds.height);
	}

	@Override
	protected void updateLayout() {
		Dimension textPS = textRenderer.getPreferredSize();
		Rectangle textArea = textField.measureText("ws-text", Rectangle.SINGLETON);

		// The text field's text area is swapped for the text's own size: a 120x24 field with a
		// 100x16 area and 60x14 text gives 80x22.
		Dimension size = textField.getSize().getCopy() //
				.expand(-textArea.width, -textArea.height) // text area width and height
				.expand(textPS);

		size.width += dateField.getImageData().getWidth() + GAP;
		// The height computed from the text is replaced by the larger of the font height and the
		// date image height.
		size.height = Math.max(getPainter().getFontHeight(getFont()), dateField.getImageData().getHeight());

		setPreferredSize(size);
	}

	@Override
	public void setText(String newText) {
		// ignore
	}

	@Override
	public void setIcon(StyledText2 text) {
		textRenderer.setTarget(text);
		updateLayout();
		repaint();
	}

	@Override
	public void setFont(Font font) {
		textRenderer.setFont(font);
		super.setFont(font);
	}

	@Override
	public void setActive(boolean active) {
		textRenderer.setWrap(active);
		super.setActive(active);
	}

	@Override
	public void setBackgroundColor(Color bg) {
		super.setBackgroundColor(bg);
		// The superclass runs first, so computeForeground reads the new value; setAlpha and
		// setState follow the same order.
		refreshForeground();
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		refreshForeground();
	}

	@Override
	public void setState(State value) {
		super.setState(value);
		refreshForeground();
	}

	private void refreshForeground() {
		textRenderer.setColor(computeForeground());
	}

	private Color computeForeground() {
		if (getState() == State.DISABLED) {
			return ColorConstants.gray;
		} else if (isDarkWithAlpha(getBackgroundColor(), getAlpha())) {
			return ColorConstants.white;
		} else {
			return ColorConstants.black;
		}
	}

	@Override
	protected void paintFigure(Graphics g) {
		Rectangle b = getBounds();

		// --- Text Field ---
		if (getState() == State.DISABLED) {
			// The field outline is gray when disabled, blue when focused, and the text color
			// otherwise.
			g.setForegroundColor(ColorConstants.gray);
		} else if (getState() == State.FOCUSED) {
			g.setForegroundColor(ColorConstants.blue);
		} else {
			g.setForegroundColor(getTextColor());
		}
		textField.paint(g, b.x, b.y);

		// --- Text ---
		g.setAlpha(255);

		Dimension textPS = textRenderer.getPreferredSize();
		Rectangle area = textField.measureDisabledText("ws-text", Rectangle.SINGLETON);

		// The graphics foreground is set to the same color the renderer was given in
		// refreshForeground.
		g.setForegroundColor(computeForeground());
		textRenderer.paintAt(g, b.x + area.x, b.y + (b.height - textPS.height) / 2);

		// --- Date Field ---
		if (getState() == State.DISABLED) {
			g.setForegroundColor(ColorConstants.gray);
		} else {
			g.setForegroundColor(ColorConstants.black);
		}
		g.setBackgroundColor(ColorConstants.white);
		// The date image sits after the text field's disabled image width plus the gap, centered
		// vertically in the bounds.
		dateField.paint(g, b.x + textField.getDisabledImageData().getWidth() + GAP, b.y
				+ (b.height - dateField.getDisabledImageData().getHeight()) / 2);
	}

	@Override
	public void dispose() {
		textRenderer.clearContent();
		super.dispose();
	}

}
