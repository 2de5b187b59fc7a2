/*
 * Colour picker widget model interface with a skin and nothing more.
 */
package com.ralnelin.model;

public interface ColorPicker extends Widget, SkinSupport {
}
