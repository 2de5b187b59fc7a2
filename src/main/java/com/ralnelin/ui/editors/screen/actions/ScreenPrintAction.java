/*
 * Prints the editor's screen: once the system print dialog returns a printer, a copy from
 * ScreenUtils.copyScreen is scheduled as a ScreensPrintJob.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.DiagramEditorHost;
import com.ralnelin.ui.EditorAction;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.export.ScreensPrintJob;

import org.eclipse.swt.SWT;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.PrinterData;

public class ScreenPrintAction extends EditorAction {

	public ScreenPrintAction(DiagramEditorHost editorHost) {
		super(editorHost);
	}

	  @Override protected void runAction() {
	    PrintDialog dialog = new PrintDialog(UIPlugin.getActiveShell2(), SWT.NULL);
	    dialog.setText("Print Screen");
	    // open returns null when the user cancels, and then nothing is printed.
	    PrinterData data = dialog.open();
	    if(data != null) {
	      Screen ss = ScreenUtils.copyScreen((Screen)getModel());
	      // The job takes an array, here holding the one screen, along with the editor title.
	      ScreensPrintJob job = new ScreensPrintJob(new Screen[]{ss}, data, getEditor().getTitle());
	      schedule(job);
	    }
	  }
}
