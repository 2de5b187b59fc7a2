/*
 * Fallback page that NotesView creates as the default page of its page book: a wrapped "not
 * available" message on a composite in the list background colour, with a help context attached.
 * Its selectionChanged, setFocus and getAdapter do nothing or return null, so the page never
 * changes after creation.
 */
package com.ralnelin.ui.editors.screen.notes;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.Page;

/**
 * Page displayed when there are no notes available.
 */
class NotesUnavailablePage extends Page implements NotesPage, IAdaptable {

    private Composite control;

    public void createControl(Composite parent) {

        control = new Composite(parent, SWT.NONE);

        FillLayout l = new FillLayout();
        l.marginWidth = 7;
        // The FillLayout margins inset the message 7 px from the sides and 30 px from the top and
        // bottom.
        l.marginHeight = 30;
        control.setLayout(l);

        Color bg = parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
        control.setBackground(bg);
        Label label = new Label(control, SWT.WRAP);
        // The label takes the composite's background so the page shows as a single plain surface.
        label.setBackground(bg);
        label.setText("Notes are not available.");

        PlatformUI.getWorkbench().getHelpSystem().setHelp(control, "com.ralnelin.ui.user_interface/notes");
    }

    public Control getControl() {
        return control;
    }

    public void setFocus() {
        // do nothing
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        // This page is always blank and does not react to selection changes
    }

    public Object getAdapter(Class key) {
        return null;
    }

}
