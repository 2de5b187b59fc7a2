/*
 * Vertical scrollbar model: skinnable, with an int value.
 */
package com.ralnelin.model;

public interface VScrollbar extends Widget, SkinSupport, ValueSupport {
}
