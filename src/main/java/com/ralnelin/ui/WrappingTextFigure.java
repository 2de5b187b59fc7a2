/*
 * Wraps styled paragraph text in an SvgFigure that shares the StyledTextSurface through
 * setRenderer. Alignment, spacing, font and wrap changes are forwarded to that surface.
 */
package com.ralnelin.ui;

import com.ralnelin.model.TextAlignment;

import org.eclipse.swt.graphics.Font;

public class WrappingTextFigure extends SvgFigure implements AlignedTextFigure {

	public WrappingTextFigure( ResourceEditPart owner ) {
		super( owner );
		setRenderer( renderer );
	}

	private StyledTextSurface renderer = TextFactory.createShapeFigure( UIPlugin.getDisplay2(), getOwner() );
	private TextAlignment alignment;
	private int spacing;
	private boolean wrapText = true;

	/* text */

	public final void setEnabledState( boolean wrap ) {
		if ( this.wrapText != wrap ) {
			this.wrapText = wrap;
			// Only the wrapText field changes here. The layout is recomputed and the figure
			// repainted each time the flag flips.
			updateLayout();
			repaint();
		}
	}

	public void setAlignment( TextAlignment alignment ) {
		if ( this.alignment != alignment ) {
			this.alignment = alignment;
			renderer.setIndent( toSwtStyle( alignment ) );
			repaint();
		}
	}

	public void setRotation( int rotation ) {
		// The value is stored in spacing and passed to setSpacing2. An equal value skips the
		// relayout and repaint.
		if ( this.spacing != rotation ) {
			this.spacing = rotation;
			renderer.setSpacing2( rotation );
			updateLayout();
			repaint();
		}
	}

	/**
	 * Fills in the styled text resource.
	 */
	public void setTextStyle( ParagraphText text ) {
		renderer.setTarget( text );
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
	public void dispose() {
		renderer.clearContent();
		super.dispose();
	}
}
