package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Draws a vertical list of items. When more height is available than the
 * preferred height, the height of each row grows to fill it.
 */
public class ListFigure2 extends StyledFigure implements ItemLayout, ChoiceTextFigure {
	/** Number of pixels to offset the text from the left margin. */
	private static final int ROW_PADDING= 10;

	private String[] labels;
	private EditableTextSurface[] items;
	private int selectedIndex;
	private TextAlignment alignment= TextAlignment.LEFT_LITERAL;

	/**
	 * Preferred height of each row as computed by updateLayout, before any stretching.
	 */
	private int[] rowHeights;

	/**
	 * Cached stretched row heights for the client height in lastHeight. Setting it to null forces
	 * computeRowHeights to rebuild it.
	 */
	private int[] scaledHeights;
	private int lastHeight;

	public ListFigure2(ResourceEditPart owner) {
		super(owner);
	}

	@Override
	public void setText(String text) {
		// intentional no-op: items are managed by textsurfaces
	}

	/**
	 * Every surface slot must be filled, because layout and painting index items up to
	 * labels.length. So texts needs at least as many entries as items.
	 */
	public void setItems(String[] items, StyledText2[] texts) {
		this.labels= items;
		rowHeights= new int[items.length];
		disposeItems();
		Display d= UIPlugin.getDisplay2();

		this.items= new EditableTextSurface[items.length];
		int flag= toSwtStyle(alignment);
		for (int i= 0; i < items.length; i++) {
			this.items[i]= TextFactory.createImageFigure(d, getOwner());
			this.items[i].setFont(getFont());
			this.items[i].setTarget(texts[i]);
			this.items[i].setIndent(flag);
		}

		updateColors();
		// The row contents changed, so the cache must be rebuilt even if the count and height are
		// the same.
		scaledHeights= null;
		updateLayout();
		repaint();
	}

	@Override
	public void setFont(Font font) {
		for (EditableTextSurface item : items) {
			item.setFont(font);
		}
		// The preferred row heights depend on the font, so the cache must be rebuilt.
		scaledHeights= null;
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
		this.selectedIndex= index;
		updateColors();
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
	public void setBackgroundColor(Color bg) {
		super.setBackgroundColor(bg);
		updateColors();
	}

	/** Selects the color of the text. */
	private void updateColors() {
		Color textColor= pickTextColor();
		for (int i= 0; i < items.length; i++) {
			if (ScreenUtils.indicesEqual(labels, i, selectedIndex)) {
				items[i].setColor(ColorConstants.black);
			}
			else {
				items[i].setColor(textColor);
			}
		}
	}

	/**
	 * Selects white or black color, based on the currently selected background color.
	 */
	private Color pickTextColor() {
		return isDark(getBackgroundColor()) ? ColorConstants.white : ColorConstants.black;
	}

	@Override
	protected void updateLayout() {
		// h is the height of one empty line in the current font. Each row gets 0.8 of that as
		// extra spacing. For example, h=15 gives lineSpacingOn=27, so a 15-pixel item gets a
		// 27-pixel row.
		int h= TextMeasurer.getTextExtent("", getFont(), Dimension.SINGLETON).height;
		int lineSpacingOn= (int)(h * 1.8);

		int maxW= 0, totalH= 0;
		for (int i= 0; i < labels.length; i++) {
			Dimension d= items[i].getPreferredSize();

			int fm_h= d.height + (lineSpacingOn-h);
			rowHeights[i]= fm_h;

			// account for a bit of padding on the sides
			int rowWidth= d.width + (ROW_PADDING * 2);
			maxW= Math.max(maxW, rowWidth);

			totalH+= fm_h;
		}
		// The 2 extra pixels hold the outer frame. computeRowHeights subtracts the same 2, and
		// painting starts 1 pixel below the top.
		setPreferredSize(maxW, totalH + 2);
	}

	/**
	 * If the available height is larger than the preferred height, allocate more
	 * height to all rows, so that the list fills the entire height of the area.
	 *
	 * @param clientArea the area to fill
	 */
	private void computeRowHeights(Rectangle clientArea) {
		// Rows are only recomputed when the row count or the client height changes.
		if (scaledHeights != null && scaledHeights.length == rowHeights.length
				&& clientArea.height == lastHeight) {
			return;
		}

		lastHeight= clientArea.height;
		int availableHeight= clientArea.height - 2;
		scaledHeights= new int[rowHeights.length];
		// The scale is never below 1, so rows never shrink in proportion. Any shortfall is taken
		// from the last row alone by the correction below. For example, preferred height 102 and
		// client height 202 give a scale of 200/102, about 1.96.
		float scale= Math.max(1, (float)availableHeight / getPreferredSize().height);

		// compute the height of each row
		int sum= 0;
		for (int i= 0; i < scaledHeights.length; i++) {
			scaledHeights[i]= (int)(rowHeights[i] * scale);
			sum+= scaledHeights[i];
		}

		// adjust total height to fill the client area
		if (scaledHeights.length > 0) {
			// the last row takes the pixels lost by rounding
			scaledHeights[scaledHeights.length - 1]+= availableHeight - sum;
		}
	}

	@Override
	protected void paintFigure(Graphics g) {
		Rectangle r= getBounds();
		int startX= r.x, startY= r.y, width= r.width - 1;

		// Painting and layoutItems share scaledHeights, so child items line up with the painted
		// rows.
		computeRowHeights(r);

		Color textColor= pickTextColor();

		g.setLineWidth(2);

		final int ROW_PADDING_X2= (ROW_PADDING * 2);
		int textWidth= r.width-ROW_PADDING_X2;

		int tempy= startY + 1;
		for (int i= 0; i < labels.length; i++) {
			Dimension textSize= items[i].getPreferredSizeForWidth(textWidth);
			int h= scaledHeights[i];
			int textX= startX + ROW_PADDING;

			items[i].setMaxWidth(textWidth);

			if (ScreenUtils.indicesEqual(labels, i, selectedIndex)) {
				Color bg= g.getBackgroundColor();
				g.setBackgroundColor(highlightColor);
				g.fillRectangle(startX + 1, tempy, width, h);
				g.setBackgroundColor(bg);
				// The text is centered vertically in the stretched row.
				items[i].paintAt(g, textX, tempy + (h - textSize.height)/2);
			}
			else {
				// Unselected rows are filled with the current graphics background color.
				g.fillRectangle(startX + 1, tempy, width, h);
				Color fg= g.getForegroundColor();
				g.setForegroundColor(textColor);
				items[i].paintAt(g, textX, tempy + (h - textSize.height)/2);
				g.setForegroundColor(fg);
			}

			g.drawRectangle(startX + 1, tempy, width - 1, h);
			tempy+= h;
		}
	}

	public void layoutItems(List children, Rectangle clientArea) {
		computeRowHeights(clientArea);

		// Child coordinates are relative to the client area. The first row starts at 0, and the
		// first and last rows are 1 pixel taller, so the children also cover the frame edges.
		int tempy= 1;
		for (int i= 0; i < labels.length; i++) {
			int h= scaledHeights[i];
			Item child= (Item)children.get(i);
			if (i == 0) {
				child.setY(0);
			}
			else {
				child.setY(tempy);
			}
			child.setX(0);
			if (i == 0 || i == labels.length - 1) {
				child.setHeight(h + 1);
			}
			else {
				child.setHeight(h);
			}
			child.setWidth(clientArea.width);
			tempy+= h;
		}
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
