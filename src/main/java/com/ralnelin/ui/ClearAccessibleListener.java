/*
 * Reads the tooltip from the viewer's clearLabel at query time, so a changed tooltip is announced
 * without updating this listener. Other queries keep the AccessibleAdapter defaults.
 */
package com.ralnelin.ui;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;

/**
 * Accessible name of the clear button, the same as its tooltip.
 */
class ClearAccessibleListener extends AccessibleAdapter {
    final ScreenPaletteViewer viewer;

    ClearAccessibleListener(ScreenPaletteViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void getName(AccessibleEvent e) {
        e.result = viewer.clearLabel.getToolTipText();
    }
}
