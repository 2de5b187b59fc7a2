package com.ralnelin.ui.export;

import com.ralnelin.model.Item;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.Highlightable;
import com.ralnelin.ui.LinkFigureFactory;
import com.ralnelin.ui.ObjectUtils;
import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.editors.screen.ScreenUtils2;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.URI;

/**
 * Builds the link areas of PDF pages: a link to an exported screen goes to that screen's page
 * (named as PdfExporter names screen pages), so pages stay reachable whatever notes pages lie in
 * between. Links to other screens get no area. With highlight on, the areas are painted.
 */
public class LinkedScreensHighlighter implements LinkFigureFactory {
	private final Screen[] screens;
	private final boolean highlight;

	public LinkedScreensHighlighter(Screen[] screens, boolean highlight) {
		this.screens = screens;
		this.highlight = highlight;
	}

	public Highlightable createLinkFigure(IFigure owner, LinkSupport link) {
		FigureTarget target;
		if (ScreenUtils2.isExternalLink(link)) {
			target = FigureTarget.ofPath(link.getLink().toString());
		}
		else if (ScreenUtils2.isBackLink(link))
			target = FigureTarget.ofAll();
		else {
			int index = findScreenIndex(link);
			if (index == -1)
				return null;
			target = FigureTarget.ofName(PdfExporter.screenPageName(index));
		}
		Rectangle bounds;
		if (link instanceof Item) {
			Item item = (Item)link;
			bounds = new Rectangle(item.getX(), item.getY(), item.getWidth(), item.getHeight());
		}
		else {
			Widget w = (Widget)link;
			bounds = new Rectangle(0, 0, w.getMeasuredWidth(), w.getMeasuredHeight());
		}
		return new LinkHighlightFigure(owner, bounds, target, highlight);
	}

	private int findScreenIndex(LinkSupport link) {
		URI screenUri = ResourceUris.getLinkUri(link);
		for (int i = 0; i < screens.length; i++) {
			Screen screen = screens[i];
			if (screen != null && screen.eResource() != null && ObjectUtils.isEqual(screenUri, screen.eResource().getURI()))
				return i;
		}
		return -1;
	}
}
