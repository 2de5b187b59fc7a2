/*
 * Spinner widget model: skinnable and holding an interaction state.
 */
package com.ralnelin.model;

public interface Spinner extends Widget, SkinSupport, StateSupport {
}
