/*
 * Builds radio button groups by reusing all of the checkbox group setup, handing the owning
 * palette on unchanged.
 */
package com.ralnelin.ui;

/**
 * A list without border and background shows its items as a plain group of radio buttons, as
 * the checkbox group does with checkboxes.
 */
class RadioGroupInitializer extends CheckboxGroupInitializer {

    RadioGroupInitializer(WidgetPalette owner) {
        super(owner);
    }
}
