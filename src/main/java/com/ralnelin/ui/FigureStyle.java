package com.ralnelin.ui;

import org.eclipse.swt.graphics.RGB;

/**
 * Style settings of a figure.
 */
public class FigureStyle implements Cloneable {
	public int width;
	public int height;
	
	public int alpha;
	
	/**
	 * <code>true</code> if the text is bold.
	 */
	public boolean bold;

	public int fontSize;
	public int lineHeight;
	
	/**
	 * <code>true</code> if the text is italic.
	 */
	public boolean italic;
	
	/**
	 * <code>true</code> if the text is underline.
	 */
	public boolean underline;
	
	/**
	 * <code>true</code> if the text is strikethrough.
	 */
	public boolean strikethrough;
	
	public RGB foreground;
	public FontSizeSpec fontDescriptor;
	public RGB background;

	public FigureStyle() {
		// Alpha 0 is the value isDefault expects.
		alpha = 0;
	}

	/**
	 * The copy shares the RGB and FontSizeSpec objects with src.
	 */
	public FigureStyle(FigureStyle src) {
		width = src.width;
		height = src.height;
		alpha = src.alpha;
		bold = src.bold;
		fontSize = src.fontSize;
		lineHeight = src.lineHeight;
		italic = src.italic;
		underline = src.underline;
		strikethrough = src.strikethrough;
		foreground = src.foreground;
		fontDescriptor = src.fontDescriptor;
		background = src.background;
	}
	
	@Override
	protected Object clone()  {
		// A shallow copy. The class implements Cloneable, so the catch is not expected to run.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Width, height, font size and line height are ignored here, as in isSameStyle.
	 */
	public boolean isDefault() {
		if (alpha != 0) return false;
		if (bold) return false;
		if (italic) return false;
		if (underline) return false;
		if (strikethrough) return false;
		if (foreground != null) return false;
		if (fontDescriptor != null) return false;
		if (background != null) return false;
		return true;
	}
	
	/**
	 * Compares style settings.
	 * Width, height, font size and line height are ignored.
	 */
	public boolean isSameStyle(FigureStyle other) {
		// other must not be null.
		if (alpha != other.alpha) return false;
		if (bold != other.bold) return false;
		if (italic != other.italic) return false;
		if (underline != other.underline) return false;
		if (strikethrough != other.strikethrough) return false;
		if (!ObjectUtils.isEqual(foreground, other.foreground)) return false;
		if (!ObjectUtils.isEqual(fontDescriptor, other.fontDescriptor)) return false;
		if (!ObjectUtils.isEqual(background, other.background)) return false;
		return true;
	}
}
