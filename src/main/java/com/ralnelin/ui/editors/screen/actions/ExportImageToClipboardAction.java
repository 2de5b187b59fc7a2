/*
 * Variant of the image export that skips the dialog: it builds entire-screen PNG options, sets
 * compact from the action's option flag and runs the inherited runExport on a hidden Shell.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.DiagramEditorHost;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.export.ExportHelper;
import com.ralnelin.ui.export.PngExportOptions;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.widgets.Shell;

public class ExportImageToClipboardAction extends ExportImageAction {
    
    public static final String ID2 = "com.ralnelin.ui.saveAsImageToClipboard";

    public ExportImageToClipboardAction(DiagramEditorHost editorHost) {
        super(editorHost);
    }

    /**
     * The base constructor dispatches to this override instead of the base version, so this action
     * gets ID2 and its own text, and no icon is set.
     */
    @Override
    protected void initialize() {
        setText("Export Image to Clipboard");
        setToolTipText("Export Image to Clipboard");
        setId(ID2);
        setActionDefinitionId(ID2);
    }
    
    @Override
    public void runAction() {
        PngExportOptions options = PngExportOptions.createEntireScreen();
        options.setCompact(isOptionSet());
        Shell dialog = new Shell(UIPlugin.getDisplay2());
        GraphicalViewer viewer = ExportHelper.createScreenViewer(dialog);
        try {
            runExport(viewer, options);
        }
        finally {
            dialog.dispose();
        }
    }

}
