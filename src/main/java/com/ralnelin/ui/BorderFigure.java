/*
 * Declares no members beyond IFigure; it serves only as a distinct type.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface BorderFigure extends IFigure {
}
