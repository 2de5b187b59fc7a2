/*
 * Adds no members to IFigure; it only marks a separate figure type.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface DecorFigure extends IFigure {
}
