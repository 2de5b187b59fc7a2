/*
 * Only a distinct subtype of IFigure; it declares nothing.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

public interface MarkerFigure2 extends IFigure {
}
