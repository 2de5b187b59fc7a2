/*
 * Draws an outline tree as a list with one row per node. Each row's text is indented by depth,
 * connector lines link children to their ancestors, and hidden or selected rows get a filled
 * highlight. setModel builds one EditableTextSurface per entry and has to run before updateLayout,
 * paintFigure or layoutItems, because these read model and cells by node index. Row colors are
 * recomputed whenever the model, selection, background or alpha changes. A scrollbar track is
 * drawn at the right edge while thumbVisible is set.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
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
 * List whose items occupy one row each, drawn as an indented tree.
 */
public class MultiRowListFigure extends ScrollbarFigure2 implements ItemLayout {

	private static final int TOP_PADDING = 5;
	private static final int INDENT_WIDTH = 18;
	private static final int CELL_PADDING = 2 * 5;

	public MultiRowListFigure( ResourceEditPart owner ) {
		super( owner );
	}

	private OutlineTree model;
	private int selectedIndex;

	/**
	 * Holds one text surface per row, index-aligned with model.nodes. Stays null until setModel is
	 * called.
	 */
	private EditableTextSurface[] cells;

	/* text */

	@Override
	public void setText( String text ) {
		// ignore
	}

	/**
	 * Sets the model for the row text.
	 */
	public void setModel( OutlineTree model ) {
		this.model = model;
		// dispose old
		disposeCells();
		// create new
		Display display = UIPlugin.getDisplay2();
		String[] texts = model.texts;
		OutlineNode[] nodes = model.nodes;
		// The array is sized by texts but filled from nodes, so nodes needs at least as many
		// entries. updateLayout and paintFigure then index cells by nodes, so the two arrays are
		// expected to match in length.
		this.cells = new EditableTextSurface[ texts.length ];
		for ( int i = 0; i < cells.length; i++ ) {
			this.cells[i] = TextFactory.createTextFigure( display, getOwner() );
			this.cells[i].setFont( getFont() );
			this.cells[i].setTarget( nodes[i].item );
		}
		updateCellColors();
		updateLayout();
		repaint();
	}

	public void setSelectedIndex( int index ) {
		this.selectedIndex = index;
		updateCellColors();
		repaint();
	}

	@Override
	public void setFont( Font f ) {
		if ( cells != null ) {
			for ( EditableTextSurface cell : cells ) {
				cell.setFont( f );
			}
		}
		super.setFont( f );
	}

	@Override
	public void setActive( boolean active ) {
		if ( cells != null ) {
			for ( EditableTextSurface cell : cells ) {
				cell.setWrap( active );
			}
		}
		super.setActive( active );
	}

	@Override
	public void setBackgroundColor( Color bg ) {
		super.setBackgroundColor( bg );
		updateCellColors();
	}

	@Override
	public void setAlpha( int alpha ) {
		super.setAlpha( alpha );
		updateCellColors();
	}

	private void updateCellColors() {
		if ( cells == null ) {
			return;
		}
		for ( int i = 0; i < cells.length; i++ ) {
			cells[i].setColor( pickCellColor( i ) );
		}
	}

	/**
	 * Hidden nodes always count as highlighted. Any other row defers to ScreenUtils.indicesEqual
	 * with the selected index.
	 */
	private boolean isRowHighlighted( int i ) {
		if ( model.nodes[i].hidden ) {
			return true;
		}
		return ScreenUtils.indicesEqual( model.texts, i, selectedIndex );
	}

	private Color pickCellColor( int i ) {
		Color bg;
		if ( isRowHighlighted( i ) ) {
			bg = model.nodes[i].backgroundColor; 
			if ( bg == null ) {
				bg = highlightColor;
			}
			// Highlight fills are painted after alpha is reset to 255, so this branch judges
			// darkness without alpha, unlike rows on the figure background.
			return isDark( bg ) ? ColorConstants.white : ColorConstants.black;
		} else {
			bg = getBackgroundColor();
		}
		return isDarkWithAlpha( bg, getAlpha() ) ? ColorConstants.white : ColorConstants.black;
	}

	/* color */

	private Color pickForegroundColor() {
		if ( isDarkWithAlpha( getBackgroundColor(), getAlpha() ) ) {
			return ColorConstants.white;
		} else {
			return ColorConstants.black;
		}
	}

	/* layout */

	@Override
	protected void updateLayout() {
		final TextMetrics painter = getPainter();
		final int height = painter.getRowHeight( getFont() );
		int maxWidth = 0;
		for ( int i = 0; i < model.nodes.length; i++ ) {
			int width = cells[i].getPreferredSize().width;
			maxWidth = Math.max( maxWidth,
					( model.nodes[i].depth + 1 ) * INDENT_WIDTH + width - INDENT_WIDTH + TOP_PADDING );
		}
		if ( thumbVisible && track != null ) {
			maxWidth += getTrackLength();
		}
		// With a widest row of 101, no track, row height 16 and three nodes, the preferred size is
		// 111 by 58.
		setPreferredSize( maxWidth + CELL_PADDING, height * model.nodes.length + CELL_PADDING );
	}

	@Override
	protected void paintFigure( Graphics g ) {
		Rectangle bounds = getBounds();
		int x = bounds.x;
		int y = bounds.y;
		int width = bounds.width - 1;
		int height = bounds.height - 1;
		g.fillRectangle( bounds );
		// draw opaque
		g.setAlpha( 255 );

		if ( hasBorder() ) {
			drawBorder( g, x, y, width, height );
		}

		// measure a sample text
		int textOffset = TextMeasurer.getTextExtent( "", getFont(), Dimension.SINGLETON ).height;
		final int lineHeight = getPainter().getRowHeight( getFont() );
		final Color hintColor = pickForegroundColor();
		Color originalFg = g.getForegroundColor();
		Color originalBg = g.getBackgroundColor();
		OutlineNode[] nodes = model.nodes;
		int lineY = y + TOP_PADDING;
		for ( int i = 0; i < nodes.length; i++ ) {
			// At x 0 and depth 1, basicIndent is 41, so the text starts at 25 and the connector
			// column sits at 14.
			int basicIndent = x + TOP_PADDING + INDENT_WIDTH * ( nodes[i].depth + 1 );
			
			// background
			if ( isRowHighlighted( i ) ) {
				Color bg = model.nodes[i].backgroundColor; 
				if ( bg == null ) {
					bg = highlightColor;
				}
				g.setBackgroundColor( bg );
				// Inset 2 on the left and ending one pixel short of the right border line, so the
				// fill stays inside the border.
				g.fillRectangle( x + 2, lineY, width - 3, lineHeight );
				g.setBackgroundColor( originalBg );
				g.setForegroundColor( pickCellColor( i ) );
				cells[i].paintAt( g, basicIndent - INDENT_WIDTH + 2, lineY + ( lineHeight - textOffset ) / 2 );
			} else {
				// text
				g.setForegroundColor( pickCellColor( i ) );
				cells[i].paintAt( g, basicIndent - INDENT_WIDTH + 2, lineY + ( lineHeight - textOffset ) / 2 );
			}
			// hint
			if ( nodes[i].depth > 0 ) {
				g.setForegroundColor( hintColor );
				drawLine( g,
						basicIndent - INDENT_WIDTH - 9, lineY + lineHeight / 2,
						basicIndent - INDENT_WIDTH + 4 - 5, lineY + lineHeight / 2 ); // horizontal
				if ( nodes[i].lastSibling ) {
					// hooked is last one - draw upper left half
					drawLine( g,
							basicIndent - INDENT_WIDTH - 9, lineY,
							basicIndent - INDENT_WIDTH - 9, lineY + lineHeight / 2 ); // vertical half
				} else {
					// hooked is not last
					drawLine( g,
							basicIndent - INDENT_WIDTH - 9, lineY,
							basicIndent - INDENT_WIDTH - 9, lineY + lineHeight ); // vertical full
				}
				// upper levels
				OutlineNode cl = nodes[i];
				// Walks up the parent chain. At each ancestor level, xl - 9 lines up with that
				// ancestor's own connector column. A full vertical is drawn through this row only
				// when that ancestor is not a last sibling. Depth 3 checks the parent and the
				// grandparent.
				for ( int level = nodes[i].depth - 1, xl = basicIndent - INDENT_WIDTH - INDENT_WIDTH; level > 0; level--, xl -= INDENT_WIDTH ) {
					cl = nodes[cl.parentIndex];
					if ( !cl.lastSibling ) {
						drawLine( g, xl - 9, lineY, xl - 9, lineY + lineHeight ); // vertical
					}
				}
				g.setForegroundColor( originalFg );
			}
			lineY += lineHeight;
		}

		// draw scrollbar on the right side
		if ( thumbVisible ) {
			paintContents( g, bounds.x + bounds.width - getTrackLength(), bounds.y );
		}
	}

	/* item layout */

	public void layoutItems( List items, Rectangle bounds ) {
		int fieldWidth = bounds.width;
		if ( thumbVisible ) {
			fieldWidth -= getTrackLength();
		}

		final int lineHeight = getPainter().getRowHeight( getFont() );
		int offset = TOP_PADDING;
		OutlineNode[] nodes = model.nodes;
		for ( int i = 0; i < nodes.length; i++ ) {
			Item item = (Item)items.get( i );
			// Item coordinates are relative to the figure: x is 0 and y starts at 5, so with row
			// height 16 the second item starts at 21. items must hold at least as many entries as
			// there are nodes.
			item.setX( 0 );
			item.setY( offset );
			item.setWidth( fieldWidth );
			item.setHeight( lineHeight );
			
			offset += lineHeight;
		}
	}

	@Override
	protected void layoutImages( Rectangle bounds ) {
		track.setScale( getTrackLength(), bounds.height );
	}

	@Override
	public void dispose() {
		disposeCells();
		super.dispose();
	}

	/**
	 * Only clears each surface's content; the array stays set until setModel replaces it.
	 */
	private void disposeCells() {
		if ( cells != null ) {
			for ( EditableTextSurface et : cells ) {
				et.clearContent(); // disconnect target
			}
		}
	}
}
