/*
 * Label widget combining icon, alignment, rotation, font, items and link.
 */
package com.ralnelin.model;

public interface Label extends Widget, IconPositionSupport, TextAlignmentSupport, RotationSupport, FontSupport, ItemSupport, LinkSupport {
}
