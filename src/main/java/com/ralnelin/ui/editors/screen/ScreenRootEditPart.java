/*
 * Root edit part of the screen viewer. It builds the scaled layer stack from the scaling pane,
 * themed link and note layers, a screen grid and a feedback layer. Every drag request on the root
 * gets a marquee tracker. Refreshing visuals reads the snapping flag from the viewer's
 * ScreenEditorContext, which must already be attached, and hides the note layer while snapping is
 * on.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.ScreenEditPart;
import com.ralnelin.ui.ZoomConfigurer;

import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.GridLayer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;

public class ScreenRootEditPart extends ScalableFreeformRootEditPart {

    private boolean noteLayerHidden;

    public ScreenRootEditPart() {
    }

    /**
     * Root of the editor's viewer: its zoom manager gets the editor's zoom levels.
     */
    public ScreenRootEditPart(final ScreenEditor editor) {
        ZoomConfigurer.configure(getZoomManager());
    }

    @Override
    protected ScalableFreeformLayeredPane createScaledLayers() {
        // Layers are added bottom to top, so feedback paints above the grid, the grid above notes,
        // and notes above links and the printable content.
        ScalableFreeformLayeredPane layers = new ScalingLayeredPane();
        layers.add(getPrintableLayers(), PRINTABLE_LAYERS);
        layers.add(new ThemedFreeformLayer(), "Link Layer");
        layers.add(new ThemedFreeformLayer(), "Note Layer");
        layers.add(createGridLayer(), GRID_LAYER);
        layers.add(new ScaledFeedbackLayer(), SCALED_FEEDBACK_LAYER);
        return layers;
    }

    @Override
    protected GridLayer createGridLayer() {
        return new ScreenGridLayer();
    }

    @Override
    public DragTracker getDragTracker(final Request req) {
        return new ScreenMarqueeDragTracker(this);
    }

    @Override
    protected void refreshVisuals() {
        super.refreshVisuals();

        setNoteLayerHidden(ScreenEditorContext.get(getViewer()).isSnapping());
    }

    private void setNoteLayerHidden(final boolean value) {
        // Only a change of state touches the layer; the field starts false, which matches the
        // layer being visible by default.
        if (value != this.noteLayerHidden) {
            this.noteLayerHidden = value;
            ThemedFreeformLayer noteLayer =
                    (ThemedFreeformLayer)getLayer("Note Layer");
            if (noteLayer != null) {
                noteLayer.setVisible(!value);
            }
        }
    }

    public void refreshContent() {
        refreshVisuals();

        EditPart content = getContents();
        // The contents are assumed to be a ScreenEditPart; any other type fails the cast.
        if (content != null) {
            ScreenEditPart screenEditPart = (ScreenEditPart)content;
            screenEditPart.refreshAll();
        }
    }
}
