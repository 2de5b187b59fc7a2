/*
 * Fixes SetValueCommand to the link feature, so setting an item's link gets the same execute, redo
 * and undo behaviour.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.model.ModelPackage;

import org.eclipse.emf.common.util.URI;

/**
 * Sets the link of a list, menu or bar item.
 */
public class SetItemLinkCommand extends SetValueCommand {

	public SetItemLinkCommand(Item item, URI link) {
		super(item, ModelPackage.Literals.LINK_SUPPORT__LINK, link);
	}

}
