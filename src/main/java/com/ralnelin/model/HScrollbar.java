/*
 * Horizontal scrollbar widget model interface with a skin and a value.
 */
package com.ralnelin.model;

public interface HScrollbar extends Widget, SkinSupport, ValueSupport {
}
