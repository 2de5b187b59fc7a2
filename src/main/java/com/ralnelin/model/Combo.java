/*
 * Combo widget model interface with a skin, an item list and a state.
 */
package com.ralnelin.model;

public interface Combo extends Widget, SkinSupport, ItemSupport, StateSupport {
}
