/*
 * Plain holder that FontResolveTask passes back through a one-element array.
 */
package com.ralnelin.ui.export;

import java.awt.Font;

import org.eclipse.swt.graphics.FontData;

/**
 * An AWT font and the SWT font data it was made from (null when there is none).
 */
final class FontPair {
	final Font awtFont;
	final FontData swtData;

	FontPair(Font awtFont, FontData swtData) {
		this.awtFont = awtFont;
		this.swtData = swtData;
	}
}
