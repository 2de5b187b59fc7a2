/*
 * Hosts a LinkSectionViewer as a workbench page tied to one screen editor. init routes the page
 * site's selection provider to the editor's, so the listener added in createControl hears editor
 * selections and feeds each structured selection to the viewer. The workbench-part selection
 * callback only tracks which part sent the last structured selection and keeps a part listener on
 * that part's page. setActionBars reuses the editor's undo, redo, save and export actions.
 * setFocus needs createControl to have run, since it uses the viewer.
 */
package com.ralnelin.ui.editors.screen.links;

import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;

public class LinkView2 extends Page implements LinkPage, IAdaptable,
		ISelectionChangedListener {

	IWorkbenchPart contributingPart;
	private LinkViewPartListener partListener = new LinkViewPartListener(this);
	LinkSectionViewer viewer;
	private ScreenEditor editor;

	public LinkView2(ScreenEditor editor) {
		this.editor = editor;
	}

	@Override
	public void init(IPageSite site) {
		super.init(site);
		// Must run before createControl, which registers this page on the site's provider.
		site.setSelectionProvider(editor.getSite().getSelectionProvider());
	}

	@Override
	public void createControl(Composite parent) {
		viewer = new LinkSectionViewer(parent, editor);
		// Seeds the viewer with the graphical viewer's current selection, so the page shows
		// sections before the next selection change.
		updateInput(editor.getGraphicalViewer().getSelection());
		getSite().getSelectionProvider().addSelectionChangedListener(this);
		PlatformUI
				.getWorkbench()
				.getHelpSystem()
				.setHelp(
						viewer.getControl(),
						"com.ralnelin.ui.user_interface/links");
	}

	@Override
	public Control getControl() {
		if (viewer == null) {
			return null;
		} else {
			return viewer.getControl();
		}
	}

	@Override
	public void setFocus() {
		viewer.giveFocus();
	}

	/**
	 * Non-structured selections are ignored, leaving the previous sections in place.
	 */
	protected void updateInput(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			viewer.setInput(((IStructuredSelection) selection).toArray());
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		updateInput(event.getSelection());
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (viewer == null) {
			return;
		}
		// The part listener is removed from the previous part's page before a new part is
		// recorded; a non-structured selection leaves no contributing part.
		if (this.contributingPart != null) {
			this.contributingPart.getSite().getPage().removePartListener(partListener);
			this.contributingPart = null;
		}
		if (selection instanceof IStructuredSelection) {
			this.contributingPart = part;
		}
		if (this.contributingPart != null) {
			this.contributingPart.getSite().getPage()
					.addPartListener(partListener);
		}
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		return null;
	}

	@Override
	public void setActionBars(IActionBars actionBars) {
		super.setActionBars(actionBars);
		ActionRegistry actionRegistry = editor.getActionRegistry();
		// Each id is looked up in the editor's action registry, so these global commands act on
		// the editor while this page is active.
		String[] globalActions = {
				ActionFactory.UNDO.getId(),
				ActionFactory.REDO.getId(),
				"com.ralnelin.ui.saveAsImage",
				"com.ralnelin.ui.saveAsImageToClipboard",
				"com.ralnelin.ui.exportToPdf",
				"com.ralnelin.ui.exportToHtml",
				ActionFactory.SAVE.getId()
		};
		for (int i = 0; i < globalActions.length; i++) {
			String id = globalActions[i];
			actionBars.setGlobalActionHandler(id, actionRegistry.getAction(id));
		}
	}

	@Override
	public void dispose() {
		getSite().getSelectionProvider().removeSelectionChangedListener(this);
		if (this.contributingPart != null) {
			this.contributingPart.getSite().getPage()
					.removePartListener(partListener);
		}
		if (viewer != null) {
			viewer.dispose();
			viewer = null;
		}
		super.dispose();
	}

	public void commitChanges() {
		if (viewer != null) {
			viewer.commit();
		}
	}
}
