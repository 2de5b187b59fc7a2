/*
 * Listens to an arrow's model notifications. When the direction feature changes while the host
 * part is selected, it asks the selection policy to re-add its handles so they match the new
 * diagonal.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.gef.EditPart;

class ArrowDirectionAdapter implements Adapter
{

	final ArrowSelectionEditPolicy editPolicy;

	ArrowDirectionAdapter(ArrowSelectionEditPolicy editPolicy)
	{
		this.editPolicy = editPolicy;
	}

	public void notifyChanged(Notification notification)
	{
		if (notification.getFeature() == ModelPackage.Literals.ARROW__DIRECTION)
		{
			if (editPolicy.getHost().getSelected() != EditPart.SELECTED_NONE)
			{
				editPolicy.addSelectionHandles();
			}
		}
	}

	public Notifier getTarget()
	{
		// No target is tracked, because the edit policy adds and removes this adapter itself.
		return null;
	}

	public void setTarget(Notifier newTarget)
	{
		//no-op
	}

	public boolean isAdapterForType(Object type)
	{
		return false;
	}
}
