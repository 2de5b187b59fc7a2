/*
 * Horizontal slider widget model interface with skin, value and state.
 */
package com.ralnelin.model;

public interface HSlider extends Widget, SkinSupport, ValueSupport, StateSupport {
}
