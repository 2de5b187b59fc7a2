/*
 * Shares the storyboard open in a story editor online, or saves it as HTML, using the same dialog
 * flow as the PDF export. A quick MissingScreensChecker pass sets warning flags on the dialog. The
 * dialog's result then decides between exporting and running follow-up actions that open the
 * editors related to the reported problems. On OK, sharing goes through a zip upload task that
 * only proceeds when RegistrationCheck reports registration, while a local export uses the HTML
 * exporter. Either one runs as an ExportJob with progress.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.editors.screen.actions.LinksAction;
import com.ralnelin.ui.editors.story.StoryEditor;
import com.ralnelin.ui.export.AbstractScreenExportPage;
import com.ralnelin.ui.export.ExportHelper;
import com.ralnelin.ui.export.HtmlExporter;
import com.ralnelin.ui.export.ScreenSelection;
import com.ralnelin.ui.export.ShareExportResult;
import com.ralnelin.ui.export.ShareOnlineDialog;
import com.ralnelin.ui.export.ZipExportUploadTask;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;

public class ShareOnlineAction extends ScreenExportAction {

    /**
     * Used as both the action id and the command definition id.
     */
    public static final String exportHtmlId = "com.ralnelin.ui.exportToHtml";

    private final StoryEditor editor;

    public ShareOnlineAction(StoryEditor editor) {
        super(editor);
        this.editor = editor;

        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();

        setText("Share Online...");
        setToolTipText("Share Online");
        icons.setActionIcons(this, "share");
        setId(exportHtmlId);
        setActionDefinitionId(exportHtmlId);
    }

    @Override
    public void runAction() {
        Storyboard storyboard = (Storyboard) getSelectedScreen();
        // A storyboard without screens ends the action before any dialog is shown.
        if(!StoryboardValidator.hasScreens(storyboard)) {
            return;
        }

        String name = ScreenUtils.getStoryName(storyboard);
        String story = (name == null ? "storyboard" : "'" + name + "' storyboard");

        ShareOnlineDialog dialog = new ShareOnlineDialog(UIPlugin.getActiveShell2(), story);
        dialog.setFile(getFile());
        dialog.setUnlinkedScreens(true);
        dialog.setFileName(getFileName());

        // A quick pass that stops at the first problem is enough to set the dialog's warning
        // flags.
        MissingScreensChecker checker = new MissingScreensChecker(editor, false);
        runWithProgress(checker);

        dialog.setStoryboard(checker.hasMissingScreens());
        dialog.setUnreadableScreens(checker.hasMissingStoryboards());
        dialog.setBrokenLinks(checker.hasBrokenLinks());

        int result = dialog.open();
        if(result == IDialogConstants.OK_ID) {
            ShareExportResult exportResult = (ShareExportResult) dialog.getResult();
            // Sharing stops silently when RegistrationCheck reports no registration; a local HTML
            // export does not need registration.
            if(exportResult.sharing && !RegistrationCheck.isRegistered()) {
                return;
            }

            // A hidden shell hosts the offscreen viewer and is disposed in finally, even if the
            // export throws.
            Shell shell = new Shell(UIPlugin.getDisplay2());
            GraphicalViewer viewer = ExportHelper.createScreenViewer(shell);
            try {
                runExport(viewer, exportResult, name, story);
            } finally {
                shell.dispose();
            }
        } else if(result == 2) {
            // Result 2 runs the editor's registered add-missing-screens action.
            editor.getActionRegistry().getAction("com.ralnelin.ui.addMissingScreens").run();
        } else if(result == 3) {
            // A complete pass collects every storyboard with unresolved panels, and each one is
            // opened in a story editor.
            checker = new MissingScreensChecker(editor, true);
            runWithProgress(checker);
            if(checker.hasMissingStoryboards()) {
                for(URI uri : (List<URI>) checker.getMissingStoryboardUris()) {
                    StoryEditor.openStoryEditor(uri);
                }
            }
        } else if(result == 4) {
            // A complete pass collects the URIs of objects holding broken links. The links action
            // runs, and then each of those URIs is opened in a screen editor.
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

    /**
     * The sharing path names the export with the raw story name, which may be null, and passes
     * page ids along with the screens and the source file. The local path resolves an output name
     * ending in .html. Both paths then share the viewer, the quoted story label as title, and the
     * dialog result as settings.
     */
    private void runExport(GraphicalViewer viewer, ShareExportResult result, String storyName, String story) {
        AbstractScreenExportPage exporter;
        if(result.sharing) {
            ZipExportUploadTask zipTask = new ZipExportUploadTask();
            exporter = zipTask;
            exporter.setName(storyName);
            ScreenSelection selection = ExportHelper.getScreensAndIds(editor.getStoryboard());
            exporter.setScreens(selection.screens);
            zipTask.setPageIds(selection.ids);
            zipTask.setSourceFile(getFile());
        } else {
            exporter = new HtmlExporter();
            exporter.setName(resolveOutputName(result.name, ".html"));
            exporter.setScreens(ExportHelper.getScreens(editor.getStoryboard()));
        }

        exporter.setViewer(viewer);
        exporter.setTitle(story);
        exporter.setSettings(result);

        runWithProgress(new ExportJob(exporter));
    }
}
