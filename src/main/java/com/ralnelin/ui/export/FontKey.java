/*
 * Value key whose equals and hashCode use the name, height and style, so two FontData with the
 * same three values share one cached base font.
 */
package com.ralnelin.ui.export;

import org.eclipse.swt.graphics.FontData;

/**
 * Cache key of a PDF base font: the SWT font's name, height and style.
 */
final class FontKey {
	private final String name;
	private final int height;
	private final int style;

	FontKey(FontData data) {
		this.name = data.getName();
		this.height = data.getHeight();
		this.style = data.getStyle();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FontKey)) {
			return false;
		}
		FontKey other = (FontKey) obj;
		return height == other.height && style == other.style
				&& (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		// Consistent with equals; for example, a null name with height 10 and style 1 gives 0 +
		// 310 + 1 = 311.
		return (name == null ? 0 : name.hashCode()) * 31 * 31 + height * 31 + style;
	}
}
