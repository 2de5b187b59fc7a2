/*
 * Paints a tooltip image scaled to the figure's bounds, with styled text placed inside its
 * "ws-text" region. The image is flipped to match the tooltip position. The preferred size is the
 * image size minus its text region plus the text size. layoutItems reports the text item bounds
 * offset by the same region origin that paintFigure uses, and the text color follows the darkness
 * of the background.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Position;
import com.ralnelin.model.TextAlignment;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class TooltipFigure extends ResourceFigure implements ItemLayout, PlacedTextFigure {

	private StyledTextSurface renderer = TextFactory.createShapeFigure( UIPlugin.getDisplay2(), getOwner() );
	private ImageHolder tooltipRenderer;
	private Position position = Position.BOTTOM_LEFT;

	public TooltipFigure( ResourceEditPart owner ) {
		super( owner );
		// This runs in the constructor body, after super(owner) and after the field initializers,
		// so tooltipRenderer is null while the superclass constructor runs.
		tooltipRenderer = createImage( "tooltip" );
	}

	/* text */

	public void setPosition( Position position ) {
		if ( this.position != position ) {
			this.position = position;
			// The first flag is set for the two right positions and the second for the two top
			// ones; for example, TOP_LEFT gives false, true.
			tooltipRenderer.setFlip(
					position == Position.TOP_RIGHT || position == Position.BOTTOM_RIGHT,
					position == Position.TOP_LEFT || position == Position.TOP_RIGHT );
			updateLayout();
			repaint();
		}
	}

	/* layout */

	@Override
	protected void layoutImages( Rectangle bounds ) {
		tooltipRenderer.setScale( bounds.width, bounds.height );
		// Rectangle.SINGLETON is one shared instance, so its result is read at once, before
		// another measurement overwrites it.
		Rectangle textInset = tooltipRenderer.measureDisabledText( "ws-text", Rectangle.SINGLETON );
		renderer.setMaxWidth( textInset.width );
	}

	@Override
	protected void updateLayout() {
		Rectangle textInset = tooltipRenderer.measureText( "ws-text", Rectangle.SINGLETON );
		Dimension textSize = renderer.getPreferredSize();
		// reduce default image size by the text inset
		Dimension effectiveImageSize = tooltipRenderer.getSize().getCopy().expand( -textInset.width, -textInset.height );
		// add the text size
		setPreferredSize( effectiveImageSize.expand( textSize.width, textSize.height ) );
	}

	@Override
	public void setText( String text ) {
		// ignore
	}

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
	public void setBackgroundColor( Color bg ) {
		super.setBackgroundColor( bg );
		updateForeground();
	}

	private void updateForeground() {
		renderer.setColor( pickForegroundColor() );
	}

	private Color pickForegroundColor() {
		if ( isDark( getBackgroundColor() ) ) {
			return ColorConstants.white;
		}
		return ColorConstants.black;
	}

	@Override
	public void setActive( boolean active ) {
		renderer.setWrap( active );
		super.setActive( active );
	}

	public void setAlignment( TextAlignment alignment ) {
		renderer.setIndent( toSwtStyle( alignment ) );
		repaint();
	}

	@Override
	protected void paintFigure( Graphics g ) {
		Rectangle r = getBounds();
		tooltipRenderer.paint( g, r.x, r.y );
		g.setForegroundColor( pickForegroundColor() );
		// find inset into image
		Rectangle textInset = tooltipRenderer.measureDisabledText( "ws-text", Rectangle.SINGLETON );
		renderer.paintAt( g, r.x + textInset.x, r.y + textInset.y );
	}

	@Override
	public void dispose() {
		renderer.clearContent();
		super.dispose();
	}

	/* item layout */

	public void layoutItems( List items, Rectangle bounds ) {
		layoutImages( bounds );
		// layoutImages does not return its measurement, so the region is measured again. Its
		// origin is the same offset where paintFigure draws the text.
		Rectangle textInset = tooltipRenderer.measureDisabledText( "ws-text", Rectangle.SINGLETON );
		ItemBoundsApplier applier = new ItemBoundsApplier( items );
		renderer.addBoundsListener( textInset.x, textInset.y, applier );
	}

}
