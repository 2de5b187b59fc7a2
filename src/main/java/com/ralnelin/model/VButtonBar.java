/*
 * Vertical button bar model: skinnable, with items, selection and text alignment.
 */
package com.ralnelin.model;

public interface VButtonBar extends Widget, SkinSupport, SelectionSupport, TextAlignmentSupport, ItemSupport {
}
