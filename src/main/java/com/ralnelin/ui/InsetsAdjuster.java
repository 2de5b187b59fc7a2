package com.ralnelin.ui;

import org.eclipse.draw2d.geometry.Insets;

/**
 * Interface for classes that can adjust a Draw2d {@link Insets} value.
 */
public interface InsetsAdjuster
{
    /**
     * Returns the adjusted insets; callers should use the returned value.
     */
    Insets adjust(Insets insets);
}
