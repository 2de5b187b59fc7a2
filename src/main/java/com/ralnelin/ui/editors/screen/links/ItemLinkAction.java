/*
 * Edits the link of one model item as a link section: the item supplies the link and the row
 * label, and a changed link is applied as an undoable command.
 */
package com.ralnelin.ui.editors.screen.links;

import com.ralnelin.model.Item;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.ui.ObjectUtils;
import com.ralnelin.ui.SetItemLinkCommand;
import com.ralnelin.ui.StringUtil;

import org.eclipse.gef.commands.Command;

public class ItemLinkAction extends LinkSection {

	private final Item item;

	public ItemLinkAction(Item item) {
		this.item = item;
	}

	public Item getItem() {
		return item;
	}

	@Override
	protected LinkSupport getLinkSupport() {
		return item;
	}

	@Override
	protected void applyChanges() {
		// Runs only when the edited link differs from the original one; a null link labels the
		// command as a removal.
		if (!ObjectUtils.isEqual(originalLink, link)) {
			Command command = new SetItemLinkCommand(item, link);
			if (link == null) {
				command.setLabel("Remove Link");
			} else {
				command.setLabel("Change Link");
			}
			getPropertiesForm().getCommandStack2().execute(command);
		}
	}

	@Override
	protected void refreshControls(Object input) {
		super.refreshControls(item);
	}

	@Override
	public String getLabelText() {
		return StringUtil.nullToEmpty(truncateText(item.getText())) + ":";
	}

}
