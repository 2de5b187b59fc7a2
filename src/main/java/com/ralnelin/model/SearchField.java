/*
 * Search field widget model that adds only a skin to the widget basics.
 */
package com.ralnelin.model;

public interface SearchField extends Widget, SkinSupport {
}
