package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Sash;

/**
 * Splits its first two non-sash children above and below a horizontal sash; the layout is always
 * SashLayout.
 */
public class SashComposite extends Composite {

	final Sash sash;
	Control firstControl;
	Control secondControl;
	int sashWidth;
	int sashPosition;
	private final Listener sashListener = new SashEventListener(this);

	public SashComposite(Composite parent, int style) {
		// Only BORDER, SMOOTH and the orientation bits reach the composite.
		super(parent, filterStyle(style));
		
		super.setLayout(new SashLayout(this));
		int sash_style = SWT.HORIZONTAL;

		/*
		 * The BORDER and SMOOTH styles of the composite are also copied to the
		 * sash style.
		 */
		if ((style & SWT.BORDER) != 0)
			sash_style |= SWT.BORDER;
		if ((style & SWT.SMOOTH) != 0)
			sash_style |= SWT.SMOOTH;

		// The sash must exist before its preferred height can become the default sashWidth; a
		// horizontal sash's thickness is its y extent.
		sash = createSash(sash_style);
		
		// store default size
		sashWidth = sash.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
	}

	public void setSashWidth(int width) {
		checkWidget();
		if (sashWidth != width) {
			sashWidth = width;
			layout(false);
		}
	}

	public int getSashWidth() {
		checkWidget();
		return sashWidth;
	}

	/**
	 * Sets the sash position as a pixel offset from the top of the client
	 * area. Layout changes are triggered and selection listeners are
	 * notified.
	 */
	public void setSashPosition(int offset) {

		// Generate an event only if the sash position has actually changed.
		checkWidget();
		// Selection listeners are notified only when the value actually changes.
		if (sashPosition != offset) {
			sashPosition = offset;
			layout(false);
			notifyListeners(SWT.Selection, null);
		}
	}

	public int getSashPosition() {

		checkWidget();
		return sashPosition;
	}

	public void setToolTipText(String tooltip) {
		super.setToolTipText(tooltip);
		sash.setToolTipText(tooltip);
	}

	/**
	 * A sash selection event has occurred. Update the sash position and force
	 * a layout of the composite.
	 */
	void adjustSash(Event event) {
		updateControls();

		Rectangle clientArea = getClientArea();
		int currentY = event.y - clientArea.y;
		int otherY;
		
		// prevent resizing the sash over 50%
		otherY = clientArea.height / 2 - sash.getBounds().height;
		// Example: client height 400 and sash height 5 cap the offset at 195; event.y is rewritten
		// and doit cleared so the sash stops at that limit.
		if (currentY > otherY) {
			currentY = otherY;
			event.y = clientArea.y + otherY;
			event.doit = false;
		}

		/* Update the sash position unless the sash is still being dragged. */
		if (event.detail != SWT.DRAG) {
			// During a drag only the limit is applied; the position is committed when the drag
			// ends.
			setSashPosition(currentY);
		}
	}

	/**
	 * Layouts cannot be changed. All layout logic is encapsulated in the
	 * SashLayout class.
	 */
	public void setLayout(Layout layout) {
		// The argument is discarded, so the constructor calls super.setLayout to install
		// SashLayout.
		checkWidget();
	}

	/**
	 * Returns the style bits that are passed on to the composite: BORDER,
	 * SMOOTH and the orientation styles.
	 */
	static int filterStyle(int style) {
		return style & (SWT.BORDER | SWT.SMOOTH | SWT.LEFT_TO_RIGHT
				| SWT.RIGHT_TO_LEFT);
	}

	/**
	 * Constructs a Sash of the specified style and registers handlers to listen
	 * to selection events generated in the sash.
	 */
	private Sash createSash(int sash_style) {
		// The sash takes the composite's tooltip at creation; setToolTipText keeps both in step
		// later.
		Sash sash = new Sash(this, sash_style);
		sash.setToolTipText(getToolTipText());
		sash.addListener(SWT.Selection, sashListener);
		// The second colour pair replaces the first, so COLOR_WIDGET_BACKGROUND is what the sash ends up
		// with.
		Color c1 = getDisplay().getSystemColor(SWT.COLOR_BLUE);
		sash.setBackground(c1);
		sash.setForeground(c1);
		Color c2 = getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		sash.setBackground(c2);
		sash.setForeground(c2);
		return sash;
	}

	/**
	 * Find the first two controls in this composite that are not the sash.
	 * These will be laid out above and below the sash respectively.
	 */
	final void updateControls() {

		// Children are looked up only while a slot is empty; once both are found the result stays
		// cached. With fewer than two non-sash children a slot stays null.
		if (firstControl == null || secondControl == null) {
			secondControl = null;
			firstControl = null;

			Control[] controls = getChildren();
			for (int i = 0; i < controls.length; i++)
				if (!(controls[i] instanceof Sash)) {
					if (firstControl == null)
						firstControl = controls[i];
					else if (secondControl == null)
						secondControl = controls[i];
					else
						break;
				}
		}
	}

}
