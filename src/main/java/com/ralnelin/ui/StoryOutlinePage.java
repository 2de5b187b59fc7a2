/*
 * Outline page that shows the story editor's storyboard as a tree and routes workbench global
 * actions to the editor's actions while the page is active. init activates the editor's context,
 * binds nine global action ids to the editor's registry, and adds decorated send-backward and
 * bring-forward buttons to the page toolbar. createControl sets up the tree viewer with the
 * editor's edit domain, key handler and context menu, and registers it with the editor's viewer
 * manager. dispose undoes that registration, clears the editor's outline page, and detaches the
 * toolbar decorators.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.actions.ActionDecorator;
import com.ralnelin.ui.editors.story.StoryEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.part.IPageSite;

public class StoryOutlinePage extends ContentOutlinePage {

	private final StoryEditor storyEditor;
	/**
	 * Decorators created in init, kept so dispose can detach each one.
	 */
	private final List toolbarActions = new ArrayList();

	public StoryOutlinePage(StoryEditor editor) {
		super(new OutlineViewer());
		this.storyEditor = editor;
	}

	@Override
	public void init(IPageSite pageSite) {
		super.init(pageSite);
		IContextService contextService = (IContextService) pageSite.getService(IContextService.class);
		// Activates the context so that handlers and key bindings scoped to it also apply in the
		// outline.
		contextService.activateContext("com.ralnelin.ui.context");

		ActionRegistry registry = storyEditor.getActionRegistry();
		IActionBars bars = pageSite.getActionBars();
		String[] actionIds = new String[] {
				ActionFactory.UNDO.getId(),
				ActionFactory.REDO.getId(),
				ActionFactory.DELETE.getId(),
				"com.ralnelin.ui.exportToPdf",
				"com.ralnelin.ui.exportToHtml",
				"com.ralnelin.ui.bringForward",
				"com.ralnelin.ui.bringToFront",
				"com.ralnelin.ui.sendBackward",
				"com.ralnelin.ui.sendToBack"
		};
		for (int i = 0; i < actionIds.length; i++) {
			String actionId = actionIds[i];
			// An id missing from the registry yields null, which leaves that global action without
			// a handler in this page.
			bars.setGlobalActionHandler(actionId, registry.getAction(actionId));
		}

		IToolBarManager toolbarManager = bars.getToolBarManager();
		ActionIconRegistry iconRegistry = UIPlugin.getInstance().getActionIcons();

		// Each toolbar button is a decorator around the registry action and carries its own icon;
		// it is recorded in toolbarActions so dispose can detach it.
		ActionDecorator sendBackwardToolbarAction = new ActionDecorator(registry.getAction("com.ralnelin.ui.sendBackward"));
		iconRegistry.setActionIcons(sendBackwardToolbarAction, "down");
		toolbarActions.add(sendBackwardToolbarAction);
		toolbarManager.add(sendBackwardToolbarAction);

		ActionDecorator bringForwardToolbarAction = new ActionDecorator(registry.getAction("com.ralnelin.ui.bringForward"));
		iconRegistry.setActionIcons(bringForwardToolbarAction, "up");
		toolbarActions.add(bringForwardToolbarAction);
		toolbarManager.add(bringForwardToolbarAction);

		bars.updateActionBars();
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);

		EditPartViewer viewer = getViewer();
		// Sharing the editor's edit domain puts outline commands on the editor's command stack, so
		// undo and redo cover both views.
		viewer.setEditDomain(storyEditor.getEditDomain());

		viewer.setEditPartFactory(new StoryEditPartFactory());
		viewer.setContextMenu(new EditorContextMenuProvider(viewer, storyEditor.getActionRegistry()));
		viewer.addDropTargetListener(new TemplateTransferDropTargetListener(viewer));
		viewer.setKeyHandler(storyEditor.getKeyHandler());
		viewer.setContents(storyEditor.getModel());

		PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), "com.ralnelin.ui.user_interface/outline");

		storyEditor.getViewerManager().addViewer(viewer);
	}

	@Override
	public void dispose() {
		// Editor-side links are removed before super.dispose, while the viewer still exists.
		storyEditor.getViewerManager().removeViewer(getViewer());
		storyEditor.clearOutlinePage();

		for (Iterator i = toolbarActions.iterator(); i.hasNext();) {
			ActionDecorator action = (ActionDecorator) i.next();
			action.detachDelegate();
		}
		toolbarActions.clear();
		super.dispose();
	}

	/**
	 * Replaces the tree's contents; call this only after createControl has created the viewer.
	 */
	public void setStoryboard(Storyboard storyboard) {
		EditPartViewer viewer = getViewer();
		viewer.setContents(storyboard);
	}

}
