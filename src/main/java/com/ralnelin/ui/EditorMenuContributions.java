/*
 * Static helper that a menu provider calls on each context menu before adding actions, so that
 * actions can be appended to named groups.
 */
package com.ralnelin.ui;

import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;

/**
 * Groups of the editors' context menus, which the menu providers fill.
 */
public final class EditorMenuContributions {

	private EditorMenuContributions() {
	}

	/**
	 * Adds GEF's standard groups (undo, edit, copy, print, find, add, rest, save, view) and, after
	 * the add group, the groups "group.add" and "object".
	 */
	public static void contributeGroups(IMenuManager menu) {
		GEFActionConstants.addStandardActionGroups(menu);
		menu.insertAfter(GEFActionConstants.GROUP_ADD, new Separator("group.add")); //$NON-NLS-1$
		// Inserting after "group.add" puts "object" directly below it, giving the order: add
		// group, group.add, object.
		menu.insertAfter("group.add", new Separator("object")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
