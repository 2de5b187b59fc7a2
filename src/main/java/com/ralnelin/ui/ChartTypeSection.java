/*
 * Property section showing one radio toolbar item per chart type for the selected charts.
 * refreshControls reads the type from the input and checks the matching item. A ChartTypeListener
 * sets selectedType and commits, and applyChanges then sets that type on every selected chart in
 * one undoable compound command. The section applies only when every selected object adapts to a
 * Chart that has no skin.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Chart;
import com.ralnelin.model.ChartType;
import com.ralnelin.model.ModelPackage;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ChartTypeSection extends PropertySection {

	private static final ChartType[] CHART_TYPES = ChartType.values();

	/**
	 * Indexed in the same order as CHART_TYPES, so refreshControls can match items to types by
	 * position.
	 */
	private ToolItem[] items = new ToolItem[CHART_TYPES.length];

	ChartType currentType;
	ChartType selectedType;

	public String getLabelText() {
		return "Chart:";
	}

	@Override
	public void createControls(Composite parent) {
		ToolBar toolbar = this.createToolBar(parent);
		for (int i = 0; i < CHART_TYPES.length; i++) {
			ChartType type = CHART_TYPES[i];
			ToolItem item = new ToolItem(toolbar, SWT.RADIO);
			item.setToolTipText(type.getName());
			item.setImage(this.getImage("chart-" + type.getLiteral()));
			item.addSelectionListener(new ChartTypeListener(this, type));
			items[i] = item;
		}
	}

	@Override
	protected void refreshControls(Object input) {
		Chart model = (Chart) WidgetUtils.adapt(input, Chart.class);
		// Both fields start equal, so a listener commits only when the user picks a different
		// type.
		this.currentType = this.selectedType = model.getChartType();
		for (int i = 0; i < CHART_TYPES.length; i++) {
			items[i].setSelection(this.currentType == CHART_TYPES[i]);
		}
	}

	@Override
	protected void applyChanges() {
		CompoundCommand command = new CompoundCommand();
		Object[] selectedObjects = this.getSelectedObjects();
		for (int i = 0; i < selectedObjects.length; i++) {
			Chart model = (Chart) WidgetUtils.adapt(selectedObjects[i],
					Chart.class);
			command.add(new SetValueCommand(model, ModelPackage.Literals.CHART__CHART_TYPE,
					this.selectedType));
		}
		command.setLabel("Change Chart Type");
		this.getPropertiesForm().getCommandStack2().execute(command);
	}

	@Override
	protected boolean isApplicable(Object[] selectedObjects) {
		for (int i = 0; i < selectedObjects.length; i++) {
			Chart model = (Chart) WidgetUtils.adapt(selectedObjects[i],
					Chart.class);
			if (model == null) {
				return false;
			}
			if (model.getSkin() != null) {
				return false;
			}
		}
		return true;
	}
}
