/*
 * Opens a BugReportDialog on the plugin's active shell each time the command runs, and returns
 * null.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.ui.BugReportDialog;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

public class ReportBugActionHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) {
		new BugReportDialog(UIPlugin.getActiveShell2()).open();
		return null;
	}

}
