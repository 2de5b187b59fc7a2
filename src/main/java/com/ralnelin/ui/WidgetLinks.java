package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.Master;
import com.ralnelin.model.Widget;

import org.eclipse.emf.common.util.EList;

/**
 * Static helpers that tell whether a widget or its items carry links.
 */
public class WidgetLinks {
    private WidgetLinks() {
    }

    /**
     * Returns whether the widget has a link or items.
     * 
     */
    public static boolean hasLinkOrItems(Widget widget) {
        return isLink(widget) || hasItems(widget);
    }

    /**
     * Returns whether the widget has items.
     * 
     */
    public static boolean hasItems(Widget widget) {
    	ItemSupport itemSupport = getItemSupport(widget);
        return itemSupport != null && !itemSupport.getItems().isEmpty();
    }

    /**
     * Returns whether the widget is a link.
     * 
     */
    public static boolean isLink(Widget widget) {
        return getLinkSupport(widget) != null;
    }

    /**
     * Returns whether the widget is a link but does not have linked items.
     * 
     */
    public static boolean isLinkOnly(Widget widget) {
        // isLink only needs link support; the link itself may be unset.
        return isLink(widget) && !hasLinkedItem(widget);
    }

    /**
     * Returns whether the widget has a link.
     * 
     * @see #hasItemsWithoutLink(Widget)
     */
    public static boolean hasActiveLink(Widget widget) {
        // Unlike isLink, this is true only when the link target is actually set.
        return hasLink(getLinkSupport(widget));
    }

    /**
     * Returns whether the widget has items but the widget itself does not have a link.
     * 
     */
    public static boolean hasItemsWithoutLink(Widget figure) {
        return hasItems(figure) && !hasActiveLink(figure);
    }

    /**
     * Returns whether the widget has linked items.
     * 
     */
    public static boolean hasLinkedItem(Widget widget) {
    	ItemSupport is = getItemSupport(widget);
        if (is == null)
            return false;

        EList<Item> items = is.getItems();
        for (int i = 0, len = items.size(); i < len; i++) {
            Item itemWithLink = items.get(i);
            // Stops at the first item whose link is set.
            if (hasLink(itemWithLink)) {
                return true;
            }
        }
        return false;
    }

    private static LinkSupport getLinkSupport(Widget widget) {
        // A Master supports links only when it wraps no single widget, or wraps one that supports
        // links. In both cases the master itself carries the link. Any other widget supports links
        // only if it implements LinkSupport.
        if (widget instanceof Master) {
        	Master master = (Master) widget;
            Widget delegate = WidgetUtils.getSingleWidget(master);
            if (delegate == null || delegate instanceof LinkSupport) {
                return master;
            }
        } else if (widget instanceof LinkSupport) {
            return (LinkSupport) widget;
        }
        return null;
    }

    private static ItemSupport getItemSupport(Widget widget) {
        return (ItemSupport) WidgetUtils.adapt(widget, ItemSupport.class);
    }

    private static boolean hasLink(LinkSupport linkSupport) {
        // Null link support counts as no link.
        return linkSupport != null && linkSupport.getLink() != null;
    }

}
