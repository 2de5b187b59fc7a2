/*
 * Builds the line-height drop-down menu for the tool bar item. The MenuManager is created lazily
 * on the first getMenu call and registers this object as its listener, so menuAboutToShow runs
 * before each showing. The entries are one LineHeightAction per value in TextSection.lineHeights,
 * in that order.
 */
package com.ralnelin.ui;

import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

final class LineHeightMenuCreator implements IMenuCreator, IMenuListener {

    final TextSection owner;

    private MenuManager menuManager;
    private LineHeightAction[] actions;

    LineHeightMenuCreator(TextSection owner) {
        this.owner = owner;
    }

    private MenuManager getMenuManager() {
        if (menuManager == null) {
            menuManager = new MenuManager();
            menuManager.addMenuListener(this);
        }
        return menuManager;
    }

    @Override
	public void menuAboutToShow(IMenuManager manager) {
        // Actions are created and added to the manager only on the first showing; later showings
        // reuse them.
        if (actions == null) {
            actions = createActions();
            for (int i = 0; i < actions.length; i++) {
                // menuManager is non-null here because this listener is registered only inside
                // getMenuManager.
                menuManager.add(actions[i]);
            }
        }
        // Runs on every showing so the tick follows a line height that changed since the menu was
        // last opened.
        for (int i = 0; i < actions.length; i++) {
            actions[i].updateChecked();
        }
    }

    private LineHeightAction[] createActions() {
        LineHeightAction[] result = new LineHeightAction[TextSection.lineHeights.length];
        for (int i = 0; i < TextSection.lineHeights.length; i++) {
            result[i] = new LineHeightAction(owner, TextSection.lineHeights[i]);
        }
        return result;
    }

    @Override
	public void dispose() {
        if (menuManager != null) {
            menuManager.dispose();
            menuManager = null;
        }
    }

    @Override
	public Menu getMenu(Menu parent) {
        // Only tool bar drop-downs with a Control parent are supported; cascading this menu into
        // another menu is not.
        throw new UnsupportedOperationException();
    }

    @Override
	public Menu getMenu(Control parent) {
        return getMenuManager().createContextMenu(parent);
    }

}
