/*
 * Stacks the title label on top of the screen figure, and makes both as wide as the screen's
 * preferred width. The preferred size is the screen's preferred size grown by the label's height;
 * for example, a 150×150 screen with an 18-pixel label gives 150×168.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

class PanelLayout extends AbstractLayout {
	final PanelEditPart3 owner;
	
	PanelLayout(PanelEditPart3 owner) {
		this.owner = owner;
	}
	
	@Override
	protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
		return owner.screenFigure.getPreferredSize().getExpanded(0, owner.titleLabel.getPreferredSize().height);
	}

	public void layout(IFigure container) {
		Rectangle area = container.getClientArea();
		Dimension screenSize = owner.screenFigure.getPreferredSize();
		Dimension labelSize = owner.titleLabel.getPreferredSize();

		owner.titleLabel.setBounds(new Rectangle(area.getLocation(), new Dimension(screenSize.width, labelSize.height)));
		// The screen starts at the label's bottom-left corner, so it depends on the label bounds
		// set on the line before.
		owner.screenFigure.setBounds(new Rectangle(owner.titleLabel.getBounds().getBottomLeft(), screenSize));
	}
}
