/*
 * Action that opens the workbench Properties view and points it at the part given at construction;
 * isPropertySheetOpen reports whether that view is visible right now. Both methods first resolve
 * the active window and page, and they give up quietly when either one is null.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class PropertiesAction extends Action {

	public final static String PROPERTIES_ACTION_ID = ActionFactory.PROPERTIES.getId();
	public static final String FILE_PROPERTIES_ID = "org.eclipse.ui.file.properties";
	
	private IWorkbenchPart part;

	public PropertiesAction(IWorkbenchPart part) {
		this.part = part;
		setId(PROPERTIES_ACTION_ID);
		setText("P&roperties");
		setActionDefinitionId(FILE_PROPERTIES_ID);
	}

	public boolean isPropertySheetOpen() {
		String PROPERTY_SHEET_ID = "org.eclipse.ui.views.PropertySheet";
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			return false;
		}
		IWorkbenchPage page = window.getActivePage();
		if (page == null) {
			return false;
		}
		IViewPart part = page.findView(PROPERTY_SHEET_ID);
		if (part == null) {
			return false;
		}
		// A view that exists but is hidden behind another tab counts as not open.
		return page.isPartVisible(part);
	}

	@Override
	public void run() {
		try {
			String PROPERTY_SHEET_ID = "org.eclipse.ui.views.PropertySheet";
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window == null) {
				return;
			}
			IWorkbenchPage page = window.getActivePage();
			if (page == null) {
				return;
			}
			IViewPart propertySheet = page.showView(PROPERTY_SHEET_ID);
			// showView activates the new view, so the part is activated again here to make the
			// sheet follow this part's selection. bringToTop then keeps the sheet visible without
			// taking focus.
			page.activate(part);
			page.bringToTop(propertySheet);
		}
		catch (PartInitException e) {
			UIPlugin.showError(e);
		}
	}
}
