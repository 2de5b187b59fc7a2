/*
 * Builds the right-click menu of a PresentationWindow from scratch each time it opens, so the Go
 * To list and its check mark follow the model's current screens and index. The window owns all the
 * shared actions. Only the per-screen GotoPageAction objects are created here, and they call back
 * into the window to switch pages.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

/**
 * Context menu of a presentation, filled each time it shows: next and previous, a Go To list of
 * the screens, links and annotations, zoom, edit and quit.
 */
class PresentationContextMenu extends MenuManager implements IMenuListener {

	final PresentationWindow presentation;

	PresentationContextMenu(final PresentationWindow presentation) {
		this.presentation = presentation;
		// Removing all items before each show lets menuAboutToShow rebuild the menu without
		// duplicates, including any screens the model appended since the last show.
		setRemoveAllWhenShown(true);
		addMenuListener(this);
	}

	public void menuAboutToShow(IMenuManager menu) {
		menu.add(presentation.getNextAction());
		menu.add(presentation.getPreviousAction());

		MenuManager gotoMenu = new MenuManager("&Go To"); //$NON-NLS-1$
		Screen[] screens = presentation.getModel().getScreens();
		for (int i = 0; i < screens.length; i++) {
			// The fallback label is one-based, so index 0 would read "Screen 1".
			gotoMenu.add(new GotoPageAction(presentation, i, ScreenUtils.getNameOrDefault(screens[i], "Screen " + (i + 1)))); //$NON-NLS-1$
		}
		menu.add(gotoMenu);

		menu.add(new Separator());
		menu.add(presentation.getLinksAction());
		menu.add(presentation.getAnnotationsAction());
		menu.add(new Separator());
		menu.add(presentation.getZoomInAction());
		menu.add(presentation.getZoomOutAction());
		menu.add(new Separator());
		menu.add(presentation.getMenuAction());
		menu.add(new Separator());
		menu.add(presentation.getQuitAction());
	}

	/**
	 * Check-box action that moves the presentation to one fixed screen index.
	 */
	static class GotoPageAction extends Action {

		final PresentationWindow presentation;
		final int index;

		GotoPageAction(final PresentationWindow presentation, final int index, final String text) {
			super(text, IAction.AS_CHECK_BOX);
			this.presentation = presentation;
			this.index = index;
			// The checked state is set only when the action is made; it stays correct because the
			// menu is rebuilt on every show.
			setChecked(presentation.getModel().getIndex() == index);
		}

		@Override
		public void run() {
			presentation.gotoPage(index);
		}
	}
}
