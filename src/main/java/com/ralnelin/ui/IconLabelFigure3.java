/*
 * Shows styled paragraph text with 4 pixels of padding, plus a scrollbar track along the right
 * edge while thumbVisible is set. layoutImages sizes the track and caps the text width to the room
 * left beside it. updateLayout derives the preferred size from the text size. paintFigure draws
 * the fill, the text, the track and a state-colored border, in that order. layoutItems registers
 * an ItemBoundsApplier with the renderer at the same padding offset used when painting, so items
 * receive the text bounds in order.
 */
package com.ralnelin.ui;

import com.ralnelin.model.State;
import com.ralnelin.model.TextAlignment;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Styled text with an optional scrollbar on the right side.
 */
public class IconLabelFigure3 extends ScrollbarFigure2 implements ItemLayout, AlignedTextFigure {
	private static final int PADDING = 4;
	private static final int ICON_PADDING = 4;

	private StyledTextSurface renderer = TextFactory.createShapeFigure( UIPlugin.getDisplay2(), getOwner() );
	private TextAlignment alignment;
	private int spacing;

	public IconLabelFigure3( ResourceEditPart owner ) {
		super( owner );
	}

	/* aligned text */

	public void setAlignment( TextAlignment alignment ) {
		if ( this.alignment != alignment ) {
			this.alignment = alignment;
			renderer.setIndent( toSwtStyle( alignment ) );
			repaint();
		}
	}

	/**
	 * The value is kept in spacing and passed to setSpacing2. The layout is then recomputed
	 * because the text size may change.
	 */
	public void setRotation( int rotation ) {
		if ( this.spacing != rotation ) {
			this.spacing = rotation;
			renderer.setSpacing2( rotation );
			updateLayout();
			repaint();
		}
	}

	@Override
	protected void updateLayout() {
		Dimension textSize = renderer.getPreferredSize();
		// Text of 80 by 30 gives 88 by 38. A visible track adds its length to the width.
		int width = textSize.width + PADDING + PADDING;
		int height = textSize.height + PADDING + PADDING;
		if ( thumbVisible ) {
			width += getTrackLength();
		}
		setPreferredSize( width, height );
	}

	@Override
	public void setText( String text ) {
		// ignore
	}

	/**
	 * Fill in the styled text resource.
	 */
	public void setTextStyle( ParagraphText content ) {
		renderer.setTarget( content );
		updateLayout();
		repaint();
	}

	@Override
	public void setFont( Font f ) {
		renderer.setFont( f );
		super.setFont( f );
	}

	@Override
	public void setActive( boolean active ) {
		renderer.setWrap( active );
		super.setActive( active );
	}

	@Override
	public void setBackgroundColor( Color bg ) {
		super.setBackgroundColor( bg );
		updateForeground();
	}

	@Override
	public void setAlpha( int alpha ) {
		super.setAlpha( alpha );
		updateForeground();
	}

	@Override
	public void setState( State state ) {
		super.setState( state );
		updateForeground();
	}

	private void updateForeground() {
		if ( renderer != null ) { // superclass may set values before we're initialized
			renderer.setColor( pickForegroundColor() );
		}
	}

	private Color pickForegroundColor() {
		if ( getState() == State.DISABLED ) {
			return ColorConstants.gray;
		}
		if ( isDarkWithAlpha( getBackgroundColor(), getAlpha() ) ) {
			return ColorConstants.white;
		}
		return ColorConstants.black;
	}

	@Override
	protected void layoutImages( Rectangle bounds ) {
		Dimension size = bounds.getSize();
		// Only the width is replaced, so the track keeps the full bounds height.
		size.width = getTrackLength();
		track.setScale( size.width, size.height );
		// Bounds 200 wide with a visible 16-pixel track leave 200 - 8 - 16 = 176 for the text.
		renderer.setMaxWidth( bounds.width - PADDING - PADDING
				- ( thumbVisible ? size.width : 0 ) );
	}

	@Override
	protected void paintFigure( Graphics g ) {
		Rectangle r = getBounds();
		int x = r.x;
		int y = r.y;
		int width = r.width - 1;
		int height = r.height - 1;
		g.fillRectangle( r );
		// draw opaque
		g.setAlpha( 255 );
		// write label text
		g.setForegroundColor( pickForegroundColor() );
		renderer.paintAt( g, x + PADDING, y + PADDING );

		if ( thumbVisible ) {
			// draw scrollbar on the right side
			if ( getState() == State.DISABLED ) {
				g.setForegroundColor( ColorConstants.gray );
			} else {
				g.setForegroundColor( ColorConstants.black );
			}
			// pushState and popState keep whatever paintContents changes on g from affecting the
			// border drawn afterwards.
			g.pushState();
			paintContents( g, r.x + r.width - getTrackLength(), r.y );
			g.popState();
		}

		if ( getState() == State.FOCUSED ) {
			g.setForegroundColor( ColorConstants.blue );
		} else if ( getState() == State.DISABLED ) {
			g.setForegroundColor( ColorConstants.gray );
		} else {
			g.setForegroundColor( getTextColor() );
		}
		drawBorder( g, x, y, width, height );
	}

	@Override
	public void dispose() {
		renderer.clearContent();
		super.dispose();
	}

	/* item layout */

	public void layoutItems( List items, Rectangle bounds ) {
		// layoutImages runs first, so the renderer's max width is set before the listener is
		// added. The PADDING offsets match the position where paintFigure draws the text.
		layoutImages( bounds );
		ItemBoundsApplier applier = new ItemBoundsApplier( items );
		renderer.addBoundsListener( PADDING, PADDING, applier );
	}
}
