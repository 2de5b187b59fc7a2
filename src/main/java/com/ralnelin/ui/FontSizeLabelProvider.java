/*
 * Labels each FontSize entry of the size combo by its text in pixel units, the same form
 * showFontSize writes into the combo.
 */
package com.ralnelin.ui;

import com.ralnelin.model.FontSize;

import org.eclipse.jface.viewers.LabelProvider;

class FontSizeLabelProvider extends LabelProvider {
    final TextSection section;

    FontSizeLabelProvider(TextSection section) {
        this.section = section;
    }

    @Override
	public String getText(Object element) {
        return ((FontSize) element).toString(FontSize.Unit.PIXELS);
    }
}
