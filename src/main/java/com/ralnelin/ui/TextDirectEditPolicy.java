/*
 * Turns a direct text edit into a command that sets the widget's text with control characters
 * removed. For auto-sized labels it also shifts x to offset the change in width.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.editors.screen.WidgetNames;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * Direct edit policy that updates the text of a widget.
 */
public class TextDirectEditPolicy extends DirectEditPolicy {

	@Override
	protected Command getDirectEditCommand(DirectEditRequest request) {
		String value = WidgetNames.stripControlChars((String) request.getCellEditor().getValue());
		Widget widget = (Widget) getHost().getModel();
		Command cmd = new SetValueCommand(widget, ModelPackage.Literals.WIDGET__TEXT, value);
		if (WidgetNames.isAutoSizedLabel(widget)) {
			TextAlignment align = ((TextAlignmentSupport) widget).getTextAlignment();
			String oldLabel = widget.getText();
			// The width is measured by setting the new text and then restoring the old one before
			// the command runs. Centered text shifts by half the difference (old 60 and new 40
			// give x+10), and any other alignment shifts by the whole difference, keeping the
			// right edge in place.
			int oldWidth = widget.getMeasuredWidth();
			widget.setText(value);
			int newWidth = widget.getMeasuredWidth();
			widget.setText(oldLabel);
			int deltaWidth;
			if (align == TextAlignment.CENTER_LITERAL) {
				deltaWidth = (oldWidth - newWidth) / 2;
			} else {
				deltaWidth = (oldWidth - newWidth);
			}
			cmd = cmd.chain(new SetValueCommand(widget, ModelPackage.Literals.WIDGET__X, widget.getX() + deltaWidth));
		}
		cmd.setLabel("Edit Text");
		return cmd;
	}

	@Override
	protected void showCurrentEditValue(DirectEditRequest request) {
		// no-op
	}

	
}
