/*
 * Shows the link view for a single selected widget when WidgetLinks.hasLinkOrItems reports that it
 * has links or items. performAction opens the view by its id, gives activation back to the editor
 * and then brings the view to the front. It returns without doing anything when there is no active
 * window or page, and a PartInitException is reported through UIPlugin.showError.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Widget;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetLinks;
import com.ralnelin.ui.actions.SelectionActionBase;

import org.eclipse.gef.EditPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class LinksAction extends SelectionActionBase {

	public static final String ID = "com.ralnelin.ui.links";

	public LinksAction(IWorkbenchPart part) {
		super(part);
		setText("Links");
		setId(ID);
		setActionDefinitionId(ID);
		ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
		icons.setActionIcons(this, "links");
	}

	@Override
	public void performAction() {
		try {
			String viewId = "com.ralnelin.ui.linkView";
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window == null) {
				return;
			}
			IWorkbenchPage page = window.getActivePage();
			if (page == null) {
				return;
			}
			// showView activates the view, so the editor part is activated again afterwards;
			// bringToTop keeps the view visible without taking activation from the editor.
			IViewPart view = page.showView(viewId);
			page.activate(getWorkbenchPart());
			page.bringToTop(view);
		} catch (PartInitException e) {
			UIPlugin.showError(e);
		}
	}

	@Override
	protected boolean calculateEnabled() {
		if (getSelectionSize() != 1) {
			return false;
		}
		Object selected = getFirstSelected();
		if (!(selected instanceof EditPart)) {
			return false;
		}
		Object model = ((EditPart) selected).getModel();
		if (!(model instanceof Widget)) {
			return false;
		}
		return WidgetLinks.hasLinkOrItems((Widget) model);
	}

}
