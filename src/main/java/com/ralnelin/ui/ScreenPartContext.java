/*
 * Groups a screen model, its GEF edit part and the export note-numbering settings into one object,
 * whose public final fields are set once in the constructor.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.export.NoteNumbering;

import org.eclipse.gef.EditPart;

public final class ScreenPartContext {

    public final Screen screen;
    public final EditPart editPart;
    public final NoteNumbering exportSettings;

    public ScreenPartContext(Screen screen, EditPart editPart, NoteNumbering exportSettings) {
        this.screen = screen;
        this.editPart = editPart;
        this.exportSettings = exportSettings;
    }

}
