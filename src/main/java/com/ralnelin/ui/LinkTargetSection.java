/*
 * A property section for one linked widget: a label showing the widget's link target, and a
 * toolbar button tied to the editor's Links action. createControls builds the label and the button
 * once. refreshControls fills the label text and a tooltip from the current input. isApplicable
 * limits the section to a single selected widget that WidgetLinks reports as a link, and the
 * section itself edits nothing.
 */
package com.ralnelin.ui;

import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.editors.screen.actions.LinksAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Shows the link target of a single widget. The link is edited in the Links view, which the
 * section's button opens through the editor's Links action.
 */
public class LinkTargetSection extends PropertySection {

	/**
	 * Created in createControls, so refreshControls must not run before it.
	 */
	private CLabel targetLabel;

	public String getLabelText() {
		return "Link:";
	}

	@Override
	protected void createControls(Composite parent) {
		FormToolkit toolkit = getManagedForm().getToolkit();
		targetLabel = new CLabel(parent, SWT.NONE);
		toolkit.adapt(targetLabel, false, false);
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(targetLabel);

		ToolBar toolBar = createToolBar(parent);
		ToolItem linksItem = new ToolItem(toolBar, SWT.PUSH);
		linksItem.setToolTipText("Links");
		linksItem.setImage(getImage("links"));
		linksItem.addSelectionListener(new ActionSelectionListener(this));
	}

	@Override
	protected void refreshControls(Object input) {
		// The input is cast to LinkSupport, so the selected widget must implement it or a
		// ClassCastException follows.
		LinkSupport linkSupport = (LinkSupport) input;
		targetLabel.setText(formatLabel(ScreenUtils.getLinkLabel(linkSupport)));
		// Same hints as the Links view's link label.
		String tooltip;
		// No link gives no tooltip. A broken link is checked before a back link, so a link that is
		// both shows Broken Link.
		if (linkSupport.getLink() == null) {
			tooltip = null;
		} else if (ScreenUtils.isBrokenLink(linkSupport)) {
			tooltip = "Broken Link";
		} else if (ScreenUtils.isBackLink(linkSupport)) {
			tooltip = "Back Link";
		} else {
			tooltip = null;
		}
		targetLabel.setToolTipText(tooltip);
	}

	/**
	 * Opens the Links view for the editor's selection, which is this section's input.
	 */
	void handleSelection() {
		IAction action = getPropertiesForm().getEditor().getActionRegistry().getAction(LinksAction.ID);
		// A missing or disabled action makes the button do nothing instead of throwing.
		if (action != null && action.isEnabled()) {
			action.run();
		}
	}

	/**
	 * Nothing is edited here; the Links view applies link changes.
	 */
	@Override
	protected void applyChanges() {
	}

	@Override
	protected boolean isApplicable(Object[] inputs) {
		// Several inputs, or any input that is not a linked Widget, give no section.
		return inputs.length == 1 && inputs[0] instanceof Widget && WidgetLinks.isLink((Widget) inputs[0]);
	}
}
