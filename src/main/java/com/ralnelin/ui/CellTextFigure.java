/*
 * Paints one styled line of text into each cell rectangle handed to paintItem, positioned by the
 * current alignment. The SvgFigure superclass receives the same EditableTextSurface through
 * setRenderer. Font, wrap and indent changes go to that surface.
 */
package com.ralnelin.ui;

import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;

/**
 * Single-line text that draws itself inside the cell specified by a {@link RectElement}.
 */
public class CellTextFigure extends SvgFigure implements LabelFigure2 {

	private EditableTextSurface renderer = TextFactory.createTextFigure( UIPlugin.getDisplay2(), getOwner() );
	private TextAlignment alignment;

	public CellTextFigure( ResourceEditPart owner ) {
		super( owner );
		// The field initializer has already run at this point, so setRenderer receives the created
		// surface, not null.
		setRenderer( renderer );
	}

	public void setValue( StyledText2 text ) {
		renderer.setTarget( text );
		updateLayout();
		repaint();
	}

	public void setAlignment( TextAlignment alignment ) {
		if ( this.alignment != alignment ) {
			this.alignment = alignment;
			renderer.setIndent( toSwtStyle( alignment ) );
			repaint();
		}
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
	protected void paintItem( Graphics g, RectElement rect, int itemIndex ) {
		Dimension textSize = renderer.getPreferredSize();
		int x;
		if ( alignment == TextAlignment.CENTER_LITERAL ) {
			// Float division followed by an int cast that truncates: x 5, width 50 and text 21
			// give 5 + 14.5 = 19.5, drawn at 19. Right alignment uses no inset, so the text ends
			// flush with the cell edge.
			x = (int)( rect.getX() + ( rect.getWidth() - textSize.width ) / 2f );
		} else if ( alignment == TextAlignment.RIGHT_LITERAL ) {
			x = (int)( rect.getX() + ( rect.getWidth() - textSize.width ) );
		} else {
			x = (int)rect.getX();
		}
		renderer.paintAt( g, x, (int)( rect.getY() + ( rect.getHeight() - textSize.height ) / 2f ) );
	}

	@Override
	public void dispose() {
		super.dispose();
		renderer.clearContent();
	}
}
