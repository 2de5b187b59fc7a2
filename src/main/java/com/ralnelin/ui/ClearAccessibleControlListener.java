/*
 * Only the role query is answered. Every other accessibility query keeps the do-nothing defaults
 * of AccessibleControlAdapter.
 */
package com.ralnelin.ui;

import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;

/**
 * The clear label is announced as a push button.
 */
class ClearAccessibleControlListener extends AccessibleControlAdapter {
    final ScreenPaletteViewer viewer;

    ClearAccessibleControlListener(ScreenPaletteViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void getRole(AccessibleControlEvent e) {
        e.detail = ACC.ROLE_PUSHBUTTON;
    }
}
