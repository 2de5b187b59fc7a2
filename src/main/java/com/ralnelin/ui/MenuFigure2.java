/*
 * Paints a vertical menu whose rows come from setItems. Each label either matches the separator
 * pattern or becomes a row holding a left text surface and an optional right-aligned one.
 * updateLayout, paintFigure and layoutItems walk the same labels array with the same row heights:
 * a full row height for entries and half a row for separators, starting 2 pixels from the top. As
 * a result, the logical Item bounds line up with the painted rows. Text surfaces are cleared
 * whenever the items are replaced and on dispose.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Draws a list of menu entries with optional right-aligned labels and separators.
 */
public class MenuFigure2 extends StyledFigure implements ItemLayout {

    public MenuFigure2(ResourceEditPart owner) {
        super(owner);
    }

	/**
	 * Matches labels made only of one or more hyphens, such as "---"; an empty label or "- -" is
	 * not a separator.
	 */
	private static final Pattern SEPARATOR_PATTERN = Pattern.compile("^-+$");

    private static final int PADDING = 10;

    private String[] labels;

    private int selectedIndex;

    private EditableTextSurface[] leftLabels;
    private EditableTextSurface[] rightLabels;

    @Override public void setText(String text) {
        // Prevents label rendering
    }

	/**
	 * leftItems and rightItems are indexed together, so rightItems must be at least as long as
	 * leftItems. setFont and disposeLabels touch every left slot without a null check, so
	 * leftItems is expected to cover every label index. A null right item leaves that row without
	 * a right label.
	 */
	public void setItems(String[] labels, StyledText2[] leftItems, StyledText2[] rightItems) {
		this.labels = labels;

		// Clears the previous surfaces before the arrays are replaced, because the old references
		// are lost afterwards.
		disposeLabels();

		Display display = UIPlugin.getDisplay2();
		// The font is captured once here; later font changes reach the labels through setFont.
		Font f = getFont();
		leftLabels = new EditableTextSurface[labels.length];
		rightLabels = new EditableTextSurface[labels.length];
		for (int i = 0; i < leftItems.length; i++) {
			leftLabels[i] = TextFactory.createTextFigure(display, getOwner());
			leftLabels[i].setFont(f);
			leftLabels[i].setTarget(leftItems[i]);
			if (rightItems[i] != null) {
				rightLabels[i] = TextFactory.createTextFigure(display, getOwner());
				rightLabels[i].setFont(f);
				rightLabels[i].setTarget(rightItems[i]);
			}
		}

		updateLayout();
		repaint();
	}

	@Override public void setFont(Font f) {
		for (EditableTextSurface label : leftLabels) {
			label.setFont(f);
		}
        for (EditableTextSurface label : rightLabels) {
			if (label != null) {
				label.setFont(f);
			}
        }
		super.setFont(f);
	}

	public String[] getLabels() {
		return labels;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		repaint();
	}

	@Override protected void updateLayout() {
		int lineHeight = getPainter().getRowHeight(getFont());
		int maxWidth = PADDING;
		// Starts at 4 to leave the 2-pixel top offset used by paintFigure and layoutItems, plus
		// the same space at the bottom.
		int totalHeight = 4;
		for (int i = 0; i < this.labels.length; i++) {
			int width;
			int height;
			if (isSeparator(this.labels[i])) {
				width = 30;
				height = lineHeight / 2;
			} else {
				width = leftLabels[i].getPreferredSize().width;
				if (rightLabels[i] != null) {
					width += rightLabels[i].getPreferredSize().width;
					// Keeps a 40-pixel gap between left and right text. For example, with a row
					// height of 20, "Open" (30 wide) plus a right label 40 wide gives 110, or 120
					// with padding. A separator and "Exit" (25 wide) then give a preferred size of
					// 120 by 54.
					width += 40;
				}
				height = lineHeight;
			}
			maxWidth = Math.max(maxWidth, width + PADDING);
			totalHeight += height;
		}
		setPreferredSize(maxWidth, totalHeight);
	}

	private boolean isSeparator(String labelName) {
		return SEPARATOR_PATTERN.matcher(labelName).matches();
	}

	@Override protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();

		int x1 = r.x;
		int y1 = r.y;
		int x2 = r.width - 1;
		int y2 = r.height - 1;

		graphics.fillRectangle(r);

		drawBorder(graphics, x1, y1, x2, y2);

		// The height of an empty string in this font is used to centre the text vertically within
		// each row.
		final int hMargin = TextMeasurer.getTextExtent("", getFont(), Dimension.SINGLETON).height;
		final int lineHeight = getPainter().getRowHeight(getFont());
		int y = y1 + 2;
		for (int i = 0; i < this.labels.length; i++) {
			if (isSeparator(this.labels[i])) {
				// The line is drawn at a quarter of the row height, which is the middle of the
				// half-height separator row.
				drawLine(graphics, x1 + PADDING, y + lineHeight / 4, x1 + x2 - PADDING, y + lineHeight / 4);
				y += lineHeight / 2;
			} else {
				// Highlights the row when ScreenUtils.indicesEqual reports a match; the previous
				// background colour is restored so that later fills are not tinted.
				if (ScreenUtils.indicesEqual(labels, i, selectedIndex)) {
					Color oldBackground = graphics.getBackgroundColor();
					graphics.setBackgroundColor(highlightColor);
					graphics.fillRectangle(x1 + 2, y, x2 - 3, lineHeight);
					graphics.setBackgroundColor(oldBackground);
				}

				leftLabels[i].paintAt(graphics, x1 + PADDING / 2, y + (lineHeight - hMargin) / 2);
				if (rightLabels[i] != null) {
					rightLabels[i].paintAt(graphics, x1 + x2 - PADDING / 2 - rightLabels[i].getPreferredSize().width,
							y + (lineHeight - hMargin) / 2);
				}
				y += lineHeight;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnelin.ui.ItemLayout#layoutItems(java.util.List, org.eclipse.draw2d.geometry.Rectangle)
	 */
	public void layoutItems(List logicalItems, Rectangle target) {
		// Writes figure-relative bounds into each Item; logicalItems must hold at least
		// labels.length entries. Separators get half a row, matching paintFigure.
		int width = target.width;
		int lineHeight = getPainter().getRowHeight(getFont());

		int y = 2;
		for (int i = 0; i < this.labels.length; i++) {
			Item item = (Item) logicalItems.get(i);
			item.setX(0);
			item.setY(y);
			item.setWidth(width);
			if (isSeparator(this.labels[i])) {
				item.setHeight(lineHeight / 2);
				y += lineHeight / 2;
			} else {
				item.setHeight(lineHeight);
				y += lineHeight;
			}

		}

	}

	@Override
	public void dispose() {
		disposeLabels();
		super.dispose();
	}

	private void disposeLabels() {
		if (leftLabels != null) {
	        for (EditableTextSurface label : leftLabels) {
				label.clearContent();
	        }
		}
		if (rightLabels != null) {
	        for (EditableTextSurface label : rightLabels) {
				if (label != null) {
					label.clearContent();
				}
	        }
		}
	}

}
