/*
 * Exports the selected screen to PDF. runAction prepares the PDF fonts and shows a PdfExportDialog
 * preset with the include-notes flag, file name and file. On OK it renders through a viewer whose
 * hidden Shell is disposed afterwards. runExport gets an exporter from the PdfExportBase.create
 * factory, gives it the one chosen screen and the options, and runs it as an ExportJob with
 * progress.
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
import com.ralnelin.ui.export.PdfExportBase;
import com.ralnelin.ui.export.PdfExportDialog;
import com.ralnelin.ui.export.PdfExportOptions;
import com.ralnelin.ui.export.PdfExporter;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;

public class ExportPdfAction extends ScreenExportAction {

    public static final String ID = "com.ralnelin.ui.exportToPdf";

    public ExportPdfAction(DiagramEditorHost editorHost) {
        super(editorHost);
        
        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
        setText("Export to PDF...");
        setToolTipText("Export to PDF");
        icons.setActionIcons(this, "pdf");
        setId(ID);
        setActionDefinitionId(ID);
    }
    
    @Override
    public void runAction() {
        // Fonts are initialised before the dialog opens, whether or not the user goes on to
        // export.
        PdfExporter.initFonts();

        Screen screen = (Screen) getSelectedScreen();
        String screenName = ScreenUtils.getUriName(screen);
        String title = (screenName == null) ? "screen" : "'" + screenName + "' screen";
        PdfExportDialog dialog = new PdfExportDialog(UIPlugin.getActiveShell2(), title);
        // The action's option flag becomes the dialog's default for including notes.
        dialog.setIncludeNotes(isOptionSet());
        dialog.setFileName(getFileName());
        dialog.setFile(getFile());
        if (dialog.open() == IDialogConstants.OK_ID) {
            PdfExportOptions options = (PdfExportOptions) dialog.getExportOptions();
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
    
    private void runExport(GraphicalViewer viewer, PdfExportOptions options) {
        PdfExportBase exporter = PdfExportBase.create();
        exporter.setViewer(viewer);
        // Unlike the HTML export, the exporter's title here is the resolved output name with a
        // .pdf extension, not the screen title.
        exporter.setTitle(resolveOutputName(options.name, ".pdf"));
        exporter.setScreens(new Screen[]{getScreenFor(options)});
        exporter.setSettings(options);
        runWithProgress(new ExportJob(exporter));
    }

}
