/*
 * Draws a tabbed panel whose tab strip runs along the edge chosen by position, with an optional
 * scrollbar track. setItems creates one centred text surface per tab; updateLayout measures them
 * into mainSizes, crossSizes and thickness, which paintFigure, layoutItems, layoutImages and
 * adjust all read, so it has to run again after items, font or position change. paintFigure draws
 * the unselected tabs, then merges the selected tab with the body into one outlined polygon.
 * setRotation stores the selected tab and recolours captions so the selected one contrasts with
 * the background.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.model.Position;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class TabFigure extends ScrollbarFigure2 implements InsetsAdjuster, ItemLayout, PositionableFigure {
	
	private static final int ITEM_PADDING = 10;

	private String[] labels;
	/**
	 * Selected tab. paintFigure normalises it through ScreenUtils.validIndex, and a result of -1
	 * draws every tab as unselected with a separately bordered body.
	 */
	private int selectedIndex;
	private EditableTextSurface[] itemFigures;
	
	private Position position = Position.TOP;
	/**
	 * Depth of the tab strip across its edge: the tallest tab for TOP or BOTTOM, the widest for
	 * LEFT or RIGHT. It stays 20 until updateLayout runs.
	 */
	private int thickness = 20;
	
	/**
	 * mainSizes holds each tab's text width plus ITEM_PADDING on both sides and sets tab lengths
	 * for TOP and BOTTOM; crossSizes holds each tab's height and sets tab lengths for LEFT and
	 * RIGHT.
	 */
	private int[] mainSizes;
	private int[] crossSizes;

	public TabFigure(ResourceEditPart editPart) {
		super(editPart);
	}
	
	/**
	 * Ignored: tab captions come only from setItems.
	 */
	@Override
	public void setText(String text) {
		//do nothing...
	}
	
	/**
	 * Clears the old surfaces before replacing them, then colours, measures and repaints in that
	 * order so updateLayout sees the new surfaces.
	 */
	public void setItems(String[] labels, StyledText2[] items) {
		this.labels = labels;
		
		disposeItems();
		
		Display display = UIPlugin.getDisplay2();
		itemFigures = new EditableTextSurface[labels.length];
		
		for (int i = 0; i < items.length; i++) {
			itemFigures[i] = TextFactory.createTextFigure(display, getOwner());
			itemFigures[i].setFont(this.getFont());
			itemFigures[i].setTarget(items[i]);
			itemFigures[i].setIndent(SWT.CENTER);
			itemFigures[i].setWrap(this.getActive());
		}

		updateItemColors();
		updateLayout();
		repaint();
	}
	
	/**
	 * Expects setItems to have run first; itemFigures is iterated without a null check.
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

	/**
	 * Takes the selected tab index; captions are recoloured because the selected one uses the
	 * contrast colour.
	 */
	public void setRotation(int index) {
		this.selectedIndex = index;
		updateItemColors();
		repaint();
	}
	
	/**
	 * Reuses the size arrays unless the tab count changed; dpi is the font's row height. For TOP
	 * or BOTTOM a one-line tab is 1.8 rows high and extra text lines add to that: with dpi 15, a
	 * 40x15 caption gives cross 27 and main 60, two such tabs give width 20 + 120 = 140 and
	 * thickness 27, and the preferred size becomes 142 by 127, the extra 100 leaving room for the
	 * body.
	 */
	@Override
	protected void updateLayout() {
		final int count = labels.length;
		if (mainSizes == null || mainSizes.length != count) {
			mainSizes = new int[count];
		}
		if (crossSizes == null || crossSizes.length != count) {
			crossSizes = new int[count];
		}
		
		final int dpi = getPainter().getRowHeight(getFont());
		if (position == Position.TOP || position == Position.BOTTOM) {
			int unitHeight = (int) (dpi * 1.8);
			int width = 20;
			int height = unitHeight;
			
			for (int i = 0; i < count; i++) {
				Dimension psize = itemFigures[i].getPreferredSize();
				int crossSize = unitHeight + (psize.height - dpi);
				int mainSize = psize.width + ITEM_PADDING * 2;
				mainSizes[i] = mainSize;
				crossSizes[i] = crossSize;
				width += mainSize;
				height = Math.max(height, crossSize);
			}
			
			thickness = height;
			setPreferredSize(width + 2, height + 100);
			
		} else {
			// LEFT or RIGHT: tabs stack downward, so the strip is as thick as the widest tab and
			// as long as 20 plus the sum of the tab heights from measureLength.
			int width = 0;
			int height = 20;
			
			for (int i = 0; i < count; i++) {
				Dimension psize = itemFigures[i].getPreferredSize();
				int crossSize = measureLength(dpi, psize);
				int mainSize = psize.width + ITEM_PADDING * 2;
				mainSizes[i] = mainSize;
				crossSizes[i] = crossSize;
				width = Math.max(width, mainSize);
				height += crossSize;
			}
			
			thickness = width;
			setPreferredSize(width + 100, height + 2);
		}
	}

	/**
	 * The selected caption's contrast colour depends on both background and alpha, so this setter
	 * and setAlpha both recolour.
	 */
	@Override
	public void setBackgroundColor(Color bg) {
		super.setBackgroundColor(bg);
		updateItemColors();
	}
	
	@Override
	public void setAlpha(int alpha) {
		super.setAlpha(alpha);
		updateItemColors();
	}
	
	/**
	 * Does nothing before setItems. The selected tab, matched through ScreenUtils.indicesEqual,
	 * gets the contrast colour; every other caption is black.
	 */
	private void updateItemColors() {
		if (itemFigures == null) {
			return;
		}
		
		for (int i = 0; i < itemFigures.length; i++) {
			if (ScreenUtils.indicesEqual(labels, i, selectedIndex)) {
				itemFigures[i].setColor(contrastColor());
			} else {
				itemFigures[i].setColor(ColorConstants.black);
			}
		}
	}
	
	/**
	 * White on a background that is dark at the current alpha, black otherwise.
	 */
	private Color contrastColor() {
		return isDarkWithAlpha(this.getBackgroundColor(), this.getAlpha()) //
				? ColorConstants.white: ColorConstants.black;
	}
	
	/**
	 * Which side of a tab outline paintFigure draws, so that neighbouring tabs don't both draw
	 * their shared edge.
	 */
	private final static int EDGE_BEFORE = 0;
	private final static int EDGE_AFTER = 1;
	private final static int EDGE_SELECTED = 2;
	
	/**
	 * rotation is the selected index or -1. With a selection, tabs before it draw their leading
	 * edge and tabs after it their trailing edge: four tabs with tab 2 selected give BEFORE,
	 * BEFORE, (not drawn), AFTER. With none, every tab draws its leading edge except the last,
	 * which gets EDGE_SELECTED, a full outline that closes the strip.
	 */
	private final static int edgeType(int i, int rotation, int length) {
		if (rotation == -1) {
			return (i == length - 1)? EDGE_SELECTED: EDGE_BEFORE;
		} else {
			return (i < rotation)? EDGE_BEFORE: EDGE_AFTER;
		}
	}

	/**
	 * Paints in layers for each position: unselected tab backgrounds in highlightColor, their
	 * outlines, then each caption, where the selected tab and the body form one polygon filled
	 * with the background at the figure's alpha and outlined in black. Width and height lose 1 so
	 * the right and bottom outlines stay inside the bounds.
	 */
	@Override
	protected void paintFigure(Graphics g) {
		Rectangle bounds = this.getBounds();
		int x = bounds.x, y = bounds.y;
		int width = bounds.width - 1, height = bounds.height - 1;
		
		int[] points;
		int rx, ry, w;
		int selectedIndex2 = ScreenUtils.validIndex(labels, selectedIndex);
		final int count = labels.length;
		
		g.setLineWidth(2);

		// Alpha is reset to opaque here and after every translucent fill so tab backgrounds and
		// outlines stay opaque.
		g.setAlpha(255);
		if (position == Position.TOP) {
			g.setBackgroundColor(highlightColor);
			rx = x + ITEM_PADDING;
			for (int i = 0; i < count; i++) {
				w = mainSizes[i];
				if (selectedIndex2 != i) {
					g.fillRectangle(rx, y, w, thickness + 1);
				}
				rx += w;
			}
			rx = x + ITEM_PADDING;
			for (int i = 0; i < count; i++) {
				w = mainSizes[i];
				int edgeType = edgeType(i, selectedIndex2, count);
				if (selectedIndex2 != i) {
					if (edgeType == EDGE_BEFORE) {//left
						points = new int[] {rx, y + thickness + 1, rx, y + 1, rx + w, y + 1};
					} else if (edgeType == EDGE_AFTER) {//right
						points = new int[] {rx, y + 1, rx + w, y + 1, rx + w, y + thickness + 1};
					} else {
						points = new int[] {rx, y + thickness + 1, rx, y + 1, rx + w, y + 1, rx + w, y + thickness + 1};
					}
					g.drawPolyline(points);
				}
				rx += w;
			}
            
			g.setBackgroundColor(this.getBackgroundColor());
			rx = x + ITEM_PADDING;
			for (int i = 0; i < count; i++) {
				Dimension psize = itemFigures[i].getPreferredSize();
				w = mainSizes[i];
				// Centres the caption vertically in the strip; horizontally it starts ITEM_PADDING
				// inside the tab.
				ry = y + (thickness - psize.height) / 2;
				if (selectedIndex2 == i) {
					// The polygon follows the selected tab's left, top and right edges, then the
					// body's right, bottom and left edges, leaving the tab open to the body.
					points = new int[] {
							rx, y + thickness + 1, rx, y + 1, rx + w, y + 1, rx + w, y + thickness + 1, 
							x + width, y + thickness + 1, //
							x + width, y + height, //
							x + 1, y + height, x + 1, y + thickness + 1};
					g.setAlpha(this.getAlpha());
					g.fillPolygon(points);
					g.setAlpha(255);
					g.setForegroundColor(ColorConstants.black);
					g.drawPolygon(points);
					
					// Set after the black outline so only the caption uses the contrast colour.
					g.setForegroundColor(contrastColor());
				} else {
					g.setForegroundColor(ColorConstants.black);
				}
				itemFigures[i].paintAt(g, rx + ITEM_PADDING, ry);
				rx += w;
			}
			g.setForegroundColor(ColorConstants.black);
			if (selectedIndex2 == -1) {// all unselected
				g.setAlpha(this.getAlpha());
				g.fillRectangle(x, y + thickness, width, height - thickness);
				g.setAlpha(255);
				drawBorder(g, x, y + thickness, width, height - thickness);
			}
		} else if (position == Position.BOTTOM) {
			g.setBackgroundColor(highlightColor);
			// Top edge of the tab band, which sits at the bottom of the figure.
			ry = y + height - thickness;
			rx = x + ITEM_PADDING;
			for (int i = 0; i < count; i++) {
				w = mainSizes[i];
				if (selectedIndex2 != i) {
					g.fillRectangle(rx, ry - 1, w, thickness + 1);
				}
				rx += w;
			}
			rx = x + ITEM_PADDING;
			for (int i = 0; i < count; i++) {
				Dimension psize = itemFigures[i].getPreferredSize();
				// 20 + width is the padded width updateLayout stores in mainSizes, with
				// ITEM_PADDING being 10 on each side.
				w = 20 + psize.width;
				int edgeType = edgeType(i, selectedIndex2, count);
				if (selectedIndex2 != i) {
					if (edgeType == EDGE_BEFORE) {//left
						points = new int[] {rx, ry, rx, y + height, rx + w, y + height};
					} else if (edgeType == EDGE_AFTER) {//right
						points = new int[] {rx, y + height, rx + w, y + height, rx + w, ry};
					} else {
						points = new int[] {rx, ry, rx, y + height, rx + w, y + height, rx + w, ry};
					}
					g.drawPolyline(points);
				}
				rx += w;
			}
            
			g.setBackgroundColor(this.getBackgroundColor());
			rx = x + ITEM_PADDING;
			for (int i = 0; i < count; i++) {
				Dimension psize = itemFigures[i].getPreferredSize();
				w = mainSizes[i];
				int textY = ry + (thickness - psize.height) / 2;
				if (selectedIndex2 == i) {
					// Mirror of the TOP polygon: the tab's sides and bottom edge, then up the
					// body's right side, across its top and back down its left side.
					points = new int[] {rx, ry, rx, y + height, rx + w, y + height, rx + w, ry, //
							x + width, ry,//
							x + width, y + 1,//
							x + 1, y + 1, x + 1, ry};
					g.setAlpha(this.getAlpha());
					g.fillPolygon(points);
					g.setAlpha(255);
					g.setForegroundColor(ColorConstants.black);
					g.drawPolygon(points);
					
					g.setForegroundColor(contrastColor());
					
				} else {
					g.setForegroundColor(ColorConstants.black);
				}
				itemFigures[i].paintAt(g, rx + ITEM_PADDING, textY);
				rx += w;
			}
			g.setForegroundColor(ColorConstants.black);
			if (selectedIndex2 == -1) {// all unselected
				g.setAlpha(this.getAlpha());
				g.fillRectangle(x, y, width, height - thickness);
				g.setAlpha(255);
				drawBorder(g, x, y, width, height - thickness);
			}
		} else if (position == Position.LEFT) {
			g.setBackgroundColor(highlightColor);
			// Tabs stack downward from y + ITEM_PADDING, each as tall as its crossSizes entry, in
			// a band thickness wide along the left edge.
			ry = y + ITEM_PADDING;
			for (int i = 0; i < count; i++) {
				w = crossSizes[i];
				if (selectedIndex2 != i) {
					g.fillRectangle(x, ry, thickness + 1, w);
				}
				ry += w;
			}
			ry = y + ITEM_PADDING;
			for (int i = 0; i < count; i++) {
				w = crossSizes[i];
				int edgeType = edgeType(i, selectedIndex2, count);
				if (selectedIndex2 != i) {
					if (edgeType == EDGE_BEFORE) {//top
						points = new int[] {x + thickness + 1, ry, x + 1, ry, x + 1, ry + w};
					} else if (edgeType == EDGE_AFTER) {//bottom
						points = new int[] {x + 1, ry, x + 1, ry + w, x + thickness + 1, ry + w};
					} else {
						points = new int[] {x + thickness + 1, ry, x + 1, ry, x + 1, ry + w, x + thickness + 1, ry + w};
					}
					g.drawPolyline(points);
				}
				ry += w;
			}

			g.setBackgroundColor(this.getBackgroundColor());
			ry = y + ITEM_PADDING;
			for (int i = 0; i < count; i++) {
				Dimension psize = itemFigures[i].getPreferredSize();
				w = crossSizes[i];
				if (selectedIndex2 == i) {
					points = new int[] {
							x + thickness + 1, ry, x + 1, ry, x + 1, ry + w, x + thickness + 1, ry + w, //
							x + thickness + 1, y + height, //
							x + width, y + height, //
							x + width, y + 1, x + thickness + 1, y + 1};
					g.setAlpha(this.getAlpha());
					g.fillPolygon(points);
					g.setAlpha(255);
					g.setForegroundColor(ColorConstants.black);
					g.drawPolygon(points);
					
					g.setForegroundColor(contrastColor());
				} else {
					g.setForegroundColor(ColorConstants.black);
				}
				itemFigures[i].paintAt(g, x + ITEM_PADDING, ry + (w - psize.height) / 2);
				ry += w;
			}
			g.setForegroundColor(ColorConstants.black);
			if (selectedIndex2 == -1) {// all unselected
				g.setAlpha(this.getAlpha());
				g.fillRectangle(x + thickness, y, width - thickness, height);
				g.setAlpha(255);
				drawBorder(g, x + thickness, y, width - thickness, height);
			}
		} else if (position == Position.RIGHT) {
			g.setBackgroundColor(highlightColor);
			ry = y + ITEM_PADDING;
			// Left edge of the tab band on the right side.
			rx = x + width - thickness;
			for (int i = 0; i < count; i++) {
				w = crossSizes[i];
				if (selectedIndex2 != i) {
					g.fillRectangle(rx - 1, ry, thickness + 1, w);
				}
				ry += w;
			}
			ry = y + ITEM_PADDING;
			for (int i = 0; i < count; i++) {
				w = crossSizes[i];
				int edgeType = edgeType(i, selectedIndex2, count);
				if (selectedIndex2 != i) {
					if (edgeType == EDGE_BEFORE) {//top
						points = new int[] {rx, ry, x + width, ry, x + width, ry + w};
					} else if (edgeType == EDGE_AFTER) {//bottom
						points = new int[] {x + width, ry, x + width, ry + w, rx, ry + w};
					} else {
						points = new int[] {rx, ry, x + width, ry, x + width, ry + w, rx, ry + w};
					}
					g.drawPolyline(points);
				}
				ry += w;
			}

			g.setBackgroundColor(this.getBackgroundColor());
			ry = y + ITEM_PADDING;
			for (int i = 0; i < count; i++) {
				Dimension psize = itemFigures[i].getPreferredSize();
				w = crossSizes[i];
				if (selectedIndex2 == i) {
					points = new int[] {
							rx, ry, x + width, ry, x + width, ry + w, rx, ry + w, //
							rx, y + height, //
							x + 1, y + height, //
							x + 1, y + 1, rx, y + 1};
					g.setAlpha(this.getAlpha());
					g.fillPolygon(points);
					g.setAlpha(255);
					g.setForegroundColor(ColorConstants.black);
					g.drawPolygon(points);
					
					g.setForegroundColor(contrastColor());
				} else {
					g.setForegroundColor(ColorConstants.black);
				}
				itemFigures[i].paintAt(g, rx + ITEM_PADDING, ry + (w - psize.height) / 2);
				ry += w;
			}
			g.setForegroundColor(ColorConstants.black);
			if (selectedIndex2 == -1) {// all unselected
				g.setAlpha(this.getAlpha());
				g.fillRectangle(x, y, width - thickness, height);
				g.setAlpha(255);
				drawBorder(g, x, y, width - thickness, height);
			}
		}
		
		//the scroll bar
		if (thumbVisible) {
			// The track sits at the right edge, below the strip for TOP and left of the strip for
			// RIGHT, matching the insets from adjust.
			if (position == Position.TOP) {
				paintContents(g, x + bounds.width - getTrackLength(), y + thickness);
			} else if (position == Position.BOTTOM) {
				g.setBackgroundColor(ColorConstants.white);
				paintContents(g, x + bounds.width - getTrackLength(), y);
			} else if (position == Position.LEFT) {
				paintContents(g, x + bounds.width - getTrackLength(), y);
			} else if (position == Position.RIGHT) {
				paintContents(g, x + bounds.width - getTrackLength() - thickness, y);
			}
		}
	}

	/**
	 * Places model items into the same slots paintFigure draws, in figure-relative coordinates
	 * starting 10 from the leading edge. It needs at least labels.length Item children and sizes
	 * from updateLayout; BOTTOM and RIGHT use the given bounds to reach the far edge.
	 */
	public void layoutItems(List children, Rectangle bounds) {
		int width = bounds.width;
		int height = bounds.height;
		if (position == Position.TOP) {
			int rec = 10;
			
			for (int index = 0; index < labels.length; index++) {
				int w = mainSizes[index];
				Item item = (Item) children.get(index);
				item.setX(rec);
				item.setY(0);
				item.setWidth(w);
				item.setHeight(thickness);
				rec += w;
			}
			
		} else if (position == Position.BOTTOM) {
			int ry = height - thickness;
			int rx = 10;
			
			for (int index = 0; index < labels.length; index++) {
				int w = mainSizes[index];
				Item item = (Item) children.get(index);
				item.setX(rx);
				item.setY(ry);
				item.setWidth(w);
				item.setHeight(thickness);
				rx += w;
			}
			
		} else if (position == Position.LEFT) {
			int height2 = 10;
			
			for (int index = 0; index < labels.length; index++) {
				int h = crossSizes[index];
				Item item = (Item) children.get(index);
				item.setX(0);
				item.setY(height2);
				item.setWidth(thickness);
				item.setHeight(h);
				height2 += h;
			}
			
		} else if (position == Position.RIGHT) {
			int rx = width - thickness;
			int height2 = 10;
			
			for (int index = 0; index < labels.length; index++) {
				int h = crossSizes[index];
				Item item = (Item) children.get(index);
				item.setX(rx);
				item.setY(height2);
				item.setWidth(thickness);
				item.setHeight(h);
				height2 += h;
			}
		}
	}
	
	/**
	 * Painter-adjusted caption height plus 4 pixels.
	 */
	private int measureLength(int dpi, Dimension d) {
		return getPainter().adjustHeight(dpi, d.height) + 4;
	}
	
	@Override
	public void dispose() {
		disposeItems();
		super.dispose();
	}
	
	/**
	 * Does nothing before setItems has run.
	 */
	private void disposeItems() {
		if (itemFigures != null) {
			for (EditableTextSurface text: itemFigures) {
				text.clearContent();
			}
		}
	}
	
	/**
	 * For TOP or BOTTOM the strip takes thickness out of the height, so the track spans only the
	 * rest.
	 */
	@Override
	protected void layoutImages(Rectangle bounds) {
		if (position == Position.TOP || position == Position.BOTTOM) {
			track.setScale(getTrackLength(), bounds.height - thickness);
		} else {
			track.setScale(getTrackLength(), bounds.height);
		}
	}

	/**
	 * Zeroes all insets, reserves thickness on the strip's side and, when the thumb shows, track
	 * length minus 2 on the right: RIGHT with thickness 30 and a 16 track gives right 30 + 14 =
	 * 44.
	 */
	public Insets adjust(Insets insets) {
		insets.bottom = insets.top = insets.right = insets.left = 0;
		
		if (position == Position.TOP) {
			insets.top = thickness;
		} else if (position == Position.BOTTOM) {
			insets.bottom = thickness;
		} else if (position == Position.LEFT) {
			insets.left = thickness;
		} else if (position == Position.RIGHT) {
			insets.right = thickness;
		}
		if (thumbVisible) {
			insets.right += getTrackLength() - 2;
		}
		return insets;
	}
	
	/**
	 * A move between horizontal and vertical edges switches captions between centred and
	 * left-aligned; TOP to BOTTOM or LEFT to RIGHT only relayouts.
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
