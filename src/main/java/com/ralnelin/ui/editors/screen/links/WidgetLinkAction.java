/*
 * Edits the link of the selected widgets as one link section: the first selected object supplies
 * the shown link, and a change is written to every selected object in one undoable compound
 * command.
 */
package com.ralnelin.ui.editors.screen.links;

import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.ObjectUtils;
import com.ralnelin.ui.SetValueCommand;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.WidgetLinks;

import org.eclipse.gef.commands.CompoundCommand;

public class WidgetLinkAction extends LinkSection {

	private final Object[] widgets;

	public WidgetLinkAction(Object[] widgets) {
		this.widgets = widgets;
	}

	@Override
	protected LinkSupport getLinkSupport() {
		return (LinkSupport) getSelectedObjects()[0];
	}

	@Override
	protected void applyChanges() {
		if (!ObjectUtils.isEqual(originalLink, link)) {
			CompoundCommand command = new CompoundCommand();
			Object[] os = getSelectedObjects();
			for (int i = 0; i < os.length; i++) {
				command.add(new SetValueCommand((LinkSupport) os[i], ModelPackage.Literals.LINK_SUPPORT__LINK, link));
			}
			if (link == null) {
				command.setLabel("Remove Link");
			} else {
				// Set Link is used only for a first link on a single object; two widgets getting a
				// link where they had none are labelled Change Link.
				if (originalLink == null && os.length == 1) {
					command.setLabel("Set Link");
				} else {
					command.setLabel("Change Link");
				}
			}
			getPropertiesForm().getCommandStack2().execute(command);
		}
	}

	@Override
	public String getLabelText() {
		// A single widget with no items and non-blank text labels the row with its truncated text;
		// every other case falls back to Link:.
		if (this.widgets.length == 1) {
			Widget widget = (Widget) this.widgets[0];
			if (!WidgetLinks.hasItems(widget)) {
				String text = widget.getText();
				if (!StringUtil.isBlankText(text)) {
					return truncateText(text) + ":";
				}
			}
		}
		return "Link:";
	}
}
