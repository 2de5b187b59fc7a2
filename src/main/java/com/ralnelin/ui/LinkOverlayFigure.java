/*
 * A small icon placed at the bottom-right corner of an anchor rectangle inside an owner figure,
 * showing a link. The constructor classifies the link once as external, broken, back or normal,
 * which fixes the icon, the tooltip and whether clicks are handled. While attached, the overlay
 * listens to the owner's ancestors so that any move recomputes its bounds; validate does the same
 * when the figure is invalid. The four icons are loaded once and shared by every instance.
 */
package com.ralnelin.ui;

import com.ralnelin.model.LinkSupport;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.swt.graphics.Rectangle;

public class LinkOverlayFigure extends Figure implements Highlightable, AncestorListener {

	private static final Border MARGIN_BORDER = new MarginBorder(2);

	/**
	 * The icons are loaded when the class initializes, through the plugin's resource manager, so
	 * the plugin instance must be available by then.
	 */
	private static final Drawable normalIcon = loadIcon("icons/objects/link-overlay.svg");
	private static final Drawable brokenIcon = loadIcon("icons/objects/link-overlay-broken.svg");
	private static final Drawable externalIcon = loadIcon("icons/objects/link-overlay-external.svg");
	private static final Drawable backIcon = loadIcon("icons/objects/link-overlay-back.svg");

	/**
	 * Every icon kind is placed using the normal icon's size.
	 */
	private static final Rectangle iconBounds = new Rectangle(0, 0, normalIcon.getWidth(), normalIcon.getHeight());

	private final IFigure owner;
	private final org.eclipse.draw2d.geometry.Rectangle anchorBounds;
	private final LinkSupport link;

	private final Drawable icon;
	private final ClickHandler clickHandler;

	public LinkOverlayFigure(IFigure owner, org.eclipse.draw2d.geometry.Rectangle anchorBounds, LinkSupport link) {
		super();

		String tooltipText;
		boolean clickable;
		// The checks run in this order, so an external link never gets the broken or back icon.
		if (ScreenUtils.isExternalLink(link)) {
			clickable = true;
			tooltipText = link.getLink().toString();
			icon = externalIcon;
		} else if (ScreenUtils.isBrokenLink(link)) {
			clickable = false;
			tooltipText = "Broken Link: " + ScreenUtils.getLinkLabel(link);
			icon = brokenIcon;
		} else if (ScreenUtils.isBackLink(link)) {
			clickable = false;
			tooltipText = ScreenUtils.getLinkLabel(link);
			icon = backIcon;
		} else {
			clickable = true;
			tooltipText = ScreenUtils.getLinkLabel(link);
			icon = normalIcon;
		}

		this.owner = owner;
		this.anchorBounds = anchorBounds;
		this.link = link;

		setFocusTraversable(false);
		setToolTip(createLabel(tooltipText));
		// Only clickable links get a hand cursor and a ClickHandler; otherwise clickHandler stays
		// null.
		if (clickable) {
			setCursor(Cursors.HAND);
			this.clickHandler = new ClickHandler(this);
		} else {
			this.clickHandler = null;
		}
		setForegroundColor(ColorConstants.black);
	}

	private static Drawable loadIcon(String path) {
		UIPlugin plugin = UIPlugin.getInstance();
		ResourceDescriptor desc = ResourceDescriptor.fromURL(plugin.getBundle().getEntry(path));
		return (Drawable) plugin.getResourceManager().create(desc);
	}

	public LinkSupport getLink() {
		return link;
	}

	public void addActionListener(ActionListener listener) {
		// For a link that cannot be clicked, listeners are silently dropped.
		if (clickHandler != null) {
			clickHandler.addActionListener(listener);
		}
	}

	private Label createLabel(String text) {
		Label result = new Label(text);
		result.setBorder(MARGIN_BORDER);
		return result;
	}

	private void updateBounds() {
		org.eclipse.draw2d.geometry.Rectangle newBounds = owner.getBounds().getCopy();
		// The owner's bounds are mapped into this figure's coordinate space by way of absolute
		// coordinates.
		translateToOwner(newBounds);

		// The icon's bottom-right corner is aligned with the anchor's and nudged 2 pixels right:
		// an anchor at x=10, width 50, with a 16-wide icon gives an offset of 10+50−16+2 = 46.
		newBounds.x += anchorBounds.x + anchorBounds.width - iconBounds.width + 2;
		newBounds.y += anchorBounds.y + anchorBounds.height - iconBounds.height;
		newBounds.width = iconBounds.width;
		newBounds.height = iconBounds.height;

		// Bounds are set only when they actually differ, so moves that change nothing cause no
		// bounds update.
		if (!getBounds().equals(newBounds)) {
			setBounds(newBounds);
		}
	}

	private void translateToOwner(Translatable t) {
		owner.translateToAbsolute(t);
		translateToRelative(t);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The listener is registered on the owner, so moving the owner or any of its ancestors
		// repositions the overlay; removeNotify undoes the registration before the superclass.
		owner.addAncestorListener(this);
	}

	@Override
	public void removeNotify() {
		owner.removeAncestorListener(this);
		super.removeNotify();
	}

	@Override
	public void ancestorAdded(IFigure ancestor) {
		// ignore
	}

	@Override
	public void ancestorMoved(IFigure ancestor) {
		updateBounds();
	}

	@Override
	public void ancestorRemoved(IFigure ancestor) {
		// ignore
	}

	@Override
	public void validate() {
		// An already valid figure skips the bounds recomputation.
		if (isValid()) {
			return;
		}

		updateBounds();
		super.validate();
	}

	@Override
	protected void paintFigure(Graphics g) {
		org.eclipse.draw2d.geometry.Rectangle b = getBounds();
		icon.paint(g, b.x, b.y);
	}

	@Override
	protected void paintBorder(Graphics g) {
		// ignore
	}

}
