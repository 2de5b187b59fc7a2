/*
 * Exports the selected screen as HTML or shares it online. runAction builds a title from the
 * screen's URI name and shows a ShareOnlineDialog preset with the current file name and file. On
 * OK it passes the dialog result to runExport, which renders through a viewer hosted on a hidden
 * Shell. runExport picks a ZipExportUploadTask when sharing was chosen and an HtmlExporter
 * otherwise, configures either one the same way and runs it with progress.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.DiagramEditorHost;
import com.ralnelin.ui.ExportJob;
import com.ralnelin.ui.RegistrationCheck;
import com.ralnelin.ui.ScreenExportAction;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.export.AbstractScreenExportPage;
import com.ralnelin.ui.export.ExportDialog;
import com.ralnelin.ui.export.ExportHelper;
import com.ralnelin.ui.export.HtmlExporter;
import com.ralnelin.ui.export.ShareExportResult;
import com.ralnelin.ui.export.ShareOnlineDialog;
import com.ralnelin.ui.export.ZipExportUploadTask;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;

public class ExportHtmlAction extends ScreenExportAction {

    public static final String ID = "com.ralnelin.ui.exportToHtml";

    public ExportHtmlAction(DiagramEditorHost editorHost) {
        super(editorHost);

        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();

        setText("Share Online...");
        setToolTipText("Share Online");
        icons.setActionIcons(this, "share");
        setId(ID);
        setActionDefinitionId(ID);
    }

    @Override
    public void runAction() {
        Screen screen = (Screen) getSelectedScreen();
        String screenName = ScreenUtils.getUriName(screen);
        // A screen named login gives the title 'login' screen; a null URI name falls back to
        // screen.
        String title = (screenName == null) ? "screen" : "'" + screenName + "' screen";
        
        ShareOnlineDialog dialog = new ShareOnlineDialog(UIPlugin.getActiveShell2(), title);
        ((ExportDialog) dialog).setFileName(getFileName());
        dialog.setFile(getFile());
        if (dialog.open() == IDialogConstants.OK_ID) {
            ShareExportResult result = (ShareExportResult) dialog.getResult();
            
            // Sharing needs a positive registration check; when the check fails, the action
            // returns before any viewer is created.
            if (result.sharing) {
                boolean registered = RegistrationCheck.isRegistered();
                if (!registered) {
                    return;
                }
            }
            
            // The Shell is never opened; it only parents the rendering viewer and is disposed in
            // the finally block even if the export throws.
            Shell dialog2 = new Shell(UIPlugin.getDisplay2());
            GraphicalViewer viewer = ExportHelper.createScreenViewer(dialog2);
            try {
                runExport(viewer, result, screenName, title);
            }
            finally {
                dialog2.dispose();
            }
        }
        
    }

    private void runExport(GraphicalViewer viewer, ShareExportResult result, String screenName, String title) {
        AbstractScreenExportPage exporter;
        // The upload task is named after the raw screen name and given the source file, while the
        // HTML exporter's name comes from resolveOutputName with the .html extension.
        if (result.sharing) {
            ZipExportUploadTask exporter3 = new ZipExportUploadTask();
            exporter = exporter3;
            exporter.setName(screenName);
            exporter3.setSourceFile(getFile());
        }
        else {
            HtmlExporter htmlExporter = new HtmlExporter();
            htmlExporter.setName(resolveOutputName(result.name, ".html"));
            exporter = htmlExporter;
        }
        exporter.setViewer(viewer);
        exporter.setTitle(title);
        // Only one screen is exported, the one that getScreenFor picks from the dialog result.
        exporter.setScreens(new Screen[] { getScreenFor(result) });
        exporter.setSettings(result);
        runWithProgress(new ExportJob(exporter));
    }

}
