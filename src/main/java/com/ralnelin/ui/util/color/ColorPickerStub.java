/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralnelin.ui.util.color;

class ColorPickerStub {
}
