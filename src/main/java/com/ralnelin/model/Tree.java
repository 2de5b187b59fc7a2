/*
 * Tree widget model with items, selection, border, colors and a vertical scrollbar flag.
 */
package com.ralnelin.model;

public interface Tree extends Widget, SelectionSupport, ItemSupport, BorderSupport, ColorAlphaSupport, ColorBackgroundSupport, VerticalScrollbarSupport {
}
