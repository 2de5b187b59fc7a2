/*
 * Creates link figures for screen widgets and items and maps each link to a target: an external
 * path, a back target covering everything, or the index of the linked screen in the given array.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Item;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.Highlightable;
import com.ralnelin.ui.LinkFigureFactory;
import com.ralnelin.ui.ObjectUtils;
import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.URI;

public class ScreenLinkProvider implements LinkFigureFactory {
	private final Screen[] screens;
	private final boolean highlight;

	public ScreenLinkProvider(Screen[] screens) {
		this(screens, false);
	}

	/**
	 * With highlight on, the link areas are painted.
	 */
	protected ScreenLinkProvider(Screen[] screens, boolean highlight) {
		this.screens = screens;
		this.highlight = highlight;
	}

	public Highlightable createLinkFigure(IFigure owner, LinkSupport link) {
		FigureTarget target;
		if (ScreenUtils.isExternalLink(link)) {
			target = FigureTarget.ofPath(link.getLink().toString());
		}
		else if (ScreenUtils.isBackLink(link))
			target = FigureTarget.ofAll();
		else {
			int index = findScreenIndex(link);
			// A link to a screen that is not in the array gets no figure, so the caller receives
			// null.
			if (index == -1)
				return null;
			target = screenTarget(index);
		}
		Rectangle bounds;
		// Items carry their own position and size. Any other link is treated as a widget at origin
		// 0,0 with its measured size.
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

	/**
	 * The target of a link to the screen at this index of the screens array.
	 */
	protected FigureTarget screenTarget(int index) {
		// Overridable; by default the target is the index itself.
		return FigureTarget.ofIndex(index);
	}

	private int findScreenIndex(LinkSupport link) {
		URI screenUri = ResourceUris.getLinkUri(link);
		for (int i = 0; i < screens.length; i++) {
			Screen screen = screens[i];
			// The first screen whose resource URI equals the link URI is chosen, and null screens
			// and screens without a resource are skipped.
			if (screen != null && screen.eResource() != null && ObjectUtils.isEqual(screenUri, screen.eResource().getURI()))
				return i;
		}
		return -1;
	}
}
