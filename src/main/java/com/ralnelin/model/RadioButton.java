/*
 * Radio button widget model: skinnable, with a boolean selection.
 */
package com.ralnelin.model;

public interface RadioButton extends Widget, SkinSupport, BooleanSelectionSupport {
}
