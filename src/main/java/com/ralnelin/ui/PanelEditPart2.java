/*
 * Tree item for one panel in the storyboard outline, labelled with its 1-based position. It is
 * draggable through MovePanelEditPolicy, so a drag becomes a reorder in the parent storyboard.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.ui.editors.story.PanelUtils;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gef.EditPolicy;
import org.eclipse.swt.graphics.Image;

/**
 * A tree {@code EditPart} that displays a panel in the storyboard outline
 */
public class PanelEditPart2 extends ModelEditPart {

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new PanelComponentEditPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new MovePanelEditPolicy());
	}

	public void notifyChanged(Notification notification) {
		// Any notification refreshes only the label and icon; children are not recomputed.
		refreshVisuals();
	}

	protected String getText() {
		// The position comes from the parent's child list, so the third child gets "3. ". The
		// number goes stale unless the parent refreshes its children after changes, as
		// StoryboardEditPart does.
		int index = getParent().getChildren().indexOf(this);
		Panel panel = (Panel) getModelObject();
		String title = PanelUtils.getPanelLabel(panel, "Screen");
		return Integer.toString(index + 1) + ". " + title;
	}

	protected Image getImage() {
		WidgetIconRegistry editorSupport = UIPlugin.getInstance().getEditorSupport();
		return editorSupport.getImage("Screen");
	}

}
