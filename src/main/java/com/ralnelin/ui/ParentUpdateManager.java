/*
 * An update manager with no queue of its own, for a host figure placed inside another figure tree.
 * Each overridden request is sent to the update manager of the host's parent, looked up again on
 * every call. The host must have a parent whenever any of these methods runs, since the lookup
 * dereferences it without a check.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.GraphicsSource;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.UpdateManager;
import org.eclipse.draw2d.geometry.Rectangle;

public class ParentUpdateManager extends UpdateManager {

    private final IFigure host;

    public ParentUpdateManager(IFigure host) {
        if (host == null) {
            throw new NullPointerException();
        }
        this.host = host;
    }

    /**
     * Not stored, so it follows the host if it is moved under a different parent.
     */
    private UpdateManager getParentUpdateManager() {
        return host.getParent().getUpdateManager();
    }

    @Override
    public synchronized void addDirtyRegion(IFigure f, int x, int y, int w, int h) {
        // The region goes through the parent's translateToParent and is then reported against the
        // parent itself; the figure f given by the caller is not used.
        Rectangle r = new Rectangle(x, y, w, h);
        IFigure parent = host.getParent();
        parent.translateToParent(r);
        getParentUpdateManager().addDirtyRegion(parent, r.x, r.y, r.width, r.height);
    }

    @Override
    public synchronized void addInvalidFigure(IFigure figure) {
        getParentUpdateManager().addInvalidFigure(figure);
    }

    @Override
    public synchronized void performUpdate() {
        getParentUpdateManager().performUpdate();
    }

    @Override
    public synchronized void performUpdate(Rectangle region) {
        getParentUpdateManager().performUpdate(region);
    }

    @Override
    public void setGraphicsSource(GraphicsSource gs) {
        getParentUpdateManager().setGraphicsSource(gs);
    }

    @Override
    public void setRoot(IFigure figure) {
        getParentUpdateManager().setRoot(figure);
    }

}
