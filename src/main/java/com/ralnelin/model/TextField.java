/*
 * Text field widget model: skinnable, with aligned text and an interaction state.
 */
package com.ralnelin.model;

public interface TextField extends Widget, SkinSupport, TextAlignmentSupport, StateSupport {
}
