/*
 * Extends TextSurface with a settable and queryable enabled flag.
 */
package com.ralnelin.ui;

public interface EditableTextSurface extends TextSurface {
    void setEnabled(boolean enabled);

    boolean isEnabled();
}
