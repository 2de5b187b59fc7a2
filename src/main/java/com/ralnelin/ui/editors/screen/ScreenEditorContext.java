/*
 * Holds per-viewer state for the screen editor. attach creates one context, stores it as a viewer
 * property and hooks disposal of the viewer's control. get fetches the context back for any code
 * that holds the viewer. The context carries tool references, interaction flags, the edited
 * screen, theme and editor, a resource manager, and a lazily filled map of palette models loaded
 * from the plugin's session cache. When the control is disposed, the resource manager is disposed
 * and every cached palette model is passed back to the session cache.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Screen;
import com.ralnelin.model.Theme;
import com.ralnelin.ui.HandleTool;
import com.ralnelin.ui.LinkFigureFactory;
import com.ralnelin.ui.SelectionModel;
import com.ralnelin.ui.PaletteModel;
import com.ralnelin.ui.UIPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.widgets.Control;

public class ScreenEditorContext {

    private static final String PROPERTY_KEY = ScreenEditorContext.class.getName() +
            ".KEY";

    /**
     * Throws NullPointerException when attach has not run for this viewer, so every caller depends
     * on attach having been called first.
     */
    public static ScreenEditorContext get(final EditPartViewer viewer) {
        Object prop = viewer.getProperty(PROPERTY_KEY);
        if (prop == null) {
            throw new NullPointerException();
        }
        return (ScreenEditorContext)prop;
    }

    /**
     * A viewer holds at most one context, and a second attach throws IllegalStateException. The
     * viewer's control must already exist, because a dispose listener is added to it.
     */
    public static ScreenEditorContext attach(final EditPartViewer viewer) {
        if (viewer.getProperty(PROPERTY_KEY) != null) {
            throw new IllegalStateException();
        }
        ScreenEditorContext context = new ScreenEditorContext(viewer);
        viewer.setProperty(PROPERTY_KEY, context);
        Control control = viewer.getControl();
        control.addDisposeListener(new ContextDisposeListener(context));

        return context;
    }

    private final EditPartViewer viewer;

    private LinkFigureFactory selectionTool;

    private HandleTool handleTool;

    private boolean touched;

    /**
     * -1 is both the starting value and the value reset restores for each anchor coordinate.
     */
    private int anchorX = -1;
    private int anchorY = -1;

    private boolean locked;

    private boolean snapping;

    private ScreenEditor editor;

    private Screen screen;

    private Theme theme;

    private Map assetCache;

    private ResourceManager resourceManager;

    private ScreenEditorContext(final EditPartViewer viewer) {
        if (viewer == null) {
            throw new NullPointerException();
        }

        this.viewer = viewer;
    }

    /**
     * Clears tools, flags, anchors and the editor, screen and theme references. The resource
     * manager and the asset cache are kept; they are released only by disposeResources.
     */
    public void reset() {
        this.selectionTool = null;
        this.handleTool = null;
        this.touched = false;
        this.anchorX = -1;
        this.anchorY = -1;
        this.locked = false;
        this.snapping = false;
        this.editor = null;
        this.screen = null;
        this.theme = null;
    }

    public LinkFigureFactory getSelectionTool() {
        return this.selectionTool;
    }

    public void setSelectionTool(final LinkFigureFactory selectionTool) {
        this.selectionTool = selectionTool;
    }

    public HandleTool getHandleTool() {
        return this.handleTool;
    }

    public void setHandleTool(final HandleTool handleTool) {
        this.handleTool = handleTool;
    }

    public boolean isTouched() {
        return this.touched;
    }

    public void markTouched() {
        this.touched = true;
    }

    public int getAnchorX() {
        return this.anchorX;
    }

    public void setAnchorX(final int anchorX) {
        this.anchorX = anchorX;
    }

    public int getAnchorY() {
        return this.anchorY;
    }

    public void setAnchorY(final int anchorY) {
        this.anchorY = anchorY;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

    public boolean isSnapping() {
        return this.snapping;
    }

    public void setSnapping(final boolean snapping) {
        this.snapping = snapping;
    }

    public ScreenEditor getEditor() {
        return this.editor;
    }

    public void setEditor(final ScreenEditor editor) {
        this.editor = editor;
    }

    public Screen getScreen() {
        return this.screen;
    }

    public void setScreen(final Screen screen) {
        this.screen = screen;
    }

    public Theme getTheme() {
        return this.theme;
    }

    public void setTheme(final Theme theme) {
        this.theme = theme;
    }

    public ResourceManager getResourceManager() {
        return this.resourceManager;
    }

    public void setResourceManager(final ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /**
     * The map is created on the first call, so that call always loads. Afterwards a stored model
     * is reused, while a missing or null entry triggers loadAsset again and overwrites the entry.
     * For example, two calls with the same project name load once and then return the same cached
     * model.
     */
    public PaletteModel getCachedAsset(final String projectName) {
        PaletteModel assets = null;
        if (this.assetCache == null) {
            this.assetCache = new HashMap();
        } else {
            assets = (PaletteModel)this.assetCache.get(projectName);
        }
        if (assets == null) {
            assets = loadAsset(projectName);
            this.assetCache.put(projectName, assets);
        }
        return assets;
    }

    private PaletteModel loadAsset(final String projectName) {
        return getAssetLoader().findNode(projectName);
    }

    private SelectionModel getAssetLoader() {
        return UIPlugin.getInstance().getSessionCache();
    }

    /* package */final void disposeResources() {
        // Called from ContextDisposeListener when the viewer's control is disposed. The resource
        // manager is disposed first, then each value still cached is handed to the session cache's
        // setSelection; neither reference is cleared afterwards.
        if (this.resourceManager != null) {
            this.resourceManager.dispose();
        }
        if (this.assetCache != null) {
            Iterator elements = this.assetCache.values().iterator();
            while (elements.hasNext()) {
                PaletteModel node = (PaletteModel)elements.next();
                getAssetLoader().setSelection(node);
            }
        }
    }
}
