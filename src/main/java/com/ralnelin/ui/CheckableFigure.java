/*
 * Figure contract for controls receiving a checked flag and styled label data.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface CheckableFigure extends IFigure {
    void setChecked(boolean checked);
    void setData(StyledText2 data);
}
