/*
 * Paints a row of text segments joined by a separator image, blue for each segment but the last,
 * which is black. setItems replaces the text surfaces, recomputes the preferred size and repaints.
 * paintFigure and layoutItems advance through the segments by the same offsets, so the model items
 * laid out sit over the painted segments. Font and active state are pushed into the existing
 * segments.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * A figure drawing labels in breadcrumb style.
 * 
 */
public class BreadcrumbFigure extends ResourceFigure implements ItemLayout, ListItemsFigure {
	private String[] labels;
	private StyledText2[] values;
	/**
	 * Its width and height enter both the preferred size and the offsets between segments.
	 */
	private final ImageHolder separator = createImage("breadcrumbs_separator");
	private EditableTextSurface[] segments;

	public BreadcrumbFigure(ResourceEditPart owner) {
		super(owner);
	}

	@Override
	public void setText(String text) {
		// Do nothing
	}

	public void setItems(String[] labels, StyledText2[] values) {
		this.labels = labels;
		this.values = values;
		rebuildSegments();
		updateLayout();
		repaint();
	}

	/**
	 * Old surfaces are cleared first so their content is released before the array is replaced.
	 */
	private void rebuildSegments() {
		disposeSegments();
		final Display display = UIPlugin.getDisplay2();
		this.segments = new EditableTextSurface[this.labels.length];
		for (int i = 0; i < this.values.length; i++) {
			EditableTextSurface segment = TextFactory.createTextFigure(display, getOwner());
			segment.setFont(getFont());
			// Only non-last segments follow the active state
			segment.setWrap(i < this.labels.length - 1 && getActive());
			segment.setTarget(this.values[i]);
			segment.setIndent(SWT.CENTER);
			// The colour matches the one paintFigure sets for the same index.
			if (i == this.values.length - 1)
				segment.setColor(ColorConstants.black);
			else
				segment.setColor(ColorConstants.blue);
			this.segments[i] = segment;
		}
	}

	@Override
	public void setFont(Font f) {
		for (EditableTextSurface segment : this.segments) {
			segment.setFont(f);
		}
		super.setFont(f);
	}

	@Override
	public void setActive(boolean b) {
		for (int i = 0; i < this.segments.length - 1; i++) {
			this.segments[i].setWrap(b);
		}
		super.setActive(b);
	}

	@Override
	protected void updateLayout() {
		// Starts from the extent of an empty string in the current font plus 3 pixels of width and
		// 8 of height, then adds each segment. Segments 40, 50 and 60 wide with a 10-pixel
		// separator add 150 plus 20 to that base width.
		Dimension d = TextMeasurer.getTextExtent("", getFont()).getExpanded(3, 8);
		for (int i = 0; i < this.labels.length; i++) {
			Dimension ld = this.segments[i].getPreferredSize();
			d.width += ld.width;
			d.height = Math.max(d.height, ld.height + 8);
		}
		d.width += (this.labels.length - 1) * separator.getImageData().getWidth();
		d.height = Math.max(d.height, separator.getImageData().getHeight());
		setPreferredSize(d);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		final Rectangle bounds = getBounds();
		final int x = bounds.x, y = bounds.y, h = bounds.height - 1;
		final Drawable separatorImage = separator.getImageData();
		final int sw = separatorImage.getWidth(), sh = separatorImage.getHeight();
		int left = x;
		// left advances by each segment width and, after every segment but the last, the separator
		// width, the same steps layoutItems takes.
		for (int i = 0; i < this.labels.length; i++) {
			if (i == this.labels.length - 1)
				graphics.setForegroundColor(ColorConstants.black);
			else
				graphics.setForegroundColor(ColorConstants.blue);
			Dimension d = this.segments[i].getPreferredSize();
			this.segments[i].paintAt(graphics, left, y + (h - d.height) / 2);
			left += d.width;
			if (i < this.labels.length - 1) {
				graphics.setForegroundColor(ColorConstants.black);
				separatorImage.paint(graphics, left, y + (h - sh) / 2);
				left += sw;
			}
		}
	}

	/**
	 * Places child i over segment i in coordinates relative to the figure, spanning the full given
	 * height, so children needs an Item for every label.
	 */
	@Override
	public void layoutItems(List children, Rectangle bounds) {
		final int height = bounds.height;
		final int sw = separator.getImageData().getWidth();
		int left = 0;
		for (int i = 0; i < this.labels.length; i++) {
			Dimension d = this.segments[i].getPreferredSize();
			Item item = (Item) children.get(i);
			item.setX(left);
			item.setY(0);
			item.setWidth(d.width);
			item.setHeight(height);
			left += d.width;
			if (i < this.labels.length - 1)
				left += sw;
		}
	}

	@Override
	protected void layoutImages(Rectangle bounds) {
		// Do nothing
	}

	@Override
	public void dispose() {
		disposeSegments();
		super.dispose();
	}

	private void disposeSegments() {
		if (this.segments == null)
			return;
		for (EditableTextSurface segment : this.segments) {
			segment.clearContent();
		}
	}
}
