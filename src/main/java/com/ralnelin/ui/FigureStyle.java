package com.ralnelin.ui;

import org.eclipse.swt.graphics.RGB;

/**
 * Style settings of a figure.
 */
public class FigureStyle implements Cloneable {
	public int start;
	public int length;
	
	public int fontStyle;
	
	/**
	 * <code>true</code> if the text is a link.
	 */
	public boolean link;

	public int linkStart;
	public int linkLength;
	
	/**
	 * <code>true</code> if the text is disabled.
	 */
	public boolean disabled;
	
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
		// Font style 0 is the value isDefault expects.
		fontStyle = 0;
	}

	/**
	 * The copy shares the RGB and FontSizeSpec objects with src.
	 */
	public FigureStyle(FigureStyle src) {
		start = src.start;
		length = src.length;
		fontStyle = src.fontStyle;
		link = src.link;
		linkStart = src.linkStart;
		linkLength = src.linkLength;
		disabled = src.disabled;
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
	 * Start, length, link start and link length are ignored here, as in isSameStyle.
	 */
	public boolean isDefault() {
		if (fontStyle != 0) return false;
		if (link) return false;
		if (disabled) return false;
		if (underline) return false;
		if (strikethrough) return false;
		if (foreground != null) return false;
		if (fontDescriptor != null) return false;
		if (background != null) return false;
		return true;
	}
	
	/**
	 * Compares style settings.
	 * Start, length, link start and link length are ignored.
	 */
	public boolean isSameStyle(FigureStyle other) {
		// other must not be null.
		if (fontStyle != other.fontStyle) return false;
		if (link != other.link) return false;
		if (disabled != other.disabled) return false;
		if (underline != other.underline) return false;
		if (strikethrough != other.strikethrough) return false;
		if (!ObjectUtils.isEqual(foreground, other.foreground)) return false;
		if (!ObjectUtils.isEqual(fontDescriptor, other.fontDescriptor)) return false;
		if (!ObjectUtils.isEqual(background, other.background)) return false;
		return true;
	}
}
