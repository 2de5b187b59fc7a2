/*
 * Connects a Tree model to a MultiRowListFigure. setFigureText parses the text into an OutlineTree
 * and prefixes each node with an open or new icon unless it already starts with a style. It then
 * keeps the tree for getItems and passes it to the figure. Colors made during parsing come from a
 * local ResourceManager handed out by getResourceManager2. Each setFigureText detaches the
 * previous manager and disposes it only after the figure holds the new model. The selection is
 * pushed at creation and on selection notifications.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Tree;
import com.ralnelin.ui.editors.screen.ItemsProvider;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.ResourceManager;

public class TreeEditPart2 extends WidgetEditPart implements ItemsProvider {

	/*
	 * Creates the tree figure.
	 */
	protected MultiRowListFigure updateVisibility() {
		return new MultiRowListFigure(this);
	}

	/**
	 * override to delegate
	 */
	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getFeature() == ModelPackage.Literals.SELECTION_SUPPORT__SELECTION) {
			refreshBorder();
		} else {
			super.notifyChanged(notification);
		}
	}

	/**
	 * set other properties
	 */
	@Override
	protected void refreshAdditional() {
		refreshBorder();
	}

	private void refreshBorder() {
		((MultiRowListFigure) getFigure()).setSelectedIndex(((Tree) getWidget()).getSelection());
	}

	/**
	 * Builds the tree model from the text; colors of the previous model are released afterwards.
	 */
	@Override
	protected void setFigureText(String text) {
		// Detaching first means that getResourceManager2, if called while parsing, creates a new
		// manager for the new model instead of reusing the one about to be disposed.
		ResourceManager  old = resourceManager4;
		resourceManager4 = null;
		
		OutlineTree o = OutlineTree.parse(text, TextContext.TREE, this, this);
		applyNodeStyles(o);
		treeData =o;
		updateItems(o.texts);
		((MultiRowListFigure) getFigure()).setModel(o);
		
		// clean after values used
		if (old != null) {
			old.dispose();
		}
	}

	private static final StyledText2 openStyle = TextFactory.createIconPlaceholder("open");

	/**
	 * The icon prefixes are static and shared by all instances; openSelectedStyle and
	 * newSelectedStyle are the icons followed by a plain space.
	 */
	private static final StyledText2 openSelectedStyle = openStyle.append(TextFactory.createPlainText(" "));

	private static final StyledText2 newStyle = TextFactory.createIconPlaceholder("new");

	private static final StyledText2 newSelectedStyle = newStyle.append(TextFactory.createPlainText(" "));

	private void applyNodeStyles(OutlineTree o) {
		for (int i = 0; i < o.nodes.length; i++) {
			applyNodeStyle(o.nodes[i]);
		}
	}

	// prefixes each node with an "open" (has children) or "new" icon; a space is added unless the item already starts with one
	private void applyNodeStyle(OutlineNode node) {
		// Items that already begin with a style are left unchanged.
		if (node.item.startsWithStyle()) {
			return;
		}
		if (node.hasChildren) {
			// For example, a parent item " Docs" gets openStyle directly, while "Docs" gets
			// openSelectedStyle so that a space separates the icon from the text.
			if (node.item.hasLeadingSpace()) {
				node.item = openStyle.append(node.item);
			} else {
				node.item = openSelectedStyle.append(node.item);
			}
		} else {
			if (node.item.hasLeadingSpace()) {
				node.item = newStyle.append(node.item);
			} else {
				node.item = newSelectedStyle.append(node.item);
			}
		}
	}

	private OutlineTree treeData;

	public String[] getItems() {
		// Returns null until the first setFigureText has stored a tree.
		return treeData == null ? null : treeData.texts;
	}
	

	public ResourceManager getResourceManager2() {
		// Creates the local manager lazily as a child of getResourceManager(). It stays the same
		// until the next setFigureText detaches it.
		if (resourceManager4 == null) {
			resourceManager4 = ResourceManagers.createLocal(getResourceManager());
		}
		return resourceManager4;
	}

	private ResourceManager resourceManager4;

	@Override
	protected IFigure createFigure() {
		return updateVisibility();
	}
}
