/*
 * Text area model that combines skin, text layout, font, items, state, scrollbar and links.
 */
package com.ralnelin.model;

public interface TextArea extends Widget, SkinSupport, TextAlignmentSupport, LineHeightSupport, FontSupport, ItemSupport, StateSupport, VerticalScrollbarSupport, TextLinksSupport {
}
