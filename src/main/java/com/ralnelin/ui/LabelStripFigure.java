/*
 * Shows a row or column of text items on top of an SVG-based figure. setItems builds one text
 * surface per item, hands the array to the parent as its renderers and relayouts; the parent then
 * calls paintItem for each laid-out slot, which draws the matching surface. Position picks the
 * alignment: centred for TOP or BOTTOM, left-aligned for LEFT or RIGHT. Font and active changes
 * are pushed to every surface before they reach the parent.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Position;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class LabelStripFigure extends SvgFigure implements PositionableFigure {

	private String[] labels;
	private EditableTextSurface[] itemFigures;
	
	private Position position = Position.TOP;
	private boolean active2 = true;
	
	public LabelStripFigure(ResourceEditPart editPart) {
		super(editPart);
		
	}
	
	/**
	 * Relayouts and repaints only when the value actually changes.
	 */
	public final void setEnabledState(boolean active2) {
		if (this.active2 != active2) {
			this.active2 = active2;
			updateLayout();
			repaint();
		}
	}
	
	/**
	 * Clears the previous surfaces first. labels and items are expected to be the same length,
	 * because the surface array takes its size from labels and its contents from items.
	 */
	public void setItems(String[] labels, StyledText2[] items) {
		this.labels = labels;
		
		resolveSourceName();
		
		Display display = UIPlugin.getDisplay2();
		itemFigures = new EditableTextSurface[labels.length];
		
		boolean parentHor = position == Position.TOP || position == Position.BOTTOM;
		
		for (int i = 0; i < items.length; i++) {
			itemFigures[i] = TextFactory.createTextFigure(display, getOwner());
			itemFigures[i].setFont(this.getFont());
			itemFigures[i].setTarget(items[i]);
			itemFigures[i].setIndent(parentHor? SWT.CENTER: SWT.LEFT);
			itemFigures[i].setWrap(this.getActive());
		}

		setRenderers(itemFigures);
		updateLayout();
		repaint();
	}
	
	/**
	 * Expects setItems to have run already, since itemFigures is iterated without a null check.
	 */
	@Override
	public void setFont(Font font) {
		for (EditableTextSurface text: itemFigures) {
			text.setFont(font);
		}
		super.setFont(font);
	}
	
	@Override
	public void setActive(boolean active) {
		for (EditableTextSurface text: itemFigures) {
			text.setWrap(active);
		}
		super.setActive(active);
	}
	
	public String[] getItems() {
		return labels;
	}

	public void setRotation(int rotation) {
		repaint();
	}
	
	/**
	 * Left-aligns the text in its slot and centres it vertically: a slot at y 10 with height 30
	 * and a text 14 high paints at y 10 + (30 - 14) / 2 = 18.
	 */
	@Override
	protected void paintItem(Graphics g, RectElement item, int index) {
		EditableTextSurface text = itemFigures[index];
		Dimension psize = text.getPreferredSize();
		text.paintAt(g, (int) item.getX(), (int) (item.getY() + (item.getHeight() - psize.height) / 2.0f));
	}

	@Override
	public void dispose() {
		resolveSourceName();
		super.dispose();
	}
	
	private void resolveSourceName() {
		if (itemFigures != null) {
			for (EditableTextSurface text: itemFigures) {
				text.clearContent();
			}
		}
	}

	/**
	 * Only a move between horizontal (TOP, BOTTOM) and vertical (LEFT, RIGHT) edges changes the
	 * indent; TOP to BOTTOM keeps it and just relayouts.
	 */
	public void setPosition(Position position) {
		if (position != this.position) {
			boolean parentHor = this.position == Position.TOP || this.position == Position.BOTTOM;
			boolean newHor = position == Position.TOP || position == Position.BOTTOM;
			if (parentHor != newHor) {
				int indent = newHor? SWT.CENTER: SWT.LEFT;
				for (EditableTextSurface text: itemFigures) {
					text.setIndent(indent);
				}
			}
			this.position = position;
			updateLayout();
			repaint();
		}
	}
	
}
