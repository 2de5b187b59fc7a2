/*
 * Property section with a radio toolbar for text alignment. createControls builds one item per
 * entry of the alignments array, each wired to a TextAlignSelectionListener. refreshControls loads
 * the first selected widget's alignment into both currentAlignment and selectedAlignment and
 * checks the matching item. The listener then changes selectedAlignment and commits, and
 * applyChanges turns the choice into commands for every selected object, run as one compound
 * command on the form's stack.
 */
package com.ralnelin.ui;

import com.ralnelin.model.FontSupport;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Text alignment of widgets without a font. Widgets with a font get their alignment from the
 * {@link TextSection}, so this section leaves them to it.
 */
public class TextAlignSection extends PropertySection {

	/**
	 * Toolbar order; items[i] belongs to alignments[i].
	 */
	private static final TextAlignment[] alignments = new TextAlignment[] {
			TextAlignment.LEFT_LITERAL, TextAlignment.CENTER_LITERAL, TextAlignment.RIGHT_LITERAL
	};

	private ToolItem[] items = new ToolItem[alignments.length];

	/**
	 * Alignment shown at the last refresh; the listener compares against it to skip committing an
	 * unchanged choice.
	 */
	TextAlignment currentAlignment;
	/**
	 * Alignment the user picked; applyChanges applies it to every selected object.
	 */
	TextAlignment selectedAlignment;

	public String getLabelText() {
		return "Alignment:";
	}

	@Override
	protected void createControls(Composite parent) {
		ToolBar toolbar = createToolBar(parent);
		for (int i = 0; i < alignments.length; i++) {
			TextAlignment alignment = alignments[i];
			ToolItem item = new ToolItem(toolbar, SWT.RADIO);
			// The icon name is derived from the literal's name, e.g. a name "Left" gives
			// "text-align-left".
			item.setImage(getImage("text-align-" + alignment.getName().toLowerCase()));
			item.setToolTipText("Align " + alignment.getName());
			item.addSelectionListener(new TextAlignSelectionListener(this, alignment));
			items[i] = item;
		}
	}

	@Override
	protected void refreshControls(Object input) {
		// The items follow the first selected widget.
		TextAlignmentSupport widget = (TextAlignmentSupport) WidgetUtils.adapt(input, TextAlignmentSupport.class);
		currentAlignment = selectedAlignment = widget.getTextAlignment();
		for (int i = 0; i < alignments.length; i++) {
			items[i].setSelection(currentAlignment == alignments[i]);
		}
	}

	@Override
	protected void applyChanges() {
		CompoundCommand command = new CompoundCommand();
		TextSection.addAlignmentCommands(command, getSelectedObjects(), selectedAlignment);
		// A single compound command means one undo step reverts the alignment of all selected
		// widgets.
		getPropertiesForm().getCommandStack2().execute(command);
	}

	/**
	 * Every input must support alignment, and at least one must lack a font: when all have one, the
	 * TextSection shows the alignment.
	 */
	@Override
	protected boolean isApplicable(Object[] inputs) {
		boolean allFonts = true;
		for (int i = 0; i < inputs.length; i++) {
			if (WidgetUtils.adapt(inputs[i], TextAlignmentSupport.class) == null) {
				return false;
			}
			if (WidgetUtils.adapt(inputs[i], FontSupport.class) == null) {
				allFonts = false;
			}
		}
		return !allFonts;
	}
}
