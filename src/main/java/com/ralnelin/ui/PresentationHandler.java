/*
 * Acts as both the factory and the click listener for link hotspots. Each LinkFigure it creates
 * registers this object, so every click arrives in actionPerformed. That method reads the link
 * back from the figure's click handler source and dispatches to the PresentationWindow by link
 * kind.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.URI;

/**
 * Makes the link hotspots of a presentation and follows the clicked ones: a web link opens
 * outside, a back link goes to the previous screen, a screen link shows that screen. Broken links
 * do nothing.
 */
class PresentationHandler implements LinkFigureFactory, ActionListener {

	final PresentationWindow presentation;

	PresentationHandler(final PresentationWindow presentation) {
		this.presentation = presentation;
	}

	/**
	 * An item's hotspot covers the item; a widget's covers its measured size.
	 */
	public IFigure createLinkFigure(IFigure widgetFigure, LinkSupport link) {
		Rectangle rect;
		if (link instanceof Item) {
			Item item = (Item) link;
			// An item's rectangle uses the x and y it stores, while a widget's starts at 0,0 with
			// its measured size. Every link that is not an Item must be a Widget for the cast
			// below.
			rect = new Rectangle(item.getX(), item.getY(), item.getWidth(), item.getHeight());
		} else {
			Widget widget = (Widget) link;
			rect = new Rectangle(0, 0, widget.getMeasuredWidth(), widget.getMeasuredHeight());
		}
		// The window's link-enabled flag is read at creation time and passed to the figure.
		LinkFigure figure = new LinkFigure(widgetFigure, rect, link, presentation.areLinksEnabled());
		figure.getClickHandler().addActionListener(this);
		return figure;
	}

	public void actionPerformed(ActionEvent event) {
		LinkSupport link = ((LinkFigure) event.getSource()).getLink();
		URI uri = link.getLink();
		// A link with no target does nothing, before any kind check is made.
		if (uri == null) {
			return;
		}
		if (ScreenUtils.isExternalLink(link)) {
			ResourceManagers.openUrl(uri.toString());
		} else if (ScreenUtils.isBackLink(link)) {
			presentation.previous();
		} else if (!ScreenUtils.isBrokenLink(link)) {
			// The fragment is trimmed, so only the file part of the URI is passed on.
			presentation.openUri(uri.trimFragment());
		}
	}
}
