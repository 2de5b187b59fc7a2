/*
 * Merges the selections of several edit part viewers into one selection provider. When a viewer
 * changes its selection it becomes the active viewer, every other registered viewer loses focus
 * and is cleared, and the provider's own listeners get an event with the active viewer's
 * selection. The syncing flag stays set while the other viewers are cleared, so the selection
 * events those clears raise come back here and are ignored instead of recursing. One viewer can be
 * primary: its selection is reported unchanged and setSelection writes to it, while other viewers
 * report their edit parts' models.
 */
package com.ralnelin.ui.editors.screen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class SyncedSelectionProvider implements ISelectionChangedListener,
        ISelectionProvider {

    private List viewers = new ArrayList();

    private boolean syncing = false;

    private EditPartViewer activeViewer;

    private EditPartViewer primaryViewer;

    private List listeners = new ArrayList();

    /**
     * Registering a primary viewer makes it active and clears the other viewers at once, without
     * firing an event to listeners.
     */
    public void addViewer(final EditPartViewer viewer, final boolean primary) {
        viewer.addSelectionChangedListener(this);
        this.viewers.add(viewer);
        if (primary) {
            this.primaryViewer = viewer;
            syncSelection(viewer, viewer.getSelection());
        }
    }

    public void removeViewer(final EditPartViewer viewer) {
        viewer.removeSelectionChangedListener(this);
        this.viewers.remove(viewer);
        if (this.primaryViewer == viewer) {
            this.primaryViewer = null;
        }
        // Removing the active viewer leaves no active viewer, so listeners are told the selection
        // is now empty.
        if (this.activeViewer == viewer) {
            this.activeViewer = null;
            fireSelectionChanged();
        }
    }

    @Override
    public void selectionChanged(final SelectionChangedEvent event) {
        if (this.syncing) {
            return;
        }

        // The event source is assumed to be an EditPartViewer, as every viewer added through
        // addViewer is.
        EditPartViewer activeViewer = (EditPartViewer)event.getSelectionProvider();
        syncSelection(activeViewer, event.getSelection());
        fireSelectionChanged();
    }

    private void syncSelection(final EditPartViewer activeViewer,
            final ISelection selection) {
        this.syncing = true;
        this.activeViewer = activeViewer;

        for (int i = 0; i < this.viewers.size(); i++) {
            if (this.viewers.get(i) != activeViewer) {
                EditPartViewer viewer = (EditPartViewer)this.viewers.get(i);
                viewer.setFocus(null);
                viewer.setSelection(StructuredSelection.EMPTY);
            }
        }

        this.syncing = false;
    }

    @Override
    public void addSelectionChangedListener(
            final ISelectionChangedListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public ISelection getSelection() {
        if (this.activeViewer != null) {
            if (this.activeViewer == this.primaryViewer) {
                return this.activeViewer.getSelection();
            }
            return toModelSelection(this.activeViewer.getSelection());
        }
        return StructuredSelection.EMPTY;
    }

    /**
     * Each selected edit part is replaced by its model, keeping the order; for example, two
     * selected parts yield a selection of their two models. An empty selection is returned as is.
     */
    private ISelection toModelSelection(final ISelection selection) {
        if (selection.isEmpty()) {
            return selection;
        }
        List selectionList = new ArrayList();
        Iterator editParts = ((IStructuredSelection)selection).iterator();
        while (editParts.hasNext()) {
            EditPart editPart = (EditPart)editParts.next();
            selectionList.add(editPart.getModel());
        }
        return new StructuredSelection(selectionList);
    }

    @Override
    public void removeSelectionChangedListener(
            final ISelectionChangedListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setSelection(final ISelection selection) {
        // A primary viewer is required; with none registered, primaryViewer is null and this call
        // throws NullPointerException.
        this.primaryViewer.setSelection(selection);
    }

    private void fireSelectionChanged() {
        // Listeners are copied and a single event is built, so every listener sees the same
        // selection even if the list changes during dispatch.
        ArrayList selectionChangedListeners =
                new ArrayList(this.listeners);
        SelectionChangedEvent evt =
                new SelectionChangedEvent(this, getSelection());

        for (int i = 0; i < selectionChangedListeners.size(); i++) {
            ((ISelectionChangedListener)selectionChangedListeners.get(i)).selectionChanged(evt);
        }
    }
}
