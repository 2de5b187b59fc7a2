/*
 * Prints the story editor's storyboard. From the first page it prints the storyboard's screens;
 * from any other page it prints the screenflow diagram. The user chooses a printer in a dialog,
 * and its PrinterData drives a background print job titled with the editor's title.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.editors.story.StoryEditor;
import com.ralnelin.ui.export.ExportHelper;
import com.ralnelin.ui.export.ScreensPrintJob;
import com.ralnelin.ui.export.StoryboardPrintJob;

import org.eclipse.swt.SWT;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.PrinterData;

public class StoryPrintAction extends EditorAction {

    private final StoryEditor editor;


    public StoryPrintAction(StoryEditor editor)
    {
        super(editor);
        this.editor = editor;
    }


    @Override
    protected void runAction()
    {
        // Page index 0 is the story page; any other index means the screenflow page.
        boolean screenflow = editor.getActivePage() != 0;

        PrintDialog pd = new PrintDialog(UIPlugin.getActiveShell2(), SWT.NONE);
        pd.setText(screenflow ? "Print Screenflow Diagram" : "Print Story"); //$NON-NLS-1$ //$NON-NLS-2$
        PrinterData data = pd.open();

        // Cancelling the dialog yields null, and nothing is printed.
        if (data == null)
            return;

        if (screenflow) {
            schedule(new StoryboardPrintJob(editor.getStoryboard(), data, getEditor().getTitle()));
        }
        else {
            // The screens come from the storyboard through ExportHelper and are printed as
            // separate screens rather than as a diagram.
            Screen[] screens = ExportHelper.getScreens(editor.getStoryboard());
            schedule(new ScreensPrintJob(screens, data, getEditor().getTitle()));
        }
    }
}
