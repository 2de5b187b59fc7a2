/*
 * Re-renders a ScreenPaletteViewer when one of its palette preferences changes. It finds the root
 * edit part registered for the palette root, then refreshes that part and every descendant, depth
 * first. A font change first lets the viewer update its font, so the refresh paints with the new
 * font. Properties that match none of the tests are ignored.
 */
package com.ralnelin.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.palette.DefaultPaletteViewerPreferences;
import org.eclipse.gef.ui.palette.PaletteViewerPreferences;

/**
 * Takes the place of the superclass's preference listener. A font change goes through the
 * viewer's own font handling; layout and icon size changes refresh the palette's edit parts.
 */
class PreferenceChangeHandler implements PropertyChangeListener {
    final ScreenPaletteViewer viewer;

    PreferenceChangeHandler(ScreenPaletteViewer viewer) {
        this.viewer = viewer;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String property = evt.getPropertyName();
        // Looked up on every event, so a palette root replaced since the listener was made is
        // still found. The result is null when no part is registered, which refreshAll tolerates.
        EditPart root = (EditPart) viewer.getEditPartRegistry().get(viewer.getPaletteRoot());
        if (PaletteViewerPreferences.PREFERENCE_FONT.equals(property)) {
            viewer.updateFont();
            refreshAll(root);
        } else if (PaletteViewerPreferences.PREFERENCE_LAYOUT.equals(property)
                || PaletteViewerPreferences.PREFERENCE_AUTO_COLLAPSE.equals(property)
                || DefaultPaletteViewerPreferences.convertLayoutToPreferenceName(
                        viewer.getPaletteViewerPreferences().getLayoutSetting()).equals(property)) {
            // The third test matches the preference name derived from the layout setting now in
            // use. A change to that preference refreshes; the same kind of preference for another
            // layout does not.
            refreshAll(root);
        }
    }

    /**
     * Refreshes each part before its children and recurses through the whole tree.
     */
    private static void refreshAll(EditPart part) {
        if (part == null) {
            return;
        }
        part.refresh();
        List children = part.getChildren();
        for (int i = 0; i < children.size(); i++) {
            refreshAll((EditPart) children.get(i));
        }
    }
}
