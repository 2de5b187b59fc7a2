/*
 * Callback given a rectangle and the target it belongs to.
 */
package com.ralnelin.ui.export;

import org.eclipse.draw2d.geometry.Rectangle;

interface FigureTargetVisitor {
	void visitTarget(Rectangle rectangle, FigureTarget target);
}
