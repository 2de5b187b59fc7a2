package com.ralnelin.ui.editors.screen.notes;

import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;

/**
 * Notes page for one ScreenEditor. It shows the notes of whatever is selected in that editor by
 * listening to the editor's selection provider.
 */
public class ScreenNotesPage extends Page implements NotesPage, IAdaptable, ISelectionChangedListener {

    /**
     * Package-visible so NotesPartListener can compare against it when a part closes.
     */
    IWorkbenchPart trackedPart;

    private NotesPartListener partListener = new NotesPartListener(this);

    ScreenNotesViewer viewer;

    /**
     * The editor related to this section
     */
    private ScreenEditor editor;

    public ScreenNotesPage(ScreenEditor editor) {
        this.editor = editor;
    }

    /*
     * (non-Javadoc) 
     * Method declared on IPage.
     */
    @Override
    public void init(IPageSite pageSite) {
        super.init(pageSite);
        // Must run before createControl, which registers this page on the site's selection
        // provider.
        pageSite.setSelectionProvider(this.editor.getSite().getSelectionProvider());
    }

    /*
     * (non-Javadoc) 
     * Method declared on IPage.
     */
    public void createControl(Composite parent) {
        viewer = new ScreenNotesViewer(parent, editor);
        // Starts from the graphical viewer's current selection, so the page is filled before any
        // change arrives.
        updateInput(this.editor.getGraphicalViewer().getSelection());
        getSite().getSelectionProvider().addSelectionChangedListener(this);

        PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), "com.ralnelin.ui.user_interface/notes");
    }

    /*
     * (non-Javadoc) 
     * Method declared on IPage.
     */
    public Control getControl() {
        if (viewer == null) return null;
        return viewer.getControl();
    }

    /*
     * Method declared on IPage.
     */
    public void setFocus() {
        // Requires createControl to have run.
        viewer.focusForm();
    }

    protected void updateInput(ISelection selection) {
        // Selections that are not structured leave the previous input shown.
        if (selection instanceof IStructuredSelection) {
            viewer.setInput(((IStructuredSelection) selection).toArray());
        }
    }

    /*
     * (non-Javadoc) Method declared on ISelectionChangedListener.  
     * Handles ISelectionChangedEvents from the editor's selection provider.
     */
    public void selectionChanged(SelectionChangedEvent event) {
        updateInput(event.getSelection());
    }

    /*
     * (non-Javadoc) 
     * Method declared on NotesPage. 
     * Handles selection changes passed on by the notes view.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {

        // just in case
        if (viewer == null) {
            return;
        }
        // remove any listening of the current part
        if (trackedPart != null) {
            // The listener is detached first, so it is never registered twice on the same page.
            trackedPart.getSite().getPage().removePartListener(partListener);
            trackedPart = null;
        }

        // A null part, as sent by NotesPartListener on close, leaves nothing tracked.
        if (selection instanceof IStructuredSelection) {
            // if possible, make the given workbench part our tracked part
            trackedPart = part;
        }
        // begin listening to the (possibly new) tracked part
        if (trackedPart != null) {
            trackedPart.getSite().getPage().addPartListener(partListener);
        }
    }

    /*
     * (non-Javadoc) Method declared on IAdaptable.
     */
    public Object getAdapter(Class key) {
        return null;
    }

    /*
     * (non-Javadoc) 
     * Method declared on IPage (and Page).
     */
    @Override
    public void makeContributions(IMenuManager menuManager, IToolBarManager toolBarManager, IStatusLineManager statusLineManager) {
        super.makeContributions(menuManager, toolBarManager, statusLineManager);

        // Requires the viewer, so createControl must precede this call.
        viewer.contributeStatusLine(statusLineManager);
    }

    /*
     * (non-Javadoc) Method declared on IPage (and Page).
     */
    @Override
    public void setActionBars(IActionBars actionBars) {
        super.setActionBars(actionBars);

        ActionRegistry registry = editor.getActionRegistry();
        // The editor's undo, redo, save and export handlers are kept active while the Notes view
        // has focus.
        String[] copyIds = { ActionFactory.UNDO.getId(), ActionFactory.REDO.getId(), "com.ralnelin.ui.saveAsImage",
                "com.ralnelin.ui.saveAsImageToClipboard", "com.ralnelin.ui.exportToPdf",
                "com.ralnelin.ui.exportToHtml", ActionFactory.SAVE.getId() };
        for (int i = 0; i < copyIds.length; i++) {
            String id = copyIds[i];
            actionBars.setGlobalActionHandler(id, registry.getAction(id));
        }

        if (viewer != null) {
            viewer.contributeActions(actionBars);
        }
    }

    /*
     * (non-Javadoc) Method declared on IPage (and Page).
     */
    @Override
    public void dispose() {
        // Listeners are removed before the viewer is disposed; super.dispose comes last.
        getSite().getSelectionProvider().removeSelectionChangedListener(this);
        if (trackedPart != null) trackedPart.getSite().getPage().removePartListener(partListener);

        if (viewer != null) {
            viewer.disposeViewer();
            viewer = null;
        }
        super.dispose();
    }

    /**
     * Save note changes from the current note area.
     */
    public void commitNotes() {
        // No-op when the control was never created or is already disposed.
        if (viewer != null) {
            viewer.commitForm();
        }
    }
}
