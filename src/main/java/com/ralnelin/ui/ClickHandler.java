/*
 * The handler registers itself on the figure in its constructor. The armed flag then links press
 * and release, and both events are consumed while armed, so the press and release are marked as
 * handled. Listeners run in the order they were added, all with the same event.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;

/**
 * Turns a left-button press and release on a figure into an ActionEvent whose source is the
 * figure. A release outside the figure cancels the click.
 */
public class ClickHandler implements MouseListener {

	private final IFigure figure;
	private final List listeners = new ArrayList();
	private boolean armed;

	public ClickHandler(IFigure figure) {
		this.figure = figure;
		figure.addMouseListener(this);
	}

	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	public void mousePressed(MouseEvent me) {
		// Any other button disarms, so a right press between a left press and its release cancels
		// the pending click.
		armed = me.button == 1;
		if (armed) {
			me.consume();
		}
	}

	public void mouseReleased(MouseEvent me) {
		if (!armed) {
			return;
		}
		armed = false;
		me.consume();
		if (figure.containsPoint(me.getLocation())) {
			ActionEvent event = new ActionEvent(figure);
			for (int i = 0; i < listeners.size(); i++) {
				((ActionListener) listeners.get(i)).actionPerformed(event);
			}
		}
	}

	public void mouseDoubleClicked(MouseEvent me) {
		// a double click fires through its press and release
	}

}
