package com.ralnelin.ui;

import org.eclipse.jface.action.MenuManager;

/**
 * Supplies the context menus of a palette viewer.
 */
public interface ContextMenuFactory {

	MenuManager createMenuManager(ScreenPaletteViewer viewer);

}
