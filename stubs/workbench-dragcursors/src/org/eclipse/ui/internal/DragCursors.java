/*
 * Stand-in for org.eclipse.ui.internal.DragCursors, which GEF 3.2.100's FlyoutPaletteComposite links to and today's
 * workbench no longer has. Written from GEF's one call, getCursor(int), made while the palette is dragged to dock
 * it on the left (1) or on the right (2) side. Shipped as a fragment of org.eclipse.ui.workbench (see README).
 */
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public final class DragCursors {

	public static final int INVALID = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;

	private DragCursors() {
	}

	/** A system cursor: the display owns it, so callers must not dispose it. */
	public static Cursor getCursor(int position) {
		int style;
		switch (position) {
		case LEFT:
			style = SWT.CURSOR_SIZEW;
			break;
		case RIGHT:
			style = SWT.CURSOR_SIZEE;
			break;
		default:
			style = SWT.CURSOR_NO;
		}
		return Display.getCurrent().getSystemCursor(style);
	}
}
