package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

/**
 * Adds nothing to IFigure and serves purely as a separate type.
 */
public interface SpacerFigure extends IFigure {
}
