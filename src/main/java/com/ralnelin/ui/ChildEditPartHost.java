/*
 * Operations a host exposes to ChildrenUpdater. Of these, ChildrenUpdater calls only
 * refreshChildren; adding, removing and reordering single children is left to implementations.
 */
package com.ralnelin.ui;

import org.eclipse.gef.EditPart;

/**
 * Edit part whose child parts follow a list of the model; {@link ChildrenUpdater} keeps them in
 * step with the list's notifications.
 */
public interface ChildEditPartHost extends EditPart {

	EditPart createChild(Object model);

	void addChild(EditPart child, int index);

	void removeChild(EditPart child);

	void reorderChild(EditPart child, int index);

	void refreshChildren();

}
