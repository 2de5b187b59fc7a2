/*
 * Property section that sets the line style of selected objects through one radio tool item per
 * LineStyle value. refreshControls stores the first object's style as both current and pending,
 * and LineStyleSelectListener updates the pending style and commits when it changes. applyChanges
 * writes the pending style to every selected object as one compound command. The section only
 * applies when each object supports line styles and, if it has a border setting, that border is
 * on.
 */
package com.ralnelin.ui;

import com.ralnelin.model.BorderSupport;
import com.ralnelin.model.LineStyle;
import com.ralnelin.model.LineStyleSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.ui.editors.screen.NameUtils;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Property section for line style.
 *
 */
public class LineStyleSection extends PropertySection {

	/**
	 * Item i corresponds to LineStyle.VALUES.get(i), an order that createControls and
	 * refreshControls both rely on.
	 */
	private ToolItem[] items = new ToolItem[LineStyle.VALUES.size()];
	LineStyle lineStyle;
	LineStyle pendingLineStyle;

	@Override
	public String getLabelText() {
		return "Line:";
	}

	@Override
	public void createControls(Composite parent) {
		ToolBar toolBar = createToolBar(parent);
		for (int i = 0; i < items.length; i++) {
			LineStyle lineStyle = (LineStyle) LineStyle.VALUES.get(i);
			ToolItem item = new ToolItem(toolBar, SWT.RADIO);
			// The tooltip is the style name split at camel-case boundaries, and the image key
			// comes from the literal, so each literal needs a "line-" image.
			item.setToolTipText(NameUtils.splitCamelCase(lineStyle.getName()));
			item.setImage(getImage("line-" + lineStyle.getLiteral()));
			item.addSelectionListener(new LineStyleSelectListener(this, lineStyle));
			items[i] = item;
		}
	}

	@Override
	protected void refreshControls(Object selection) {
		LineStyleSupport support = (LineStyleSupport) WidgetUtils.adapt(selection, LineStyleSupport.class);
		// Only this first object's style is shown; other selected objects may differ.
		lineStyle = pendingLineStyle = support.getLineStyle();
		for (int i = 0; i < items.length; i++) {
			LineStyle xLineStyle = (LineStyle) LineStyle.VALUES.get(i);
			items[i].setSelection(lineStyle == xLineStyle);
		}
	}

	@Override
	protected void applyChanges() {
		// One compound command sets pendingLineStyle on every selected object, so a single undo
		// reverts all of them.
		CompoundCommand command = new CompoundCommand();
		Object[] os = getSelectedObjects();
		for (int i = 0; i < os.length; i++) {
			LineStyleSupport support = (LineStyleSupport) WidgetUtils.adapt(os[i], LineStyleSupport.class);
			command.add(
					new SetValueCommand(support, ModelPackage.Literals.LINE_STYLE_SUPPORT__LINE_STYLE, pendingLineStyle));
		}
		command.setLabel("Change Line Style");
		getPropertiesForm().getCommandStack2().execute(command);
	}

	@Override
	protected boolean isApplicable(Object[] os) {
		// An object fails if it does not adapt to LineStyleSupport, or if it adapts to
		// BorderSupport with the border turned off; objects without BorderSupport pass.
		for (int i = 0; i < os.length; i++) {
			Object selected = os[i];
			LineStyleSupport support = (LineStyleSupport) WidgetUtils.adapt(selected, LineStyleSupport.class);
			if (support == null) {
				return false;
			}
			BorderSupport borderSupport = (BorderSupport) WidgetUtils.adapt(selected, BorderSupport.class);
			if (borderSupport != null && !borderSupport.isBorder()) {
				return false;
			}
		}
		return true;
	}

}
