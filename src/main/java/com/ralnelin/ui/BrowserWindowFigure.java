/*
 * Draws a browser window from two images, a full frame and a chrome strip over its top, with a
 * title and an address painted in regions taken from the chrome image, plus a scrollbar track on
 * the right below the chrome when the thumb is visible. layoutImages scales the images to the
 * bounds, adjust turns the chrome height and track width into content insets, and paintFigure
 * draws in the same geometry. setEndpoints supplies both texts.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Font;

/**
 * A figure drawing browser with scrollbar.
 * 
 */
public class BrowserWindowFigure extends ScrollbarFigure2 implements EndpointFigure, InsetsAdjuster {
	private final ImageHolder browserFrame;
	private final ImageHolder chromeFrame;
	private EditableTextSurface titleLabel = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());
	private EditableTextSurface addressLabel = TextFactory.createTextFigure(UIPlugin.getDisplay2(), getOwner());

	public BrowserWindowFigure(ResourceEditPart owner) {
		super(owner);
		this.browserFrame = createImage("browser");
		this.chromeFrame = createImage("browser_chrome");
	}

	@Override
	protected void updateLayout() {
		setPreferredSize(this.browserFrame.getSize());
	}

	/**
	 * The top inset and the track's top both use the chrome height minus one, so content and track
	 * start one pixel inside the chrome's lower edge; the right inset is reserved only while the
	 * thumb is visible.
	 */
	public Insets adjust(Insets padding) {
		padding.top = getChromeHeight() - 1;
		padding.left = 0;
		padding.right = this.thumbVisible ? getTrackLength() - 2 : 0;
		padding.bottom = 0;
		return padding;
	}

	@Override
	public void setText(String text) {
		// Do nothing
	}

	@Override
	public void setFont(Font f) {
		this.titleLabel.setFont(f);
		this.addressLabel.setFont(f);
		super.setFont(f);
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		final Rectangle bounds = getBounds();
		browserFrame.paint(graphics, bounds.x, bounds.y);
		graphics.setBackgroundColor(ColorConstants.white);
		chromeFrame.paint(graphics, bounds.x, bounds.y);
		graphics.setAlpha(255);
		if (!this.titleLabel.getTarget().isEmpty()) {
			Dimension d = titleLabel.getPreferredSize();
			// The title is centred both ways in the rectangle reported for "ws-title".
			Rectangle titleBounds = chromeFrame.measureDisabledText("ws-title", Rectangle.SINGLETON);
			titleLabel.paintAt(graphics, bounds.x + titleBounds.x + (titleBounds.width - d.width) / 2, bounds.y
					+ titleBounds.y + (titleBounds.height - d.height) / 2);
		}
		if (!this.addressLabel.getTarget().isEmpty()) {
			Dimension d = addressLabel.getPreferredSize();
			// The address starts at the left of its region and is centred only vertically.
			Rectangle addrBounds = chromeFrame.measureDisabledText("ws-address", Rectangle.SINGLETON);
			addressLabel.paintAt(graphics, bounds.x + addrBounds.x, bounds.y + addrBounds.y
					+ (addrBounds.height - d.height) / 2);
		}
		if (this.thumbVisible) {
			paintContents(graphics, bounds.x + bounds.width - getTrackLength(), bounds.y + getChromeHeight() - 1);
		}
	}

	/**
	 * The track spans the height minus the chrome plus one pixel: bounds 400 high with an 80-pixel
	 * chrome give a 321-pixel track.
	 */
	@Override
	protected void layoutImages(Rectangle bounds) {
		browserFrame.setBoundsSize(bounds);
		chromeFrame.setScale(bounds.width, getChromeHeight());
		Dimension d = bounds.getSize();
		d.width = getTrackLength();
		d.height -= getChromeHeight() - 1;
		track.setScale(d.width, d.height);
	}

	private int getChromeHeight() {
		return this.chromeFrame.getImageData().getHeight();
	}

	public void setEndpoints(StyledText2 title, StyledText2 address) {
		this.titleLabel.setTarget(title);
		this.addressLabel.setTarget(address);
		repaint();
	}

	@Override
	public void dispose() {
		super.dispose();
		this.titleLabel.clearContent();
		this.addressLabel.clearContent();
	}
}
