/*
 * Marker subtype of TextSurface that declares no members of its own.
 */
package com.ralnelin.ui;

public interface StyledTextSurface extends TextSurface {
}
