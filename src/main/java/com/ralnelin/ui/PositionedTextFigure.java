/*
 * Holds styled paragraph text for an SvgFigure, which receives the StyledTextSurface through
 * setRenderer. Content, font, wrap and indent go to that surface, while a position change only
 * stores the value and triggers relayout and repaint.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Position;
import com.ralnelin.model.TextAlignment;

import org.eclipse.swt.graphics.Font;

public class PositionedTextFigure extends SvgFigure implements PlacedTextFigure {

	public PositionedTextFigure( ResourceEditPart owner ) {
		super( owner );
		// Field initializers run before this line, so the renderer passed here has already been
		// created.
		setRenderer( renderer );
	}

	private StyledTextSurface renderer = TextFactory.createShapeFigure( UIPlugin.getDisplay2(), getOwner() );
	private Position position = Position.BOTTOM_LEFT;

	/* positioned text */

	public void setPosition( Position position ) {
		if ( this.position != position ) {
			this.position = position;
			updateLayout();
			repaint();
		}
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

	public void setAlignment( TextAlignment alignment ) {
		renderer.setIndent( toSwtStyle( alignment ) );
		repaint();
	}

	@Override
	public void dispose() {
		renderer.clearContent();
		super.dispose();
	}

}
