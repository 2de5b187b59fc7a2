/*
 * Extends GEF palette keyboard handling. Enter creates an element from the active creation tool
 * through the editor's widget placer, Tab and Shift+Tab step through the focused part's navigation
 * siblings, and an unmodified letter jumps to the next entry whose label starts with it. Other
 * keys go to the superclass. Every move goes through navigateTo, which also makes a tool entry the
 * active tool.
 */
package com.ralnelin.ui;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.parts.PaletteViewerKeyHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;

/*
 * Help keyboard navigation through a palette
 */
class PaletteKeyHandler extends PaletteViewerKeyHandler {

    public PaletteKeyHandler(ScreenPaletteViewer viewer) {
        super(viewer);
    }

    /**
     * Selecting an edit part whose model is a tool entry also activates that tool, so keyboard
     * focus and the active tool stay in step; a null part is ignored.
     */
    protected void navigateTo(EditPart part, KeyEvent event) {
        if (part == null)
            return;
        Object model = part.getModel();
        if (model instanceof ToolEntry)
            ((PaletteViewer)getViewer()).setActiveTool((ToolEntry)model);
        getViewer().select(part);
        getViewer().reveal(part);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (isEnterKey(event)) {
            createFromActiveTool(event);
        } else if (isTabKey(event)) {
            handleTab(event);
        } else if (isLetterKey(event)) {
            navigateToLabel(event.character, event);
        } else {
            return super.keyPressed(event);
        }

        return true;            // key processed
    }

    private boolean isLetterKey(KeyEvent event) {
        // Any modifier, such as Ctrl or Alt, excludes the key, leaving those combinations to the
        // superclass.
        return (event.stateMask == 0 && Character.isLetter(event.character));
    }

    /**
     * Matches the first label character case-insensitively and wraps around: it searches after the
     * focused part, then from the start up to it, and never matches the focused part itself. With
     * Button, Box and Label and focus on Box, pressing b skips Label and wraps to Button. If the
     * focus is not among the siblings, indexOf gives -1 and the first loop covers the whole list.
     */
    private void navigateToLabel(char key, KeyEvent event) {
        key = Character.toLowerCase(key);

        List siblings = getNavigationSiblings();
        int focusIndex = siblings.indexOf(getFocusEditPart());
        int count = siblings.size();

        EditPart target = null;

        // search after the focused item
        for (int i = focusIndex + 1; i < count && target == null; ++i) {
            EditPart part = (EditPart) siblings.get(i);
            Object model = part.getModel();
            if (model instanceof PaletteEntry) {
                String label = ((PaletteEntry) model).getLabel();
                if (label.length() > 0 && Character.toLowerCase(label.charAt(0)) == key) {
                    target = part;
                }
            }
        }

        // search from the begin
        for (int i = 0; i < focusIndex && target == null; ++i) {
            EditPart part = (EditPart) siblings.get(i);
            Object model = part.getModel();
            if (model instanceof PaletteEntry) {
                String label = ((PaletteEntry) model).getLabel();
                if (label.length() > 0 && Character.toLowerCase(label.charAt(0)) == key) {
                    target = part;
                }
            }
        }

        if (target != null)
            navigateTo(target, event);

    }

    private void handleTab(KeyEvent event) {
        if ((event.stateMask & SWT.SHIFT) != 0)
            focusPrevious(event);
        else
            focusNext(event);
    }

    private boolean isTabKey(KeyEvent event) {
        return (event.keyCode == SWT.TAB);
    }

    private void focusNext(KeyEvent event) {
        GraphicalEditPart focus = getFocusEditPart();
        List siblings = getNavigationSiblings();
        int focusIndex = siblings.indexOf(focus);
        // There is no wrap-around at either end; an unknown focus (index -1) moves to the first
        // sibling.
        if (focusIndex < siblings.size()-1) {
            EditPart next = (EditPart)siblings.get(focusIndex+1);
            navigateTo(next, event);
        }
    }

    private void focusPrevious(KeyEvent event) {
        GraphicalEditPart focus = getFocusEditPart();
        List siblings = getNavigationSiblings();
        int focusIndex = siblings.indexOf(focus);
        if (focusIndex > 0) {
            EditPart previous = (EditPart)siblings.get(focusIndex-1);
            navigateTo(previous, event);
        }
    }

    private void createFromActiveTool(KeyEvent event) {
        ScreenPaletteViewer viewer = (ScreenPaletteViewer) getViewer();
        ToolEntry activeTool = viewer.getActiveTool();
        // Only creation tools can place an element; other tools do nothing on Enter.
        if (activeTool != null && activeTool instanceof CreationToolEntry) {
            viewer.getEditor().getWidgetPlacer().createElement((CreationToolEntry)activeTool);
        }
    }

    private boolean isEnterKey(KeyEvent event) {
        return event.character == SWT.CR;
    }

}
