/*
 * Shared base for thumbnail drawers: every subclass draws at ThumbnailRenderer.maxSize with the
 * export's default orientation as GC style.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.eclipse.ImageGcDrawerCompat;
import com.ralnelin.ui.export.ExportHelper;

import org.eclipse.swt.graphics.Point;

/**
 * Base class for image drawing actions.
 */
abstract class FigureDrawer extends ImageGcDrawerCompat.Adapter {

    public Point getSize() {
        return ThumbnailRenderer.maxSize;
    }

    public int getGcStyle() {
        return ExportHelper.getDefaultOrientation();
    }

}
