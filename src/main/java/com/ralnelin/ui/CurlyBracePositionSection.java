/*
 * Property section offering four radio toolbar items for a curly brace's position. refreshControls
 * loads the position from the input and checks its item. A PositionSelectionListener stores the
 * picked position and commits, after which applyChanges sets it on every selected brace as one
 * compound command. The section applies only when every selected object adapts to a CurlyBrace.
 */
package com.ralnelin.ui;

import com.ralnelin.model.CurlyBrace;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Position;
import com.ralnelin.ui.editors.screen.NameUtils;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class CurlyBracePositionSection extends PropertySection {

	/**
	 * This order fixes the toolbar order and is the index shared with items.
	 */
	private static final Position[] positions = new Position[] {
			Position.LEFT, Position.RIGHT, Position.TOP, Position.BOTTOM
	};

	private ToolItem[] items = new ToolItem[positions.length];

	Position currentPosition;
	Position selectedPosition;

	public String getLabelText() {
		return "Curly:";
	}

	@Override
	public void createControls(Composite parent) {
		ToolBar toolbar = this.createToolBar(parent);
		for (int i = 0; i < positions.length; i++) {
			final Position position = positions[i];
			ToolItem item = new ToolItem(toolbar, SWT.RADIO);
			// The tooltip uses the split form of the position name, while the image key uses its
			// literal.
			item.setToolTipText("Position "
					+ NameUtils.splitCamelCase(position.getName()));
			item.setImage(this.getImage("curlybrace-" + position.getLiteral()));
			item.addSelectionListener(new PositionSelectionListener(this,
					position));
			items[i] = item;
		}
	}

	@Override
	protected void refreshControls(Object input) {
		CurlyBrace model = (CurlyBrace) WidgetUtils.adapt(input,
				CurlyBrace.class);
		// currentPosition and selectedPosition start equal, so only a different choice marks the
		// section dirty.
		this.currentPosition = this.selectedPosition = model.getPosition();
		for (int i = 0; i < positions.length; i++) {
			items[i].setSelection(this.currentPosition == positions[i]);
		}
	}

	@Override
	protected void applyChanges() {
		CompoundCommand command = new CompoundCommand();
		Object[] selectedObjects = this.getSelectedObjects();
		for (int i = 0; i < selectedObjects.length; i++) {
			CurlyBrace model = (CurlyBrace) WidgetUtils.adapt(
					selectedObjects[i], CurlyBrace.class);
			command.add(new SetValueCommand(model,
					ModelPackage.Literals.CURLY_BRACE__POSITION, this.selectedPosition));
		}
		command.setLabel("Change Curly Brace Position");
		this.getPropertiesForm().getCommandStack2().execute(command);
	}

	@Override
	protected boolean isApplicable(Object[] selectedObjects) {
		for (int i = 0; i < selectedObjects.length; i++) {
			CurlyBrace model = (CurlyBrace) WidgetUtils.adapt(
					selectedObjects[i], CurlyBrace.class);
			if (model == null) {
				return false;
			}
		}
		return true;
	}
}
