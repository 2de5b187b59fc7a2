/*
 * Note annotation widget with alignment, background, items and text links.
 */
package com.ralnelin.model;

public interface Note extends Widget, SkinSupport, TextAlignmentSupport, ColorBackgroundSupport, ItemSupport, AnnotationSupport, TextLinksSupport {
}
