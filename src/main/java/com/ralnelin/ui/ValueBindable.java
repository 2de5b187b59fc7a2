/*
 * Figure contract for receiving styled text data through setData.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface ValueBindable extends IFigure {
    void setData(StyledText2 data);
}
