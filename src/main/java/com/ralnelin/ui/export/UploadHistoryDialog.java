/*
 * Shows a file's stored upload links in a two-column table with Update, Open and Delete buttons
 * beside it. The dialog is its own button listener, and small handlers route selection changes to
 * updateButtonStates and open events to selectAndClose. Update, or an open event with one link
 * selected, records that link and closes with OK, while cancel clears it, so getSelectedLink is
 * null after Close. Delete asks for confirmation and runs the server deletion under a busy cursor.
 * It then removes whichever links were deleted from the table and from the history store.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.R;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

/**
 * Dialog to manage link history.
 *
 * @see UploadHistory
 */
public class UploadHistoryDialog extends TitleAreaDialog implements Listener {
    /**
     * Supplies the table rows and receives removals after a deletion; the constructor rejects
     * null.
     */
    private final UploadHistory store;
    /**
     * Set only by selectAndClose and reset by cancelPressed; the caller reads it once the dialog
     * has closed.
     */
    private UploadLink selectedLink;

    private TableViewer linkViewer;
    private Button updateButton;
    private Button openButton;
    private Button deleteButton;

    public UploadHistoryDialog(Shell parentShell, UploadHistory store) {
        super(parentShell);
        if (store == null)
            throw new NullPointerException();
        this.store = store;
    }

    public UploadLink getSelectedLink() {
        return selectedLink;
    }

    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Upload History");

        // The icon image is created here and handed to ResourceManagers.disposeWithShell together
        // with the shell.
        Image image = UIPlugin.getInstance().getActionIcons().getEnabledIcon("share").createImage();
        shell.setImage(image);
        ResourceManagers.disposeWithShell(shell, image);
    }

    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Composite contents = new Composite(area, SWT.NONE);
        GridLayoutFactory.swtDefaults().numColumns(2).applyTo(contents);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(contents);

        setTitle("Upload History");
        setMessage("Select the link to update or delete links from RalneLin servers");

        this.linkViewer = new TableViewer(contents, SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
        Table linkTable = linkViewer.getTable();
        linkTable.setHeaderVisible(true);
        linkTable.setLinesVisible(true);

        TableViewerColumn linkColumn = new TableViewerColumn(linkViewer, SWT.LEFT);
        linkColumn.getColumn().setText("Link");
        linkColumn.setLabelProvider(new UploadLinkLabelProvider());

        TableViewerColumn dateColumn = new TableViewerColumn(linkViewer, SWT.LEFT);
        dateColumn.getColumn().setText("Last Updated");
        dateColumn.setLabelProvider(new UploadDateLabelProvider());

        linkViewer.setContentProvider(ArrayContentProvider.getInstance());
        UploadLink[] links = store.getLinks();
        // The input is a mutable ArrayList copy because handleEvent later calls removeAll on it
        // after a deletion.
        linkViewer.setInput(new ArrayList<UploadLink>(Arrays.asList(links)));

        // The height hint fits the header plus ten rows.
        GridDataFactory.fillDefaults().grab(true, true)
            .hint(SWT.DEFAULT, linkTable.getHeaderHeight() + linkTable.getItemHeight() * 10)
            .applyTo(linkViewer.getControl());
        linkColumn.getColumn().pack();
        // Widens the packed link column by 10 vertical dialog units converted to pixels, leaving
        // slack after the text.
        linkColumn.getColumn().setWidth(linkColumn.getColumn().getWidth() + convertVerticalDLUsToPixels(10));
        dateColumn.getColumn().pack();
        linkTable.pack();

        applyTileStyle(linkTable);

        // The second grid column holds the buttons, stacked in a single-column layout next to the
        // table.
        Composite buttonArea = new Composite(contents, SWT.NONE);
        GridLayoutFactory.swtDefaults().applyTo(buttonArea);
        GridDataFactory.fillDefaults().grab(false, true).applyTo(buttonArea);

        this.updateButton = new Button(buttonArea, SWT.PUSH);
        updateButton.setText("Update");
        updateButton.addListener(SWT.Selection, this);
        setButtonLayoutData(updateButton);

        this.openButton = new Button(buttonArea, SWT.PUSH);
        openButton.setText("Open...");
        openButton.addListener(SWT.Selection, this);
        setButtonLayoutData(openButton);

        this.deleteButton = new Button(buttonArea, SWT.PUSH);
        deleteButton.setText("Delete...");
        deleteButton.addListener(SWT.Selection, this);
        setButtonLayoutData(deleteButton);

        linkViewer.addSelectionChangedListener(new SelectionChangedHandler(this));
        linkViewer.addOpenListener(new OpenEventHandler(this));
        // Sets the initial state: with nothing selected yet, all three buttons start disabled.
        updateButtonStates();

        return area;
    }

    /**
     * Only when tile style is enabled, passes the table's view field and the name tile to
     * R.invokeNoArg; any exception is logged and dialog creation carries on.
     */
    private void applyTileStyle(final Table table) {
        if (ResourceManagers.isTileStyleEnabled()) {
            try {
                R.invokeNoArg(R.getField(table, "view"), "tile");
            } catch (Exception e) {
                UIPlugin.logError(e);
            }
        }
    }

    /**
     * Update and Open need exactly one selected link, while Delete takes one or more; selecting
     * three rows enables only Delete.
     */
    final void updateButtonStates() {
        IStructuredSelection selection = (IStructuredSelection) linkViewer.getSelection();
        if (selection.isEmpty()) {
            updateButton.setEnabled(false);
            openButton.setEnabled(false);
            deleteButton.setEnabled(false);
        } else {
            int count = selection.size();
            updateButton.setEnabled(count == 1);
            openButton.setEnabled(count == 1);
            deleteButton.setEnabled(true);
        }
    }

    public void handleEvent(Event event) {
        if (event.type != SWT.Selection)
            return;
        // Elements of the selection that are not UploadLink instances are dropped.
        UploadLink[] selectedLinks = getSelectedLinks();

        if (event.widget == updateButton) {
            selectAndClose();
        } else if (event.widget == openButton) {
            if (selectedLinks.length == 1)
                ResourceManagers.openUrl(selectedLinks[0].getUrl().toString());
        } else if (event.widget == deleteButton) {
            if (confirmDelete(selectedLinks)) {
                DeleteLinksOperation operation = new DeleteLinksOperation(selectedLinks);
                // The finally block runs even if the operation fails or is cancelled part way.
                // Links deleted before the stop therefore still leave the table and the store,
                // while runWithProgress reports errors itself.
                try {
                    runWithProgress(operation);
                } finally {
                    List deletedLinks = operation.getDeletedLinks();
                    ((List) linkViewer.getInput()).removeAll(deletedLinks);
                    UploadLink[] deletedLinksArray = (UploadLink[]) deletedLinks.toArray(new UploadLink[deletedLinks.size()]);
                    linkViewer.remove(deletedLinksArray);
                    store.removeLinks(deletedLinksArray);
                }
            }
        }
    }

    /**
     * Does nothing unless exactly one link is selected, so an open event on several rows leaves
     * the dialog open.
     */
    final void selectAndClose() {
        UploadLink[] selectedLinks = getSelectedLinks();
        if (selectedLinks.length != 1)
            return;
        selectedLink = selectedLinks[0];
        okPressed();
    }

    private UploadLink[] getSelectedLinks() {
        IStructuredSelection selection = (IStructuredSelection) linkViewer.getSelection();
        List linkList = new ArrayList(selection.size());
        for (Iterator i = selection.iterator(); i.hasNext();) {
            Object obj = i.next();
            if (obj instanceof UploadLink)
                linkList.add((UploadLink) obj);
        }
        return (UploadLink[]) linkList.toArray(new UploadLink[linkList.size()]);
    }

    /**
     * An empty selection never asks. One link shows its URL, and several are listed one per
     * indented line.
     */
    private boolean confirmDelete(UploadLink[] selectedLinks) {
        if (selectedLinks.length == 0)
            return false;
        if (selectedLinks.length == 1)
            return showConfirm("Delete Link", "Delete link from RalneLin servers?\n\t" +
                                              selectedLinks[0]);
        return showConfirm("Delete Links",
            "Delete links from RalneLin servers?\n\t" +
                    StringUtil.joinObjects(selectedLinks, "\n\t"));
    }

    private boolean showConfirm(String title, String message) {
        MessageDialog dialog = new ConfirmDeleteDialog(this, getShell(), title, null,
            message, MessageDialog.CONFIRM,
            new String[]{"&Delete", IDialogConstants.CANCEL_LABEL}, 0);
        // Only the Delete button at index 0 confirms; any other return code counts as declined.
        return dialog.open() == 0;
    }

    protected void createButtonsForButtonBar(Composite parent) {
        // The bar gets a single Close button bound to the cancel id, so closing goes through
        // cancelPressed.
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CLOSE_LABEL, false);
    }

    protected void cancelPressed() {
        // Clears any earlier choice so a closed dialog reports no selection.
        selectedLink = null;
        super.cancelPressed();
    }

    /**
     * Exceptions thrown by the operation arrive wrapped in InvocationTargetException and are shown
     * to the user; an InterruptedException is ignored.
     */
    private static void runWithProgress(IRunnableWithProgress op) {
        IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
        try {
            progressService.busyCursorWhile(op);
        } catch (InvocationTargetException e) {
            UIPlugin.showError(e);
        } catch (InterruptedException ignore) {
        }
    }
}
