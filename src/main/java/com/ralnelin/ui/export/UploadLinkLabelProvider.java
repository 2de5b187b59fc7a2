/*
 * Draws the link column of the history table as underlined text showing the link's URL. The text
 * is set in the JFace text font and in a link colour. The colour is fetched lazily on first use,
 * and dispose frees it only when this provider created it.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;

class UploadLinkLabelProvider extends StyledCellLabelProvider {
    private Color foreground;
    private boolean ownsColor;
    private Font font;

    public UploadLinkLabelProvider() {
    }

    public String getLinkText(Object element) {
        UploadLink link = (UploadLink) element;
        return link.getUrl().toString();
    }

    public Color getForeground(Object element) {
        return loadForeground();
    }

    private Color loadForeground() {
        if (foreground == null) {
            // From SWT version 4330 on, a system link colour owned by the display is used and not
            // disposed here. Older versions get a colour created from fixed RGB values, which this
            // provider must dispose.
            if (SWT.getVersion() >= 4330) {
                foreground = UIPlugin.getDisplay2().getSystemColor(SWT.COLOR_LINK_FOREGROUND);
                ownsColor = false;
            } else {
                foreground = new Color(UIPlugin.getDisplay2(), new RGB(0, 51, 153));
                ownsColor = true;
            }
        }
        return foreground;
    }

    private Font loadFont(ViewerCell cell) {
        // The text font comes from the JFace font registry and is not disposed by this provider.
        if (font == null)
            font = JFaceResources.getTextFont();
        return font;
    }

    public void update(ViewerCell cell) {
        super.update(cell);
        cell.setForeground(getForeground(cell.getElement()));
        cell.setText(getLinkText(cell.getElement()));
        cell.setFont(loadFont(cell));
        // A single style range covering every character of the cell text underlines the whole URL.
        StyleRange range = new StyleRange();
        range.underline = true;
        range.start = 0;
        range.length = cell.getText().length();
        cell.setStyleRanges(new StyleRange[]{range});
    }

    public void dispose() {
        super.dispose();
        if (foreground != null && ownsColor) {
            foreground.dispose();
            foreground = null;
        }
    }

}
