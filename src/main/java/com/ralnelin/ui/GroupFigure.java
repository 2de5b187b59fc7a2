/*
 * Draws a group box. When caption text is present, the frame's top edge is broken around a caption
 * drawn by an EditableTextSurface, and an optional track from the superclass appears on the right.
 * The caption shifts the fill, frame, top inset and track height down by half the caption height,
 * so adjust, paintFigure and layoutImages all repeat the same non-empty test. The caption arrives
 * only through setIcon, which revalidates, recomputes the preferred size and repaints.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;

public class GroupFigure extends ScrollbarFigure2 implements InsetsAdjuster, ImageHolderFigure {

	private EditableTextSurface textRenderer = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());

	public GroupFigure(ResourceEditPart owner) {
		super(owner);
	}

	@Override
	protected void updateLayout() {
		Dimension labelDim = textRenderer.getPreferredSize();
		// The preferred size is at least 100 by 100: a 60x14 caption gives 100x100, while a 150x20
		// caption gives 170x100.
		setPreferredSize(Math.max(100, labelDim.width + 20), Math.max(100, labelDim.height + 20));
	}

	@Override
	public Insets adjust(Insets insets) {
		// All four insets are reset first, so values left over from the caller never leak through.
		insets.bottom = 0;
		insets.right = 0;
		insets.left = 0;
		insets.top = 0;

		if (textRenderer.getTarget() != null && !((StyledText2) textRenderer.getTarget()).isEmpty()) {
			// The children start at the frame line, which sits half a caption height below the
			// top.
			insets.top = textRenderer.getPreferredSize().height / 2;
		}

		if (thumbVisible) {
			// The right inset leaves room for the track, minus 2 pixels.
			insets.right = getTrackLength() - 2;
		}

		return insets;
	}

	/**
	 * Plain text is ignored; the caption comes only from setIcon's styled text.
	 */
	@Override
	public void setText(String newText) {
		// ignore
	}

	@Override
	public void setIcon(StyledText2 text) {
		textRenderer.setTarget(text);
		revalidate();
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
	protected void paintFigure(Graphics g) {
		Rectangle b = getBounds();

		if (textRenderer.getTarget() != null && !((StyledText2) textRenderer.getTarget()).isEmpty()) {
			Dimension labelDim = textRenderer.getPreferredSize();
			// dy puts the frame's top line at the caption's vertical middle, so the caption sits
			// across it; a 16-pixel caption gives dy = 8.
			int dy = labelDim.height / 2;

			g.fillRectangle(b.x, b.y + dy, b.width - 1, b.height - 1 - dy);

			g.setAlpha(255);
			g.setLineWidth(2);
			// The frame starts at x+6, runs around the box and ends at x+6+width+4, leaving a gap
			// for the caption drawn at x+8. A 40-pixel caption leaves x+6 to x+50 open.
			g.drawPolyline(new int[] { //
					b.x + 6, b.y + dy + 1,
					b.x + 1, b.y + dy + 1,
					b.x + 1, b.y + b.height - 1,
					b.x + b.width - 1, b.y + b.height - 1,
					b.x + b.width - 1, b.y + dy + 1,
					b.x + 6 + labelDim.width + 4, b.y + dy + 1
			});

			textRenderer.paintAt(g, b.x + 8, b.y);

			if (thumbVisible) {
				// The track starts at dy, so it sits below the top frame line.
				paintContents(g, b.x + b.width - getTrackLength(), b.y + dy);
			}
		} else {
			g.fillRectangle(b);

			g.setAlpha(255);

			// Width and height are reduced by 1 so that the stroke stays inside the bounds.
			drawBorder(g, b.x, b.y, b.width - 1, b.height - 1);

			if (thumbVisible) {
				paintContents(g, b.x + b.width - getTrackLength(), b.y);
			}
		}
	}

	@Override
	public void dispose() {
		textRenderer.clearContent();
		super.dispose();
	}

	@Override
	protected void layoutImages(Rectangle bounds) {
		Dimension trackSize = bounds.getSize();
		// The track is always track-length wide, and its height shrinks by dy when a caption
		// exists, so it matches the framed area.
		trackSize.width = getTrackLength();

		if (textRenderer.getTarget() != null && !((StyledText2) textRenderer.getTarget()).isEmpty()) {
			int dy = textRenderer.getPreferredSize().height / 2;
			trackSize.height -= dy;
		}

		track.setScale(trackSize.width, trackSize.height);
	}

}
