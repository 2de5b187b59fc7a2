/*
 * Marquee drag tracker for the screen's root edit part that turns a button-1 double-click into the
 * editor's enterEditMode; other buttons return false.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.gef.tools.MarqueeDragTracker;

class ScreenMarqueeDragTracker extends MarqueeDragTracker {

    final ScreenRootEditPart editPart;

    ScreenMarqueeDragTracker(final ScreenRootEditPart editPart) {
        this.editPart = editPart;
    }

    @Override
    protected boolean handleDoubleClick(final int button) {
        if (button == 1) {
            ScreenEditorContext context =
                    ScreenEditorContext.get(this.editPart.getViewer());
            return context.getEditor().enterEditMode();
        }
        return false;
    }
}
