/*
 * Callback that receives an SWT Rectangle through its single setBounds method.
 */
package com.ralnelin.ui;

import org.eclipse.swt.graphics.Rectangle;

public interface BoundsListener {
    void setBounds(Rectangle bounds);
}
