/*
 * Switch widget model with boolean selection, state, background color and skin.
 */
package com.ralnelin.model;

public interface Switch extends Widget, BooleanSelectionSupport, StateSupport, ColorBackgroundSupport, SkinSupport {
}
