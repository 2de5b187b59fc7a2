/*
 * Places a small note handle at the top-right corner of a widget's area on an anchor figure. When
 * painted, it draws nothing and instead reports the handle's bounds, label and note to a hotspot
 * sink. The handle follows the anchor through an ancestor listener that is registered only while
 * this figure is in a hierarchy.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Widget;
import com.ralnelin.ui.NoteElement;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

class WidgetNoteFigure extends Figure implements NoteElement, AncestorListener {
	private static final int HANDLE_SIZE = 24;
	private final Widget widget;
	private String label;
	private final Rectangle bounds;
	private final IFigure anchorFigure;

	public WidgetNoteFigure(IFigure anchorFigure, Rectangle bounds, Widget w) {
		this.anchorFigure = anchorFigure;
		this.bounds = bounds;
		widget = w;
	}

	public Widget getWidget() { return widget; }
	public void setLabel(String label) { this.label = label; }

	private void updateBounds() {
		Rectangle r = anchorFigure.getBounds().getCopy();
		convertBounds(r);
		// For example, a widget box 80 wide at x 0 puts the 24-pixel handle 56 pixels right of the
		// anchor's left edge, level with the top of the box.
		r.x += bounds.x + bounds.width - HANDLE_SIZE;
		r.y += bounds.y;
		r.width = HANDLE_SIZE;
		r.height = HANDLE_SIZE;
		// Skipping an unchanged rectangle avoids the repaint and revalidation that setBounds
		// triggers.
		if (!getBounds().equals(r))
			setBounds(r);
	}
	
	private void convertBounds(Translatable _t) {
		anchorFigure.translateToAbsolute(_t);
		translateToRelative(_t);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		anchorFigure.addAncestorListener(this);
	}

	@Override
	public void removeNotify() {
		anchorFigure.removeAncestorListener(this);
		super.removeNotify();
	}

	public void ancestorAdded(IFigure ancestor) {}

	public void ancestorMoved(IFigure ancestor) {
		updateBounds();
	}

	public void ancestorRemoved(IFigure ancestor) {}

	@Override
	public void validate() {
		if (isValid())
			return;
		updateBounds();
		super.validate();
	}

	@Override
	protected void paintBorder(Graphics _g) {
		// do nothing
	}

	@Override
	protected void paintFigure(Graphics _g) {
		Rectangle bounds = getBounds();
		// The Graphics must also implement HotspotSink, or this cast throws ClassCastException.
		HotspotSink sink = (HotspotSink)_g;
		sink.addLabeledHotspot(bounds, label, widget.getNote());
	}
}
