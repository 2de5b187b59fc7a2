/*
 * Vertical slider model: skinnable, with an int value and a state.
 */
package com.ralnelin.model;

public interface VSlider extends Widget, SkinSupport, ValueSupport, StateSupport {
}
