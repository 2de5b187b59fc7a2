/*
 * Implicitly public static final RGB values, which hold no SWT resources and need no disposal.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.RGB;

/**
 * Colours of the XML source view.
 */
public interface ColorConstants2 {
	RGB TAG_TEXT = new RGB(0, 0, 128);
	RGB CONTENT_TEXT = new RGB(0, 0, 0);
	RGB COMMENT_TEXT = new RGB(128, 0, 0);
	RGB STRING_TEXT = new RGB(0, 128, 0);
}
