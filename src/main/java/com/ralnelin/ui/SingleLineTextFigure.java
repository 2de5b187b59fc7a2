package com.ralnelin.ui;

import com.ralnelin.model.TextAlignment;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Simple label.
 */
public class SingleLineTextFigure extends StyledFigure implements ItemLayout {

	public SingleLineTextFigure( ResourceEditPart owner ) {
		super( owner );
	}

	private StyledTextSurface renderer = TextFactory.createShapeFigure( UIPlugin.getDisplay2(), getOwner() );
	private int index;

	/* layout */

	@Override
	protected void updateLayout() {
		// The renderer's size is used only when a target is set and isEmpty() returns false.
		// Otherwise the size is fixed at 100x100. A target that is not a ParagraphText fails the
		// cast.
		if ( renderer.getTarget() != null && !( (ParagraphText)renderer.getTarget() ).isEmpty() ) {
			setPreferredSize( renderer.getPreferredSize() );
		} else {
			setPreferredSize( 100, 100 );
		}
	}

	/**
	 * Sets the text alignment.
	 */
	public void setAlignment( TextAlignment alignment ) {
		// Unlike setIndex, there is no change check, so every call repaints.
		renderer.setIndent( toSwtStyle( alignment ) );
		repaint();
	}

	/**
	 * The value is stored as index and handed to setSpacing2. Relayout and repaint happen only on
	 * change.
	 */
	public void setIndex( int rotation ) {
		if ( this.index != rotation ) {
			this.index = rotation;
			renderer.setSpacing2( rotation );
			updateLayout();
			repaint();
		}
	}

	@Override
	public void setText( String text ) {
		// ignore
	}

	/**
	 * The wrapping width is the full bounds width with no padding, matching paintAt at the bounds
	 * origin.
	 */
	@Override
	public void setBounds( Rectangle r ) {
		// inform renderer about changed width
		renderer.setMaxWidth( r.width );
		super.setBounds( r );
	}

	/**
	 * Fill in the styled text resource.
	 */
	public void setContent( ParagraphText content ) {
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
	public void setForegroundColor( Color fg ) {
		// pass color to renderer
		renderer.setColor( fg );
		super.setForegroundColor( fg );
	}

	@Override
	protected void paintFigure( Graphics g ) {
		Rectangle r = getBounds();
		int x = r.x;
		int y = r.y;
		renderer.paintAt( g, x, y );
	}

	@Override
	public void dispose() {
		renderer.clearContent();
		super.dispose();
	}

	/* item layout */

	public void layoutItems( List items, Rectangle bounds ) {
		// The offset is zero because paintFigure draws the text at the bounds origin.
		renderer.setMaxWidth( bounds.width );
		ItemBoundsApplier applier = new ItemBoundsApplier( items );
		renderer.addBoundsListener( 0, 0, applier );
	}
	
}
