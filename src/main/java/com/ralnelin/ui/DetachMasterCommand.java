package com.ralnelin.ui;

import com.ralnelin.model.Master;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;

import java.util.Collections;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Replaces a component by a plain group holding copies of the widgets it shows (its instance,
 * overrides applied), at the component's location and in its slot.
 */
public class DetachMasterCommand extends Command2 {

	private final Master master;
	private WidgetContainer container;
	private int index;
	private WidgetGroup group;

	public DetachMasterCommand(Master master) {
		this.master = master;
	}

	public Master getMaster() {
		return master;
	}

	/**
	 * The master may not be in a container yet: ScreenUtils.wrapDetachCommand chains the detach
	 * after the command that adds it.
	 */
	@Override
	public boolean canExecute() {
		return master.getInstance() instanceof WidgetGroup;
	}

	@Override
	public void execute() {
		container = master.getContainer();
		index = container.getWidgets().indexOf(master);
		group = (WidgetGroup) EcoreUtil.copy(master.getInstance());
		// The instance shows its widgets from their top-left: they become relative to the group.
		new GroupContainerCommand(group).execute();
		group.setX(master.getX());
		group.setY(master.getY());
		redo();
	}

	@Override
	public void redo() {
		EList list = container.getWidgets();
		list.remove(master);
		list.add(index, group);
		setAffectedObjects(Collections.singletonList(group));
	}

	@Override
	public void undo() {
		EList list = container.getWidgets();
		list.remove(group);
		list.add(index, master);
		setAffectedObjects(Collections.singletonList(master));
	}

}
