/*
 * Draws a vertically scrolling grid of fixed-size cells, one for each NamedValue2, painting each
 * item's Drawable, with single selection by mouse, arrow keys and page keys. One
 * GridEventForwarder receives the paint, key, focus, traverse, resize and mouse events, plus the
 * vertical scrollbar's moves, and sends them through dispatchEvent. updateLayout recomputes the
 * layout state (columnCount, rowCount, visibleRows) on resize, setItems and setCellSize; painting,
 * hit testing and key navigation all read that state. The scrollbar's selection is the index of
 * the top visible row. A change of selection fires SWT.Selection, and a double-click or Enter
 * fires SWT.DefaultSelection.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

public class ThumbnailGrid extends Canvas {

	/**
	 * This array is not null and has no null entries, because setItems rejects both.
	 */
	private NamedValue2[] items = new NamedValue2[0];
	/**
	 * margin is the padding around the whole grid and gap the space between neighbouring cells,
	 * both in pixels.
	 */
	private int margin = 4;
	private int gap = 6;

	/**
	 * Size of one item's drawing area; the selection highlight extends 2 pixels past it on every
	 * side, and the icon is painted at that 2-pixel inset.
	 */
	private int cellWidth;
	private int cellHeight;

	private int rowCount;
	private int columnCount;
	private int visibleRows;
	/**
	 * -1 means no selection; setSelectedIndex otherwise keeps this within the bounds of items.
	 */
	private int selectedIndex = -1;
	/**
	 * Stops updateLayout from running again while updateScrollBar is still running.
	 */
	private boolean relayouting;
	/**
	 * -1 until trimWidth first computes and stores the value.
	 */
	private int cachedTrimWidth = -1;

	private final DefaultToolTip tooltip;

	private Listener eventHandler = new GridEventForwarder(this);

	/**
	 * Scratch rectangles that paintGrid reuses on each paint; they are static, so every grid
	 * instance shares them.
	 */
	private static final Rectangle clipRect = new Rectangle();
	private static final Rectangle cellRect = new Rectangle();

	public ThumbnailGrid(Composite parent, int style) {
		super(parent, adjustStyle(style));

		tooltip = new DefaultToolTip(this);
		tooltip.setShift(new Point(12, 12));

		// Each type listed here has an effect only through a matching case in dispatchEvent.
		int[] events = new int[] { SWT.Paint, SWT.KeyDown, SWT.FocusIn,
				SWT.FocusOut, SWT.Traverse, SWT.Resize, SWT.MouseDown,
				SWT.MouseDoubleClick, SWT.MouseMove };

		for (int i = 0; i < events.length; i++) {
			addListener(events[i], eventHandler);
		}

		// Scrollbar moves only need a repaint, because painting takes the first visible row from
		// the bar's selection.
		getVerticalBar().addListener(SWT.Selection, eventHandler);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
	}

	/**
	 * & binds before |, so horizontal scrolling is removed and a vertical bar and double buffering
	 * are forced: for example, SWT.BORDER | SWT.H_SCROLL becomes SWT.BORDER | SWT.V_SCROLL |
	 * SWT.DOUBLE_BUFFERED.
	 */
	private static int adjustStyle(int style) {
		return style & ~SWT.H_SCROLL | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED;
	}

	void dispatchEvent(Event event) {
		switch (event.type) {
		case SWT.Paint:
			paintGc(event.gc);
			break;
		case SWT.KeyDown:
			handleKey(event);
			break;
		case SWT.MouseDown:
			onMouseDown(event);
			break;
		// A double-click first selects the cell under the pointer, so DefaultSelection refers to
		// that cell; over empty space it fires for the earlier selection, if there is one.
		case SWT.MouseDoubleClick:
			onMouseDown(event);
			fireDefaultSelected();
			break;
		// The column count and the scrollbar depend on the size, so the layout is recomputed
		// before repainting.
		case SWT.Resize:
			updateLayout();
			redraw();
			break;
		case SWT.MouseMove:
			showTooltipAt(event);
			break;
		case SWT.Selection:
			redraw();
			break;
		case SWT.FocusIn:
		case SWT.FocusOut:
			redraw();
			break;
		case SWT.Traverse:
			filterTraverse(event);
			break;
		}
	}

	/**
	 * Only escape, return, tab and mnemonic traversals go ahead. Arrow and page traversals are
	 * cancelled, so those keys reach KeyDown for moving around the grid.
	 */
	private void filterTraverse(Event event) {
		switch (event.detail) {
		case SWT.TRAVERSE_ESCAPE:
		case SWT.TRAVERSE_RETURN:
		case SWT.TRAVERSE_TAB_PREVIOUS:
		case SWT.TRAVERSE_TAB_NEXT:
		case SWT.TRAVERSE_MNEMONIC:
			event.doit = true;
			break;
		default:
			event.doit = false;
		}
	}

	/**
	 * Maps a point to a cell index, or -1 when no item is there. Adding gap/2 widens each cell's
	 * hit area by half the surrounding gap. Example with margin 4, gap 6 and cellWidth 32: x = 45
	 * gives 45 - 4 + 3 = 44, and 44 / 38 = column 1. The row is shifted by the scrollbar
	 * selection, which counts rows.
	 */
	private int indexAt(Event event) {
		int x = event.x - margin + gap / 2;
		int y = event.y - margin + gap / 2;
		int col = x / (cellWidth + gap);
		int row = y / (cellHeight + gap);
		final ScrollBar vscroll = getVerticalBar();
		if (vscroll.isVisible()) {
			row += vscroll.getSelection();
		}
		// col or row can be negative for points above or left of the grid, and the last row may be
		// only partly filled, so the index is also checked against items.
		if (col < columnCount && row < rowCount) {
			int index = row * columnCount + col;
			if (index >= 0 && index < items.length) {
				return index;
			}
		}
		return -1;
	}

	private void onMouseDown(Event event) {

		int index = indexAt(event);
		if (index != -1) {
			setSelectedIndex(index);
		}
	}

	/**
	 * The tooltip shows the hovered item's name and is turned off over empty space.
	 */
	private void showTooltipAt(Event event) {
		int index = indexAt(event);
		if (index != -1) {
			NamedValue2 obj = items[index];
			String name = obj.getName();
			tooltip.setText(name);
			tooltip.activate();
		} else {
			tooltip.setText(null);
			tooltip.deactivate();
		}
	}

	/**
	 * Keys act only when something is selected; with no selection, even Enter is ignored.
	 */
	private void handleKey(final Event event) {
		if (selectedIndex == -1) {
			return;
		}

		switch (event.keyCode) {
		case SWT.ARROW_UP: {
			// Row and column come from the row-major index: with 4 columns, index 9 is row 2,
			// column 1, so up moves to index 5.
			int row = selectedIndex / columnCount;
			int col = selectedIndex % columnCount;
			if (row > 0) {
				setSelectedIndex((row - 1) * columnCount + col);
			}
			break;
		}
		case SWT.ARROW_DOWN: {
			int row = selectedIndex / columnCount;
			int col = selectedIndex % columnCount;
			// Moving into a partly filled last row can ask for an index past the end, which
			// setSelectedIndex clamps: with 10 items in 4 columns, down from 7 asks for 11 and
			// lands on 9.
			if (row < rowCount - 1) {
				setSelectedIndex((row + 1) * columnCount + col);
			}
			break;
		}
		case SWT.ARROW_LEFT: {
			int col = selectedIndex % columnCount;
			if (col > 0) {
				setSelectedIndex(selectedIndex - 1);
			}
			break;
		}
		// Right stops at the row's last column; on the last row, an index past the end is clamped
		// to the last item.
		case SWT.ARROW_RIGHT: {
			int col = selectedIndex % columnCount;
			if (col < columnCount - 1) {
				setSelectedIndex(selectedIndex + 1);
			}
			break;
		}
		case SWT.PAGE_UP: {
			int row = selectedIndex / columnCount;
			int col = selectedIndex % columnCount;
			if (row > 0) {
				// Page moves keep one row of overlap: with 5 visible rows, page up from row 7 goes
				// to row 3.
				row = Math.max(0, row - visibleRows + 1);
				setSelectedIndex(row * columnCount + col);
			}
			break;
		}
		case SWT.PAGE_DOWN: {
			int row = selectedIndex / columnCount;
			int col = selectedIndex % columnCount;
			if (row < rowCount - 1) {
				// Page down moves by the same step and stops at the last row.
				row = Math.min(rowCount - 1, row + visibleRows - 1);
				setSelectedIndex(row * columnCount + col);
			}
			break;
		}
		}

		// Enter fires DefaultSelection after whatever navigation was handled above.
		if (event.character == SWT.CR) {
			fireDefaultSelected();
		}
	}

	private void fireDefaultSelected() {
		if (selectedIndex != -1) {
			notifyListeners(SWT.DefaultSelection, new Event());
		}
	}

	/**
	 * Wraps the paint event's GC in a draw2d SWTGraphics so that items' Drawables can paint
	 * through it; only the wrapper is disposed here.
	 */
	private void paintGc(GC gc) {
		SWTGraphics graphics = new SWTGraphics(gc);
		paintGrid(graphics);
		graphics.dispose();
	}

	private void paintGrid(SWTGraphics graphics) {
		final Rectangle clip = clipRect;
		final org.eclipse.swt.graphics.Rectangle clientArea = getClientArea();

		graphics.setAntialias(SWT.ON);
		// The whole clip area is filled with the background first, so old pixels are cleared even
		// when there are no items.
		graphics.getClip(clip);
		graphics.fillRectangle(clip.x, clip.y, clip.width, clip.height);

		if (items.length == 0) {
			return;
		}

		Rectangle cellRect = ThumbnailGrid.cellRect;
		int xStart = clientArea.x + margin - 2;
		int yStart = clientArea.y + margin - 2;
		cellRect.x = xStart;
		cellRect.y = yStart;

		// cellRect first covers the whole grid and its borders, so nothing is painted when the
		// damaged area misses the grid; it is then reduced to one cell plus its 2-pixel selection
		// border.
		cellRect.width = columnCount * cellWidth + gap * (columnCount - 1) + 2
				* margin + (margin - 2) * 2;
		cellRect.height = rowCount * cellHeight + gap * (rowCount - 1) + 2
				* margin + (margin - 2) * 2;

		if (!clip.intersects(cellRect)) {
			return;
		}

		cellRect.width = cellWidth + 4;
		cellRect.height = cellHeight + 4;

		int indexStart = 0;
		final ScrollBar vscroll = getVerticalBar();

		if (vscroll.isVisible()) {
			// The scrollbar selection is a row index, so multiplying by columnCount gives the
			// first item, which is drawn in the top row.
			indexStart = vscroll.getSelection() * columnCount;
		}

		int yEnd = clip.y + clip.height;
		for (int i = indexStart; i < items.length; i++) {
			// Cells outside the clip are not painted, but the position still moves forward past
			// them.
			if (clip.intersects(cellRect)) {
				if (i == selectedIndex) {
					graphics.setBackgroundColor(getDisplay().getSystemColor(
							SWT.COLOR_LIST_SELECTION));
					graphics.fillRectangle(cellRect.x, cellRect.y,
							cellRect.width, cellRect.height);
					// The background is restored so that later fills use the control's colour.
					graphics.setBackgroundColor(getBackground());
					if (isFocusControl()) {
						graphics.drawFocus(cellRect.x, cellRect.y,
								cellRect.width - 1, cellRect.height - 1);
					}
				}
				NamedValue2 obj = items[i];
				Drawable icon = obj.getParent();
				if (icon != null) {
					icon.paint(graphics, cellRect.x + 2, cellRect.y + 2);
				}
			}

			cellRect.x += cellWidth + gap;
			// After the last column the position wraps to the next row; once a row starts below
			// the clip's bottom edge, no later cell can be visible.
			if ((i + 1) % columnCount != 0) {
				continue;
			}

			cellRect.y += cellHeight + gap;
			cellRect.x = xStart;
			if (cellRect.y > yEnd) {
				break;
			}
		}
	}

	/**
	 * A new cell size changes the column and row counts, so the layout is recomputed before
	 * repainting.
	 */
	public void setCellSize(int width, int height) {
		this.cellWidth = width;
		this.cellHeight = height;
		updateLayout();
		redraw();
	}

	/**
	 * Rejects a null array or a null element before changing anything. The array is stored as
	 * given, and a selection past its end is cleared, which fires Selection.
	 */
	public void setItems(NamedValue2[] objs) {
		checkWidget();

		if (objs == null) {
			throw new NullPointerException();
		}

		for (int i = 0; i < objs.length; i++) {
			if (objs[i] == null) {
				throw new NullPointerException();
			}
		}

		this.items = objs;

		if (selectedIndex >= objs.length) {
			setSelectedIndex(-1);
		}

		updateLayout();
		redraw();
	}

	/**
	 * With no width hint, aims for a near-square grid one column wider than the square root: 10
	 * items give ceil(sqrt(10)) = 4, so 5 columns and 2 rows. With a width hint, only the height
	 * is derived, from the rows needed at that width. An empty grid defaults to 64 by 64, and
	 * explicit hints override the computed values.
	 */
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		int minWidth = 0;
		int minHeight = 0;

		if (items.length > 0) {
			if (wHint == SWT.DEFAULT) {
				int max = (int) Math.ceil(Math.sqrt(items.length));
				int col = max + 1;
				int row = (items.length + col - 1) / col;
				minWidth = col * cellWidth + gap * (col - 1) + 2 * margin;
				minHeight = row * cellHeight + gap * (row - 1) + 2 * margin;
			} else {
				Point size = gridSizeFor(wHint);
				minHeight = size.y * cellHeight + gap * (size.y - 1) + 2
						* margin;
			}
		}

		if (minWidth == 0) {
			minWidth = 64;
		}

		if (minHeight == 0) {
			minHeight = 64;
		}

		if (wHint != SWT.DEFAULT) {
			minWidth = wHint;
		}

		if (hHint != SWT.DEFAULT) {
			minHeight = hHint;
		}

		org.eclipse.swt.graphics.Rectangle trimmed = computeTrim(0, 0,
				minWidth, minHeight);
		return new Point(trimmed.width - trimWidth(), trimmed.height);
	}

	private int trimWidth() {
		if (cachedTrimWidth == -1) {
			org.eclipse.swt.graphics.Rectangle trim = computeTrim(0, 0, 0, 0);
			cachedTrimWidth = trim.width + trim.x * 2;
		}
		return cachedTrimWidth;
	}

	private void updateLayout() {
		if (relayouting) {
			return;
		}
		relayouting = true;
		try {
			updateScrollBar();
		} finally {
			relayouting = false;
		}
	}

	/**
	 * Measures the height needed at the width left once the scrollbar's width is taken out. If
	 * that height fits, the bar is hidden and the full width is used for columns. Otherwise the
	 * bar is shown, columns are computed for the narrower client width, and the bar's range is set
	 * in rows.
	 */
	private void updateScrollBar() {
		org.eclipse.swt.graphics.Rectangle clientRect = getBounds();
		// Before the control has a size there is nothing to lay out, so the metrics keep their
		// previous values.
		if (clientRect.isEmpty()) {
			return;
		}

		final ScrollBar vscroll = getVerticalBar();
		if (vscroll == null) {
			return;
		}

		org.eclipse.swt.graphics.Rectangle trim = computeTrim(0, 0, 0, 0);
		int excludingVerticalScrollBar = clientRect.width - trim.width
				+ trimWidth();
		Point preferredSize = computeSize(excludingVerticalScrollBar, -1);

		if (preferredSize.y <= clientRect.height) {
			vscroll.setVisible(false);

			int excludingVerticalScrollBar2 = clientRect.width - trim.width
					+ trimWidth();
			updateGridMetrics(excludingVerticalScrollBar2);
		} else {
			vscroll.setVisible(true);

			int excludingVerticalScrollBar3 = clientRect.width - trim.width;
			updateGridMetrics(excludingVerticalScrollBar3);

			// consider the max selection should not exceeds the last row
			int pageIncrement = Math.max(1, visibleRows - 1);
			// With 5 visible rows the page increment is 4, the same overlap the page keys use; the
			// selection is moved so the selected row stays in view.
			int topRowIndex = topRowFor(vscroll);
			// With rowCount as the maximum and visibleRows as the thumb, the largest selection is
			// rowCount - visibleRows, which puts the last row at the bottom.
			vscroll.setValues(topRowIndex, 0, rowCount, visibleRows, 1,
					pageIncrement);
		}
	}

	/**
	 * visibleRows counts whole cells that fit the client height, at least 1: with height 200,
	 * margin 4, gap 6 and cellHeight 32, (200 - 8 + 6) / 38 = 5.
	 */
	private void updateGridMetrics(int availableWidth) {
		Point size = gridSizeFor(availableWidth);
		columnCount = size.x;
		rowCount = size.y;
		visibleRows = Math.max(1, (getClientArea().height - 2 * margin + gap)
				/ (cellHeight + gap));
	}

	/**
	 * Clamps to the range -1 to items.length - 1, so any negative value clears the selection and a
	 * value that is too large picks the last item. On a change it fires Selection, repaints only
	 * the old and new cells, then scrolls so the new selection is visible.
	 */
	public void setSelectedIndex(int index) {
		checkWidget();

		index = Math.max(-1, Math.min(index, items.length - 1));

		int oldIndex = selectedIndex;
		if (oldIndex != index) {
			selectedIndex = index;
			notifyListeners(SWT.Selection, new Event());

			int startRow = 0;

			final ScrollBar scrollBar = getVerticalBar();
			boolean scrollBarVisible = scrollBar.isVisible();

			if (scrollBarVisible) {
				// startRow holds the index of the first visible item, not a row number, which is
				// what redrawCell expects.
				startRow = scrollBar.getSelection() * columnCount;
			}

			redrawCell(oldIndex, startRow);
			redrawCell(index, startRow);

			if (selectedIndex != -1) {
				if (scrollBarVisible) {
					int newTopRow = topRowFor(scrollBar);
					if (scrollBar.getSelection() != newTopRow) {
						scrollBar.setSelection(newTopRow);
						redraw();
					}
				}
			}
		}
	}

	/**
	 * Repaints one cell's area, including its selection border, and skips indices before the first
	 * visible item. Example with 4 columns and first visible item 8: index 13 is offset 5, which
	 * is column 1, row 1.
	 */
	private void redrawCell(int index, int startRow) {
		if (index == -1 || index < startRow || columnCount == 0) {
			return;
		}

		org.eclipse.swt.graphics.Rectangle r = getClientArea();
		int offset = index - startRow;
		int col = offset % columnCount;
		int row = offset / columnCount;
		redraw(r.x + margin - 2 + (cellWidth + gap) * col, r.y + margin - 2
				+ (cellHeight + gap) * row, cellWidth + 4, cellHeight + 4, false);
	}

	/**
	 * Returns the top row that keeps the selected row in view with the least scrolling: with top
	 * row 2 and 5 visible rows, row 9 gives 5, row 1 gives 1, and row 4 leaves 2.
	 */
	private int topRowFor(ScrollBar scrollBar) {
		int topRowIndex = scrollBar.getSelection();
		if (selectedIndex == -1) {
			return topRowIndex;
		}
		final int row = selectedIndex / columnCount;
		if (row < topRowIndex) {
			return row;
		}
		if (row >= topRowIndex + visibleRows) {
			return row - visibleRows + 1;
		}
		return topRowIndex;
	}

	public int getSelectedIndex() {
		checkWidget();
		return selectedIndex;
	}

	/**
	 * Returns null when nothing is selected.
	 */
	public NamedValue2 getSelectedItem() {
		checkWidget();
		int sel = getSelectedIndex();
		return sel != -1 ? items[sel] : null;
	}

	/**
	 * Columns are the number of cell-plus-gap steps that fit inside the margins, at least one, and
	 * rows round up. Example with width 200, margin 4, gap 6 and cellWidth 32: (200 - 8 + 6) / 38
	 * = 5 columns, and 12 items need 3 rows.
	 */
	private Point gridSizeFor(int width) {
		if (items.length == 0) {
			return new Point(0, 0);
		}

		int columns = Math
				.max(1, (width - 2 * margin + gap) / (cellWidth + gap));
		int rows = (items.length + columns - 1) / columns;
		return new Point(columns, rows);
	}

	/**
	 * One adapter is registered for both event types, so the typed listener receives both
	 * widgetSelected and widgetDefaultSelected.
	 */
	public void addSelectionListener(SelectionListener listener) {
		checkWidget();
		if (listener == null) {
			throw new NullPointerException();
		}

		final SelectionEventAdapter adaptor = new SelectionEventAdapter(
				listener);
		addListener(SWT.Selection, adaptor);
		addListener(SWT.DefaultSelection, adaptor);
	}
}
