package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

/**
 * A figure that marks a link of a widget or item on the link layer.
 */
public interface Highlightable extends IFigure {
}
