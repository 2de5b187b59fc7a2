/*
 * Rectangle widget model with icon position and text alignment settings.
 */
package com.ralnelin.model;

public interface Rectangle extends Widget, IconPositionSupport, TextAlignmentSupport {
}
