/*
 * Draws a one-row label: a filled box, styled text placed left, centered or right inside it, and a
 * border colored by state. Content arrives through setValue, while setText is ignored. Font, wrap
 * flag, indent and text color are forwarded to an EditableTextSurface, which measures and paints
 * the text. The text color is recomputed after each background, alpha or state change made through
 * these overrides.
 */
package com.ralnelin.ui;

import com.ralnelin.model.State;
import com.ralnelin.model.TextAlignment;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public class AlignedLabelFigure2 extends StyledFigure implements LabelFigure2 {

	public AlignedLabelFigure2( ResourceEditPart owner ) {
		super( owner );
	}

	/**
	 * Field initializers run after super(owner) returns, so the renderer exists only once the
	 * superclass constructor has finished.
	 */
	private EditableTextSurface renderer = TextFactory.createTextFigure( UIPlugin.getDisplay2(), getOwner() );
	private TextAlignment alignment;

	/* text */

	@Override
	public void setText( String text ) {
		// ignore
	}

	public void setValue( StyledText2 text ) {
		renderer.setTarget( text );
		updateLayout();
		repaint();
	}

	public void setAlignment( TextAlignment alignment ) {
		// Skips the indent update and repaint when the alignment is unchanged. The field starts
		// null, so the first non-null value always applies.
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
	public void setState( State s ) {
		super.setState( s );
		updateForeground();
	}

	private void updateForeground() {
		renderer.setColor( pickForegroundColor() );
	}

	private Color pickForegroundColor() {
		// A disabled state takes precedence over background darkness.
		if ( getState() == State.DISABLED ) {
			return ColorConstants.gray;
		}
		if ( isDarkWithAlpha( getBackgroundColor(), getAlpha() ) ) {
			return ColorConstants.white;
		}
		return ColorConstants.black;
	}

	/* layout */

	@Override
	protected void updateLayout() {
		// Width is the text width plus 10. Height comes from the painter's padded row height, not
		// from the text.
		setPreferredSize( renderer.getPreferredSize().width + 10, getPainter().getPaddedRowHeight( getFont() ) );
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
		Dimension textSize = renderer.getPreferredSize();
		int textX;
		if ( alignment == TextAlignment.CENTER_LITERAL ) {
			// With x 10, width 100 and text 40 wide: centered gives 40, right gives 66 (4 pixels
			// in from the edge), and left gives 14.
			textX = x + ( width - textSize.width ) / 2;
		} else if ( alignment == TextAlignment.RIGHT_LITERAL ) {
			textX = x + width - textSize.width - 4;
		} else {
			textX = x + 4;
		}
		// Centers the text vertically: a height of 20 and a text height of 14 place it 3 pixels
		// below y.
		renderer.paintAt( g, textX, y + ( height - textSize.height ) / 2 );

		// decorate
		if ( getState() == State.FOCUSED ) {
			// The border is blue when focused, gray when disabled, and otherwise uses the text
			// color.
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
		super.dispose();
		renderer.clearContent();
	}

}
