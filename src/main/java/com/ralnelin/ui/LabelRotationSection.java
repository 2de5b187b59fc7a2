/*
 * Property section that sets the rotation of one or more labels through a row of radio tool items,
 * one for each Rotation90 value in ROTATIONS. refreshControls stores the first label's rotation as
 * both current and pending. RotationSelectListener changes the pending value and commits only when
 * it differs. applyChanges then writes the pending rotation to every selected label in one
 * compound command.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Label;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Rotation90;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Property section for label rotation.
 *
 */
public class LabelRotationSection extends PropertySection {

	/**
	 * The two arrays are matched index by index, so _90 pairs with "Rotate Right" and _270 with
	 * "Rotate Left"; both orders also fix the order of the toolbar items.
	 */
	private static final Rotation90[] ROTATIONS = new Rotation90[] { Rotation90._0, Rotation90._90, Rotation90._270,
			Rotation90._180 };
	private static final String[] ROTATION_LABELS = new String[] { "No Rotation", "Rotate Right",
			"Rotate Left", "Rotate Upside Down" };

	private ToolItem[] items = new ToolItem[ROTATIONS.length];
	Rotation90 rotation;
	Rotation90 pendingRotation;

	@Override
	public String getLabelText() {
		return "Rotation:";
	}

	@Override
	public void createControls(Composite parent) {
		ToolBar toolBar = createToolBar(parent);
		for (int i = 0; i < items.length; i++) {
			Rotation90 newRotation = ROTATIONS[i];
			ToolItem item = new ToolItem(toolBar, SWT.RADIO);
			item.setToolTipText(ROTATION_LABELS[i]);
			// The image key is built from the rotation's string form, so each Rotation90 value
			// needs a matching image.
			item.setImage(getImage("text-rotate-" + newRotation));
			item.addSelectionListener(new RotationSelectListener(this, newRotation));
			items[i] = item;
		}
	}

	@Override
	protected void refreshControls(Object selection) {
		Label label = (Label) WidgetUtils.adapt(selection, Label.class);
		// Both fields start equal; the listener compares pendingRotation with rotation to decide
		// whether anything changed.
		rotation = pendingRotation = label.getRotation();
		for (int i = 0; i < items.length; i++) {
			Rotation90 newRotation = ROTATIONS[i];
			items[i].setSelection(rotation == newRotation);
		}
	}

	@Override
	protected void applyChanges() {
		// Every selected label gets the same pending rotation, even if it had a different rotation
		// from the first label.
		CompoundCommand command = new CompoundCommand();
		Object[] os = getSelectedObjects();
		for (int i = 0; i < os.length; i++) {
			Label label = (Label) WidgetUtils.adapt(os[i], Label.class);
			command.add(
					new SetValueCommand(label, ModelPackage.Literals.ROTATION_SUPPORT__ROTATION, pendingRotation));
		}
		command.setLabel("Change Label Rotation");
		getPropertiesForm().getCommandStack2().execute(command);
	}

	/**
	 * Every selected object must adapt to Label; an empty selection passes.
	 */
	@Override
	protected boolean isApplicable(Object[] os) {
		for (int i = 0; i < os.length; i++) {
			Label label = (Label) WidgetUtils.adapt(os[i], Label.class);
			if (label == null) {
				return false;
			}
		}
		return true;
	}

}
