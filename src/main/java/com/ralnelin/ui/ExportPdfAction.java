/*
 * Exports the storyboard open in a story editor to a PDF file. runAction first runs a quick
 * MissingScreensChecker pass and uses its results to set warning flags on the PDF dialog. It then
 * acts on how the dialog closed: on OK it builds offscreen viewers and hands a configured
 * PdfExportBase to an ExportJob. The other result codes run follow-up actions that open the
 * editors or actions related to the reported problems. Both the check and the export run through
 * runWithProgress from ScreenExportAction.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.editors.screen.actions.LinksAction;
import com.ralnelin.ui.editors.story.StoryEditor;
import com.ralnelin.ui.export.ExportHelper;
import com.ralnelin.ui.export.ExportSettings;
import com.ralnelin.ui.export.PdfExportBase;
import com.ralnelin.ui.export.PdfExportDialog;
import com.ralnelin.ui.export.PdfExporter;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;

public class ExportPdfAction extends ScreenExportAction {

    /**
     * The same string serves as action id and command definition id, so key bindings bound to that
     * command reach this action.
     */
    public static final String exportPdfId = "com.ralnelin.ui.exportToPdf";

    private final StoryEditor editor;

    public ExportPdfAction(StoryEditor editor) {
        super(editor);
        this.editor = editor;

        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();

        setText("Export to PDF...");
        setToolTipText("Export to PDF");
        icons.setActionIcons(this, "pdf");
        setId(exportPdfId);
        setActionDefinitionId(exportPdfId);
    }

    @Override
    public void runAction() {
        // Fonts are prepared on every run, before the screen check, so this happens even when the
        // action returns early.
        PdfExporter.initFonts();

        Storyboard storyboard = (Storyboard) getSelectedScreen();
        // A storyboard without screens ends the action before any dialog is shown.
        if(!StoryboardValidator.hasScreens(storyboard)) {
            return;
        }

        String name = ScreenUtils.getStoryName(storyboard);
        // Example: a story named Demo yields the label 'Demo' storyboard, and a story without a
        // name yields the plain word storyboard.
        String story = (name == null ? "storyboard" : "'" + name + "' storyboard");

        PdfExportDialog dialog = new PdfExportDialog(UIPlugin.getActiveShell2(), story);
        dialog.setFile(getFile());
        dialog.setFileName(getFileName());
        dialog.setUnlinkedScreens(true);

        // With findAll false the checker stops at the first problem it finds, which is enough to
        // set the dialog's yes/no flags.
        MissingScreensChecker checker = new MissingScreensChecker(editor, false);
        runWithProgress(checker);

        dialog.setStoryboard(checker.hasMissingScreens());
        dialog.setUnreadableScreens(checker.hasMissingStoryboards());
        dialog.setBrokenLinks(checker.hasBrokenLinks());

        int result = dialog.open();
        if(result == IDialogConstants.OK_ID) {
            ExportSettings options = dialog.getExportOptions();
            // A hidden shell hosts the offscreen viewers used for rendering. It is disposed in the
            // finally block, so its native resources are freed even when the export throws.
            Shell shell = new Shell(UIPlugin.getDisplay2());
            GraphicalViewer viewer = ExportHelper.createScreenViewer(shell);
            GraphicalViewer linkViewer = null;
            // The link viewer is only created when the transparent option is set; otherwise
            // runExport passes null to the exporter.
            if(options.isTransparent()) {
                linkViewer = ExportHelper.createStoryViewer(shell);
            }
            try {
                runExport(viewer, linkViewer, options);
            } finally {
                shell.dispose();
            }
        } else if(result == 2) {
            editor.getActionRegistry().getAction("com.ralnelin.ui.addMissingScreens").run();
        } else if(result == 3) {
            // A second, complete pass (findAll true) collects every storyboard that holds an
            // unresolved panel, so that each one can be opened in its own story editor.
            checker = new MissingScreensChecker(editor, true);
            runWithProgress(checker);
            if(checker.hasMissingStoryboards()) {
                for(URI uri : (List<URI>) checker.getMissingStoryboardUris()) {
                    StoryEditor.openStoryEditor(uri);
                }
            }
        } else if(result == 4) {
            // The complete pass collects the URIs of all objects that hold broken links. The links
            // action runs first, and then each of those URIs is opened in a screen editor.
            checker = new MissingScreensChecker(editor, true);
            runWithProgress(checker);
            if(checker.hasBrokenLinks()) {
                new LinksAction(editor).run();
                for(URI uri : (List<URI>) checker.getBrokenLinkUris()) {
                    ScreenEditor.openScreenEditor(uri);
                }
            }
        }
    }

    private void runExport(GraphicalViewer viewer, GraphicalViewer linkViewer, ExportSettings options) {
        // The exporter is given its viewers, title, storyboard, screens and settings before the
        // job starts, because the job receives only the exporter.
        PdfExportBase exporter = PdfExportBase.create();
        exporter.setViewer(viewer);
        exporter.setLinkViewer(linkViewer);
        exporter.setTitle(resolveOutputName(options.name, ".pdf"));

        Storyboard storyboard = editor.getStoryboard();
        Screen[] models = ExportHelper.getScreens(storyboard);
        exporter.setStoryboard(storyboard);
        exporter.setScreens(models);
        exporter.setSettings(options);

        runWithProgress(new ExportJob(exporter));
    }
}
