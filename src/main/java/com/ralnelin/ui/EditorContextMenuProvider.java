/*
 * Builds the right-click menu used by both the graphical screenflow page and the outline tree,
 * from actions held in an editor's ActionRegistry. Each time the menu is shown, buildContextMenu
 * first creates the named groups through EditorMenuContributions. It then looks up actions by id
 * and adds each one to a group only when it is registered and enabled, so unavailable commands are
 * hidden rather than greyed. Alignment and distribution actions go into submenus, which are
 * attached to the "object" group only when at least one of their actions was added.
 */
package com.ralnelin.ui;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.actions.ActionFactory;

public class EditorContextMenuProvider extends ContextMenuProvider {

	/**
	 * Registry supplied by the owning editor; it is read again on every buildContextMenu call.
	 */
	private ActionRegistry actionRegistry;

	public EditorContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
		super(viewer);
		setActionRegistry(registry);
	}

	public void buildContextMenu(IMenuManager manager) {
		// Must run first, because appendToGroup needs each target group id to exist already in the
		// manager, and JFace rejects an unknown group.
		EditorMenuContributions.contributeGroups(manager);

		ActionRegistry registry = getActionRegistry();

		// Add actions only when they are available
		appendToGroupIfEnabled(manager, GEFActionConstants.GROUP_UNDO, registry.getAction(ActionFactory.UNDO.getId()));
		appendToGroupIfEnabled(manager, GEFActionConstants.GROUP_UNDO, registry.getAction(ActionFactory.REDO.getId()));
		appendToGroupIfEnabled(manager, GEFActionConstants.GROUP_EDIT, registry.getAction(ActionFactory.CUT.getId()));
		appendToGroupIfEnabled(manager, GEFActionConstants.GROUP_EDIT, registry.getAction(ActionFactory.COPY.getId()));
		// The registered paste action must be a PasteAction; update() refreshes its state before
		// canPaste() is consulted, and the action is still added only if it is also enabled.
		PasteAction pasteAction = (PasteAction) registry.getAction(ActionFactory.PASTE.getId());
		pasteAction.update();
		if (pasteAction.canPaste()) {
			appendToGroupIfEnabled(manager, GEFActionConstants.GROUP_EDIT, pasteAction);
		}
		appendToGroupIfEnabled(manager, GEFActionConstants.GROUP_EDIT, registry.getAction(ActionFactory.DELETE.getId()));
		appendToGroupIfEnabled(manager, GEFActionConstants.GROUP_EDIT, registry.getAction(GEFActionConstants.DIRECT_EDIT));
		appendToGroupIfEnabled(manager, GEFActionConstants.GROUP_EDIT, registry.getAction("com.ralnelin.ui.rename"));

		// "group.add" and "object" are custom group ids that contributeGroups is expected to
		// create.
		appendToGroupIfEnabled(manager, "group.add", registry.getAction("com.ralnelin.ui.addScreen"));
		appendToGroupIfEnabled(manager, "group.add", registry.getAction("com.ralnelin.ui.duplicate"));
		appendToGroupIfEnabled(manager, "group.add", registry.getAction("com.ralnelin.ui.editScreen"));

		appendToGroupIfEnabled(manager, GEFActionConstants.GROUP_SAVE, registry.getAction("com.ralnelin.ui.presentation"));
		appendToGroupIfEnabled(manager, GEFActionConstants.GROUP_SAVE, registry.getAction("com.ralnelin.ui.exportToPdf"));
		appendToGroupIfEnabled(manager, GEFActionConstants.GROUP_SAVE, registry.getAction("com.ralnelin.ui.exportToHtml"));

		MenuManager alignMenu = new MenuManager("Align");
		// Named separators act as groups, so the horizontal and vertical alignments land in two
		// visually divided sections.
		alignMenu.add(new Separator("h"));
		alignMenu.add(new Separator("v"));
		appendToGroupIfEnabled(alignMenu, "h", registry.getAction("com.ralnelin.ui.alignLeft"));
		appendToGroupIfEnabled(alignMenu, "h", registry.getAction("com.ralnelin.ui.alignCenter"));
		appendToGroupIfEnabled(alignMenu, "h", registry.getAction("com.ralnelin.ui.alignRight"));
		appendToGroupIfEnabled(alignMenu, "v", registry.getAction("com.ralnelin.ui.alignTop"));
		appendToGroupIfEnabled(alignMenu, "v", registry.getAction("com.ralnelin.ui.alignMiddle"));
		appendToGroupIfEnabled(alignMenu, "v", registry.getAction("com.ralnelin.ui.alignBottom"));
		// The two separators are always present, so only show the menu if it holds actions
		if (!alignMenu.isEmpty()) {
			IContributionItem[] items = alignMenu.getItems();
			// A count of exactly 2 means only the "h" and "v" separators are present; with
			// alignLeft enabled, for example, the count is 3 and the submenu is attached.
			if (items.length > 2) {
				manager.appendToGroup("object", alignMenu);
			}
		}

		// This submenu has no separators, so isEmpty() alone tells whether either distribute
		// action was added.
		MenuManager distributeMenu = new MenuManager("Distribute");
		addIfEnabled(distributeMenu, registry.getAction("com.ralnelin.ui.distributeHorizontally"));
		addIfEnabled(distributeMenu, registry.getAction("com.ralnelin.ui.distributeVertically"));
		if (!distributeMenu.isEmpty()) {
			manager.appendToGroup("object", distributeMenu);
		}
	}

	/**
	 * The null check lets ids that are not in the registry be skipped instead of failing.
	 */
	private void addIfEnabled(IMenuManager manager, IAction action) {
		if (action != null && action.isEnabled()) {
			manager.add(action);
		}
	}

	private void appendToGroupIfEnabled(IMenuManager manager, String groupId, IAction action) {
		if (action != null && action.isEnabled()) {
			manager.appendToGroup(groupId, action);
		}
	}

	private ActionRegistry getActionRegistry() {
		return actionRegistry;
	}

	private void setActionRegistry(ActionRegistry actionRegistry) {
		this.actionRegistry = actionRegistry;
	}
}
