/*
 * Picking an entry in the font size combo routes to TextSection.onFontSizeChanged, which parses
 * the combo text and commits the size when it is new.
 */
package com.ralnelin.ui;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class FontSizeSelectionListener implements ISelectionChangedListener {
    final TextSection section;

    FontSizeSelectionListener(TextSection section) {
        this.section = section;
    }

    @Override
	public void selectionChanged(SelectionChangedEvent event) {
        this.section.onFontSizeChanged();
    }
}
