package com.ralnelin.ui;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

/**
 * Figure that follows the position of some other figure.
 * 
 */
public class OverlayFigure extends Figure implements AncestorListener {

	private final IFigure target;

	/**
	 * Creates a figure that draws itself at the position of the given figure.
	 * @param target	figure whose position is used
	 */
	public OverlayFigure(IFigure target, IFigure content) {
		this.target = target;
		setLayoutManager(new StackLayout());
		add(content);
	}

	/**
	 * The listener lives only while this figure is in a hierarchy. It is removed before
	 * super.removeNotify, so the target keeps no reference to a detached overlay.
	 */
	@Override
	public void addNotify() {
		super.addNotify();
		target.addAncestorListener(this);
	}

	@Override
	public void removeNotify() {
		target.removeAncestorListener(this);
		super.removeNotify();
	}

	/**
	 * Bounds change only when they differ. This stops the revalidate in this block from starting
	 * another change when validate calls back in.
	 */
	private void updateBounds() {
		Rectangle bounds = target.getBounds().getCopy();
		translateToOwnFrame(bounds);
		if (!getBounds().equals(bounds)) {
			setBounds(bounds);
			revalidate();
			repaint();
		}
	}

	/**
	 * Maps target coordinates through absolute space into this figure's own frame.
	 */
	private void translateToOwnFrame(Translatable t) {
		target.translateToAbsolute(t);
		translateToRelative(t);
	}

	/*---------------- Overriden Figure ----------------*/

	/**
	 * Updates the bounds from the target figure before validating.
	 * {@inheritDoc}
	 * @see org.eclipse.draw2d.Figure#validate()
	 */
	@Override
	public void validate() {
		// Bounds are refreshed before the children are laid out, so the layout uses the target's
		// current position.
		if (isValid()) return;
		updateBounds();
		super.validate();
	}

	/*---------------- AncestorListener ----------------*/

	public void ancestorAdded(IFigure ancestor) {
	}

	public void ancestorMoved(IFigure ancestor) {
		updateBounds();
	}

	public void ancestorRemoved(IFigure ancestor) {
	}
}
