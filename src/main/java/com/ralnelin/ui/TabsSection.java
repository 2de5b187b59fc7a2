/*
 * Property section with one radio tool button per tab position for tabbed panes. refreshControls
 * reads the primary input's position into currentPosition and pendingPosition and checks the
 * matching button. A click stores its position in pendingPosition through TabPositionListener and
 * commits, and applyChanges then sets that position on every selected pane in one compound
 * command.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Position;
import com.ralnelin.model.TabbedPane;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * 'Tabbed Pane' Properties Section
 */
public class TabsSection extends PropertySection {

	/**
	 * The order here fixes the buttons' order and ties each index to the same index in tabItems.
	 */
	private static final Position[] tabPositions = { Position.TOP, Position.BOTTOM, Position.LEFT, Position.RIGHT };

	private ToolItem[] tabItems = new ToolItem[tabPositions.length];

	// position of the selected pane and the position picked by the user
	Position currentPosition;
	Position pendingPosition;

	public String getLabelText() {
		return "Tabs:";
	}

	@Override
	public void createControls(final Composite parent) {
		// Create image buttons for setting the Tab position:
		final ToolBar toolBar = createToolBar(parent);

		for (int i = 0; i < tabPositions.length; i++) {
			final Position position = tabPositions[i];
			final ToolItem toolItem = new ToolItem(toolBar, SWT.RADIO);
			toolItem.setToolTipText(position.getName());
			toolItem.setImage(getImage("tabs-" + position.getLiteral().toLowerCase()));
			toolItem.addSelectionListener(new TabPositionListener(this, position));
			tabItems[i] = toolItem;
		}
	}

	@Override
	protected void refreshControls(Object input) {
		TabbedPane tabbedPane = (TabbedPane) WidgetUtils.adapt(input, TabbedPane.class);
		currentPosition = tabbedPane.getPosition();
		// pendingPosition starts equal to the shown position so TabPositionListener commits only a
		// real change.
		pendingPosition = currentPosition;

		for (int i = 0; i < tabPositions.length; i++) {
			tabItems[i].setSelection(currentPosition == tabPositions[i]);
		}
	}

	@Override
	protected void applyChanges() {
		CompoundCommand compoundCommand = new CompoundCommand();

		// pendingPosition is applied to every selected pane, not only the one whose position was
		// shown.
		Object[] input = getSelectedObjects();
		for (int i = 0; i < input.length; i++) {
			TabbedPane tabbedPane = (TabbedPane) WidgetUtils.adapt(input[i], TabbedPane.class);
			compoundCommand.add(new SetValueCommand(tabbedPane, ModelPackage.Literals.TABBED_PANE__POSITION,
					pendingPosition));
		}

		compoundCommand.setLabel("Change Tabs Position");
		getPropertiesForm().getCommandStack2().execute(compoundCommand);
	}

	@Override
	protected boolean isApplicable(Object[] inputs) {
		// Every selected object must adapt to TabbedPane; one that doesn't makes the section
		// inapplicable, and an empty selection passes.
		for (int i = 0; i < inputs.length; i++) {
			Object tabbedPane = WidgetUtils.adapt(inputs[i], TabbedPane.class);
			if (tabbedPane == null) {
				return false;
			}
		}
		return true;
	}

}
