/*
 * Supplies a GridLayout to the inherited properties form and narrows its margins and row spacing,
 * while keeping the owning notes viewer in a field.
 */
package com.ralnelin.ui.editors.screen.notes;

import com.ralnelin.ui.PropertiesForm;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

class NotesGridLayoutPanel extends PropertiesForm {

    final ScreenNotesViewer notesEditor;

    NotesGridLayoutPanel(ScreenNotesViewer notesEditor, Composite parent, ScreenEditor editor, boolean readOnly) {
        super(parent, editor, readOnly);

        this.notesEditor = notesEditor;
    }

    @Override
    protected Layout createLayout() {
        return new GridLayout();
    }

    @Override
    protected void configureLayout(Layout layout) {
        // The cast only works when the layout passed in is a GridLayout, such as the one
        // createLayout returns.
        GridLayout gl = (GridLayout) layout;
        // One pixel of side margin, three at top and bottom, and no gap between rows.
        gl.marginWidth = 1;
        gl.marginHeight = 3;
        gl.verticalSpacing = 0;
    }
}
