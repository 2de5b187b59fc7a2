/*
 * Base for text surfaces that keeps plain settings in fields and derives bold, italic and bold
 * italic fonts from the base font on demand. The derived fonts belong to this object. Each is
 * created against its device the first time a getter asks, and disposed when setFont or
 * clearContent replaces or drops them. getPreferredSize passes the stored maximum width to
 * getPreferredSizeForWidth.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Settings of a styled text surface: model, font and its bold/italic variants, wrap, spacing,
 * alignment (kept as the indent), maximum width (also answered as the line count) and color.
 */
abstract class FigureBase implements TextSurface {

	private final Device device;
	private StyledText2 model;
	private Font font;
	/** Bold, italic and bold italic variants of font, made on first use. */
	private final Font[] variants = new Font[3];
	private boolean wrap;
	private int spacing;
	private int alignment = SWT.LEFT;
	/**
	 * -1 means no width limit; values are stored through widthFor, so any other value is at least
	 * 1.
	 */
	private int maxWidth = -1;
	private Color color = ColorConstants.black;

	protected FigureBase(Device device) {
		this.device = device;
	}

	/**
	 * -1 stays unlimited; any other width is at least 1, the narrowest a TextLayout accepts.
	 */
	public static int normalizeWidth(int width) {
		// -1 gives -1, 0 or -5 give 1, and 200 gives 200.
		return width == -1 ? -1 : Math.max(1, width);
	}

	/**
	 * Hook called by setMaxWidth, so an override adjusts every width that is stored.
	 */
	protected int widthFor(int hint) {
		return normalizeWidth(hint);
	}

	public Device getDevice() {
		return device;
	}

	public Display getDisplay() {
		// A printer or any other device that is not a display falls back to the default display.
		return device instanceof Display ? (Display) device : Display.getDefault();
	}

	public StyledText2 getModel() {
		return model;
	}

	public void setModel(StyledText2 model) {
		this.model = model;
	}

	public TextTarget getTarget() {
		return model;
	}

	public Dimension getPreferredSize() {
		return getPreferredSizeForWidth(maxWidth);
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		// Variants of the old font are disposed before the new one is set, so the next getter
		// derives from the new font; the base font itself is not disposed here.
		disposeVariants();
		this.font = font;
	}

	public Font getBaseFont() {
		return font;
	}

	public Font getPrimaryFont() {
		return getVariant(0, SWT.BOLD);
	}

	public Font getSecondaryFont() {
		return getVariant(1, SWT.ITALIC);
	}

	public Font getTertiaryFont() {
		return getVariant(2, SWT.BOLD | SWT.ITALIC);
	}

	private Font getVariant(int index, int style) {
		// No variant is made while there is no base font; the getter returns null and tries again
		// on the next call.
		if (variants[index] == null && font != null) {
			// Each style has a fixed slot (0 bold, 1 italic, 2 both), so each variant is created
			// once per base font.
			variants[index] = FontDescriptor.createFrom(font).withStyle(style).createFont(device);
		}
		return variants[index];
	}

	private void disposeVariants() {
		for (int i = 0; i < variants.length; i++) {
			if (variants[i] != null) {
				variants[i].dispose();
				variants[i] = null;
			}
		}
	}

	public boolean isWrap() {
		return wrap;
	}

	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	public int getSpacing() {
		return spacing;
	}

	public void setSpacing2(int spacing) {
		this.spacing = spacing;
	}

	public int getIndent() {
		return alignment;
	}

	public void setIndent(int alignment) {
		this.alignment = alignment;
	}

	protected int getAlignment() {
		return alignment;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = widthFor(maxWidth);
	}

	public int getLineCount() {
		return maxWidth;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Drops the model and the font variants this surface made.
	 */
	public void clearContent() {
		model = null;
		disposeVariants();
	}

}
