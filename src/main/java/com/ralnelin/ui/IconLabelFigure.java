/*
 * Lays out an optional icon and a label in a square figure, the icon left of the text or above it,
 * with padding around the content. updateLayout derives the square preferred size from the label's
 * natural size and the icon, and paintFigure places the content by the alignment. Text is white or
 * black depending on how dark the background is at the current alpha.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Position;
import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * A figure with an icon and a label.
 * 
 */
public abstract class IconLabelFigure extends StyledFigure {
	/**
	 * Space between the content and each side of the figure.
	 */
	private static final int PADDING = 8;
	/**
	 * Space between the icon and the text.
	 */
	private static final int GAP = 3;

	private Drawable icon;
	private Position position = Position.LEFT;
	private EditableTextSurface label = TextFactory.createImageFigure(UIPlugin.getDisplay2(), getOwner());
	private TextAlignment alignment = TextAlignment.CENTER_LITERAL;

	public IconLabelFigure(ResourceEditPart owner) {
		super(owner);
		this.label.setIndent(SWT.CENTER);
	}

	@Override
	public void setText(String text) {
		// Do nothing
	}

	public void setLabel(StyledText2 text) {
		this.label.setTarget(text);
		updateLayout();
		repaint();
	}
	
	public void setIcon(final Drawable icon) {
		if (this.icon == icon)
			return;
		this.icon = icon;
		updateLayout();
		repaint();
	}

	public void setPosition(Position position) {
		if (this.position == position)
			return;
		this.position = position;
		updateLayout();
		repaint();
	}

	@Override
	public void setFont(Font f) {
		this.label.setFont(f);
		super.setFont(f);
	}

	@Override
	public void setActive(boolean b) {
		this.label.setWrap(b);
		super.setActive(b);
	}

	/**
	 * Background colour and alpha both feed the darkness check, so each change re-picks the label
	 * colour.
	 */
	@Override
	public void setBackgroundColor(Color fill) {
		super.setBackgroundColor(fill);
		updateLabelColor();
	}

	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		updateLabelColor();
	}

	/**
	 * Alignment only moves content within the existing size, so it repaints without a relayout.
	 */
	public void setAlignment(TextAlignment alignment) {
		if (this.alignment == alignment)
			return;
		this.alignment = alignment;
		this.label.setIndent(toSwtStyle(alignment));
		repaint();
	}

	private void updateLabelColor() {
		if (isDarkWithAlpha(getBackgroundColor(), getAlpha())) {
			label.setColor(ColorConstants.white);
		} else {
			label.setColor(ColorConstants.black);
		}
	}

	@Override
	protected void updateLayout() {
		int w = 0, h = 0;
		if (this.label.getTarget() != null && !this.label.getTarget().isEmpty()) {
			// Width -1 asks for the natural unwrapped size, which then becomes the label's maximum
			// width.
			Dimension d = label.getPreferredSizeForWidth(-1);
			if (icon == null) {
				w = d.width + PADDING * 2;
				h = d.height + PADDING * 2;
			} else {
				if (position == Position.LEFT) {
					w = icon.getWidth() + GAP + d.width + PADDING * 2;
					h = Math.max(icon.getHeight(), d.height) + PADDING * 2;
				} else {
					w = Math.max(icon.getWidth(), d.width) + PADDING * 2;
					h = icon.getHeight() + GAP + d.height + PADDING * 2;
				}
			}
			this.label.setMaxWidth(d.width);
		} else {
			if (icon != null) {
				w = icon.getWidth() + PADDING * 2;
				h = icon.getHeight() + PADDING * 2;
			} else {
				h = w = 100;
			}
		}
		// The result is always a square of the larger side. A 60x16 label with a 24x24 icon on the
		// left gives 103 by 40, so 103 by 103; with the icon above it gives 76 by 59, so 76 by 76.
		w = Math.max(w, h);
		h = w;
		setPreferredSize(w, h);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle bounds = getBounds();
		int x = bounds.x, y = bounds.y, w = bounds.width - 1, h = bounds.height - 1;
		if (isDarkWithAlpha(getBackgroundColor(), getAlpha())) {
			graphics.setForegroundColor(ColorConstants.white);
		} else {
			graphics.setForegroundColor(ColorConstants.black);
		}
		int tw = 0, th = 0;
		if (this.label.getTarget() != null && !this.label.getTarget().isEmpty()) {
			Dimension d = label.getPreferredSize();
			tw = d.width;
			th = d.height;
		}
		if (icon != null) {
			if (position == Position.LEFT) {
				tw += icon.getWidth() + GAP;
			} else {
				th += icon.getHeight() + GAP;
			}
		}
		// tw and th are the content size; centre splits the spare width, right leaves PADDING on
		// the right, and any other alignment leaves PADDING on the left.
		int left;
		if (alignment == TextAlignment.CENTER_LITERAL)
			left = x + (w - tw) / 2;
		else if (alignment == TextAlignment.RIGHT_LITERAL)
			left = x + (w - tw - PADDING);
		else
			left = x + PADDING;
		if (this.label.getTarget() != null && !this.label.getTarget().isEmpty()) {
			if (icon != null) {
				if (position == Position.LEFT) {
					// With right alignment the icon moves to the right of the text so it ends at
					// the padding.
					if (alignment == TextAlignment.RIGHT_LITERAL) {
						label.paintAt(graphics, left, y + (h - th) / 2);
						icon.paint(graphics, left + tw - icon.getWidth(), y + (h - icon.getHeight()) / 2);
					} else {
						icon.paint(graphics, left, y + (h - icon.getHeight()) / 2);
						label.paintAt(graphics, left + GAP + icon.getWidth(), y + (h - th) / 2);
					}
				} else {
					// Stacked, the icon is centred over the text width and the text starts GAP
					// below it.
					int top = y + (h - th) / 2;
					icon.paint(graphics, left + (tw - icon.getWidth()) / 2, top);
					label.paintAt(graphics, left, top + icon.getHeight() + GAP);
				}
			} else {
				label.paintAt(graphics, left, y + (h - th) / 2);
			}
		} else if (icon != null) {
			icon.paint(graphics, left + (tw - icon.getWidth()) / 2, y + (h - icon.getHeight()) / 2);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		this.label.clearContent();
	}
}
