/*
 * Draw2D figure holding one rollover button, centered by CenteredLayout. The button's label shows
 * the icon and the text while the figure is wider than the button's preferred width. Otherwise it
 * shows only the icon, and the text moves into a tooltip. The width is measured when the figure is
 * added to a parent and re-checked whenever the bounds change width.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.Button;
import org.eclipse.draw2d.ButtonBorder;
import org.eclipse.draw2d.ButtonBorder.ButtonScheme;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class CollapsibleButtonFigure extends Figure {

	private final static int STATE_TEXT = 0;
	private final static int STATE_ICON = 1;

	private final Button button;
	private final Label label;
	private final String text;
	private int state;
	private int lastWidth;
	private int preferredWidth;

	public CollapsibleButtonFigure(String text, Image icon) {
		setLayoutManager(new CenteredLayout());
	    button = new Button("", null); //$NON-NLS-1$
	    button.setRequestFocusEnabled(false);
	    button.setFocusTraversable(false);
	    button.setRolloverEnabled(true);
	    button.setOpaque(false);
	    button.setBorder(createBorder());
	    this.text = text;
	    label = new Label(text);
	    // getIconLabel relies on the button's first child being the Label that carries the icon
	    // and text.
	    getIconLabel().setIconTextGap(6);
	    getIconLabel().setIcon(icon);
	    getIconLabel().setText(text);
	    state = STATE_TEXT;
	    add(button);
	}

	private static ButtonBorder createBorder() {
		Color c = UIPlugin.getDisplay2().getSystemColor(SWT.COLOR_LIST_SELECTION);
		return new ButtonBorder(new ButtonScheme(
				new Color[] { c }, new Color[] { c },
				new Color[] { c, c }, new Color[] { c, c }));
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// Measured with whatever the label shows at this moment; right after construction that is
		// the full text.
		preferredWidth = button.getPreferredSize().width;
	}

	public void addButtonListener(ActionListener listener) {
		button.getModel().addActionListener(listener);
	}

	private Label getIconLabel() {
		return (Label)button.getChildren().get(0);
	}

	@Override
	protected void fireFigureMoved() {
		int width = getBounds().width;
		if (width != lastWidth) {
			// With preferredWidth 90, a width of 120 shows the text, while 90 or 80 shows only the
			// icon. lastWidth limits this work to real width changes.
			if (preferredWidth < width) {
				if (state != STATE_TEXT) {
					state = STATE_TEXT;
					getIconLabel().setText(text);
					button.setToolTip(null);
				}
			} else {
				if (state != STATE_ICON) {
					state = STATE_ICON;
					getIconLabel().setText(""); //$NON-NLS-1$
					button.setToolTip(label);
				}
			}
			lastWidth = width;
		}
		super.fireFigureMoved();
	}
}
