/*
 * Supplies the date column text of the history table by passing each link's date to a
 * RelativeDateFormatter.
 */
package com.ralnelin.ui.export;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class UploadDateLabelProvider extends ColumnLabelProvider {
    private final RelativeDateFormatter dateFormatter;

    UploadDateLabelProvider() {
        this.dateFormatter = new RelativeDateFormatter();
    }

    public String getText(Object element) {
        UploadLink link = (UploadLink) element;
        return dateFormatter.format2(link.getDate());
    }
}
