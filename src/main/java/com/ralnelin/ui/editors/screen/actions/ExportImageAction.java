/*
 * Saves the selected screen as a PNG image. runAction shows an ExportImageDialog preset with the
 * action's option flag, file name and file, and on OK renders through a viewer hosted on a hidden
 * Shell. runExport is protected so subclasses can reuse it. The constructor calls initialize, so a
 * subclass can replace the labels and IDs.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.DiagramEditorHost;
import com.ralnelin.ui.ExportJob;
import com.ralnelin.ui.ScreenExportAction;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.export.ExportHelper;
import com.ralnelin.ui.export.ExportImageDialog;
import com.ralnelin.ui.export.PngExportOptions;
import com.ralnelin.ui.export.PngExporter;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;

/**
 * Save screen as an image.
 * 
 */
public class ExportImageAction extends ScreenExportAction {
    
    public static final String ID = "com.ralnelin.ui.saveAsImage";

    public ExportImageAction(DiagramEditorHost editorHost) {
        super(editorHost);
        initialize();
    }

    /**
     * Runs from the constructor, so an override executes before any subclass field is initialised.
     */
    protected void initialize() {
        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
        
        setText("Export to Image...");
        setToolTipText("Export to Image");
        icons.setActionIcons(this, "save-as-image");
        setId(ID);
        setActionDefinitionId(ID);
    }
    
    @Override
    public void runAction() {
        Screen screen = (Screen) getSelectedScreen();
        String screenName = ScreenUtils.getUriName(screen);
        String title = (screenName == null) ? "screen" : "'" + screenName + "' screen";
        ExportImageDialog dialog = new ExportImageDialog(UIPlugin.getActiveShell2(), title);
        dialog.setPanelOption(isOptionSet());
        dialog.setFileName(getFileName());
        dialog.setFile(getFile());
        if (dialog.open() == IDialogConstants.OK_ID) {
            PngExportOptions options = dialog.getResult();
            // The hidden Shell only parents the rendering viewer and is disposed in finally,
            // whatever the export does.
            Shell dialog2 = new Shell(UIPlugin.getDisplay2());
            GraphicalViewer viewer = ExportHelper.createScreenViewer(dialog2);
            try {
                runExport(viewer, options);
            }
            finally {
                dialog2.dispose();
            }
        }
    }

    /**
     * Protected so the clipboard subclass can reuse it without showing the dialog.
     */
    protected void runExport(GraphicalViewer viewer, PngExportOptions options) {
        PngExporter exporter = new PngExporter();
        exporter.setViewer(viewer);
        exporter.setScreen(getScreenFor(options));
        exporter.setSettings(options);
        // An entire-screen export hands the exporter to runWithProgress directly; otherwise the
        // exporter is wrapped in an ExportJob.
        runWithProgress(options.entireScreen ? exporter : new ExportJob(exporter));
    }

}
