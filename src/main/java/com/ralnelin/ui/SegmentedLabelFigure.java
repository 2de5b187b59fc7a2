/*
 * Builds one text surface per value and passes the array to the inherited SVG figure with
 * setRenderers; paintItem centres the surface for a given index in the region it receives.
 * setItems rebuilds the surfaces, clearing the old ones first, then recomputes the layout and
 * repaints.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * A figure drawing segmented labels image.
 * 
 */
public class SegmentedLabelFigure extends SvgFigure implements ListItemsFigure {
	private String[] labels;
	private StyledText2[] values;
	private EditableTextSurface[] segments;

	public SegmentedLabelFigure(ResourceEditPart owner) {
		super(owner);
	}
	
	@Override
	public void setText(String text) {
		// Do nothing
	}
	
	public void setItems(String[] labels, StyledText2[] values) {
		this.labels = labels;
		this.values = values;
		getItems();
		updateLayout();
		repaint();
	}
	
	/**
	 * Any previous surfaces are cleared through resolveSourceName before the new array is
	 * allocated.
	 */
	private void getItems() {
		resolveSourceName();
		final Display display = UIPlugin.getDisplay2();
		this.segments = new EditableTextSurface[this.labels.length];
		for (int i = 0; i < this.values.length; i++) {
			EditableTextSurface segment = TextFactory.createTextFigure(display, getOwner());
			segment.setFont(getFont());
			// Only segments before the last follow the active state, as in setActive.
			segment.setWrap(i < this.labels.length - 1 && getActive());
			segment.setTarget(this.values[i]);
			segment.setIndent(SWT.CENTER);
			this.segments[i] = segment;
		}
		setRenderers(this.segments);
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
	protected void paintItem(Graphics graphics, RectElement region, int index) {
		EditableTextSurface segment = this.segments[index];
		Dimension d = segment.getPreferredSize();
		// Float division keeps half pixels until the final cast, which truncates toward zero.
		segment.paintAt(graphics,
				(int) (region.getX() + (region.getWidth() - d.width) / 2.0F),
				(int) (region.getY() + (region.getHeight() - d.height) / 2.0F));
	}

	@Override
	public void dispose() {
		resolveSourceName();
		super.dispose();
	}
	
	private void resolveSourceName() {
		if (this.segments == null)
			return;
		for (EditableTextSurface segment : this.segments) {
			segment.clearContent();
		}
	}
}
