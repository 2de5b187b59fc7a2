package com.ralnelin.ui;

import com.ralnelin.model.ColorDesc;

import org.eclipse.jface.resource.ColorDescriptor;
import org.eclipse.swt.graphics.RGB;

/**
 * Applies attributes found in list item text to the item being parsed.
 * <p>
 * Recognizes <tt>bg</tt> and <tt>bgcolor</tt> as the item background color.
 * </p>
 * 
 */
class ListItemBinder implements AttributeHandler {
	/** List item currently being parsed or <code>null</code>. */
	private StyleSettings pendingItem;

	final ListEditPart owner;

	ListItemBinder(ListEditPart owner) {
		this.owner = owner;
	}

	public void setItem(StyleSettings pendingItem) {
		this.pendingItem = pendingItem;
	}

	/**
	 * Only bg and bgcolor are handled, and values that do not parse are ignored. setItem() must
	 * have been called first. The color lives in the list's own manager and is freed on the next
	 * text change.
	 */
	public void onAttribute(String name, String value) {
		if ("bgcolor".equals(name) || "bg".equals(name)) {
			ColorDesc itemModel = ColorDesc.createFromString(value);
			if (itemModel != null) {
				RGB rgb = new RGB(itemModel.getRed(), itemModel.getGreen(), itemModel.getBlue());
				ColorDescriptor newBackgroundColor = ColorDescriptor.createFrom(rgb);
				pendingItem.background = owner.sharedResources().createColor(newBackgroundColor);
			}
		}
	}

	/**
	 * Ranges are ignored.
	 */
	public void onRange(int start, int end) {
	}
}
