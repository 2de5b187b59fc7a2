/*
 * When the font size combo loses focus, the typed text goes to TextSection.onFontSizeChanged, so a
 * size typed rather than picked from the list still gets applied.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FontSizeFocusListener extends FocusAdapter {
    final TextSection section;

    FontSizeFocusListener(TextSection section) {
        this.section = section;
    }

    @Override
	public void focusLost(FocusEvent e) {
        this.section.onFontSizeChanged();
    }
}
