/*
 * Draws a vertical list of text items on top of an SvgFigure. setItems builds one text surface per
 * StyledText2, applies the current font and alignment, and hands the surfaces to setRenderers.
 * paintItem then draws each surface inside the row rectangle it is given. The surfaces keep their
 * own font, wrapping and indent, so setFont, setActive and setAlignment forward their changes to
 * every surface.
 */
package com.ralnelin.ui;

import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Draws a vertical list of text items.
 */
public class TextListFigure extends SvgFigure implements ChoiceTextFigure {
	private String[] labels;
	private EditableTextSurface[] items;
	private TextAlignment alignment= TextAlignment.LEFT_LITERAL;

	public TextListFigure(ResourceEditPart owner) {
		super(owner);
	}

	public void setItems(String[] items, StyledText2[] texts) {
		this.labels= items;
		// The old surfaces are cleared before the array is replaced, so their content is released
		// before the new ones are built.
		disposeItems();
		Display d= UIPlugin.getDisplay2();

		// The surface count follows texts, not labels.
		this.items= new EditableTextSurface[texts.length];
		int flag= toSwtStyle(alignment);
		for (int i= 0; i < texts.length; i++) {
			this.items[i]= TextFactory.createImageFigure(d, getOwner());
			this.items[i].setFont(getFont());
			this.items[i].setTarget(texts[i]);
			this.items[i].setIndent(flag);
		}

		setRenderers(this.items);
		updateLayout();
		repaint();
	}

	@Override
	public void setFont(Font font) {
		for (EditableTextSurface item : items) {
			item.setFont(font);
		}
		super.setFont(font);
	}

	@Override
	public void setActive(boolean b) {
		for (EditableTextSurface item : items) {
			item.setWrap(b);
		}
		super.setActive(b);
	}

	public String[] getItems() {
		return labels;
	}

	/**
	 * Sets the selected row.
	 *
	 * @param index the index of the selected row
	 */
	public void setSelectedIndex(int index) {
		// Only repaints; the index is not stored.
		repaint();
	}

	public void setAlignment(TextAlignment a) {
		if (alignment != a) {
			alignment= a;
			if (items != null) {
				for (EditableTextSurface item : items) {
					item.setIndent(toSwtStyle(a));
				}
			}
			repaint();
		}
	}

	@Override
	protected void paintItem(Graphics g, RectElement r, int index) {
		var item= items[index];
		// Measures the text at the row width, so wrapped text reports its full height.
		Dimension textSize= item.getPreferredSizeForWidth((int)r.getWidth());
		// Centers the text vertically: a 30-pixel row and 14-pixel text start the text 8 pixels
		// below the row top.
		item.paintAt(g, (int)r.getX(), (int)(r.getY() + ((r.getHeight()-textSize.height) / 2.0F)));
	}

	@Override
	public void dispose() {
		disposeItems();
		super.dispose();
	}

	private void disposeItems() {
		if (items != null) {
			for (EditableTextSurface item : items) {
				item.clearContent();
			}
			items= null;
		}
	}
}
