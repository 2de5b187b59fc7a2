/*
 * Builds the link drop-down menu for a link section. The menu manager is created lazily and set to
 * empty itself each time it is shown, so menuAboutToShow refills it on every opening. It fills a
 * choose group with the cached choose, web and edit actions, plus the resource action, and a
 * direct group with one new action per sibling screen file. The resource action and the sibling
 * entries appear only when the section's model object lives in a platform resource. dispose
 * releases the manager so the next getMenu call builds a new one.
 */
package com.ralnelin.ui.editors.screen.links;

import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

final class LinkMenuCreator implements IMenuCreator, IMenuListener {

	private MenuManager menuManager;

	private IAction chooseAction;
	private IAction resourceAction;
	private IAction webAction;
	private IAction editAction;
	final LinkSection owner;

	LinkMenuCreator(final LinkSection owner) {
		this.owner = owner;
	}

	private MenuManager getMenuManager() {
		if (menuManager == null) {
			menuManager = new MenuManager();
			menuManager.setRemoveAllWhenShown(true);
			menuManager.addMenuListener(this);
		}
		return menuManager;
	}

	@Override
	public void menuAboutToShow(IMenuManager manager) {
		String chooseGroup = "choose";
		String directGroup = "direct";
		menuManager.add(new Separator(chooseGroup));
		menuManager.add(new Separator(directGroup));
		Resource inputResource = this.owner.getLinkSupport().eResource();
		// True only when the model object has a resource whose URI is non-null and a platform URI;
		// a missing resource or a non-platform URI hides the workspace-based entries.
		boolean platformResource = !(inputResource == null || inputResource.getURI() == null || !inputResource.getURI().isPlatform());
		manager.appendToGroup(chooseGroup, getChooseAction());
		if (platformResource) {
			manager.appendToGroup(chooseGroup, getResourceAction());
		}
		manager.appendToGroup(chooseGroup, getWebAction());
		manager.appendToGroup(chooseGroup, getEditAction());
		if (platformResource) {
			// Offer direct links to the other screen files in the same folder
			IFile current = ResourceUris.getFile(inputResource);
			IResource[] members;
			try {
				members = current.getParent().members();
			} catch (CoreException e) {
				// On a CoreException the error is shown and the direct group stays empty, while
				// the choose group keeps the entries already added.
				UIPlugin.showError(e);
				return;
			}
			for (int i = 0; i < members.length; i++) {
				IResource member = members[i];
				if (member.getType() == IResource.FILE) {
					if ("screen".equals(member.getFileExtension())) {
						// Skips the screen being edited, so a folder holding a.screen and b.screen
						// offers only b.screen while a.screen is open.
						if (!current.equals(member)) {
							manager.appendToGroup(directGroup, new ScreenLinkAction(this.owner, (IFile) member));
						}
					}
				}
			}
		}
	}

	private IAction getWebAction() {
		if (this.webAction == null) {
			this.webAction = new LinkWebAction(this.owner);
		}
		return this.webAction;
	}

	private IAction getEditAction() {
		if (this.editAction == null) {
			this.editAction = new GoBackAction(this.owner);
		}
		return this.editAction;
	}

	private IAction getChooseAction() {
		if (this.chooseAction == null) {
			this.chooseAction = new LinkScreenAction(this.owner);
		}
		return this.chooseAction;
	}

	private IAction getResourceAction() {
		if (this.resourceAction == null) {
			this.resourceAction = new LinkCloneAction(this.owner);
		}
		return this.resourceAction;
	}

	@Override
	public Menu getMenu(Menu parent) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Menu getMenu(Control parent) {
		return getMenuManager().createContextMenu(parent);
	}

	@Override
	public void dispose() {
		if (this.menuManager != null) {
			this.menuManager.dispose();
			this.menuManager = null;
		}
	}

}
