/*
 * Checkbox widget model interface with a skin, a selected flag and a state.
 */
package com.ralnelin.model;

public interface Checkbox extends Widget, SkinSupport, BooleanSelectionSupport, StateSupport {
}
