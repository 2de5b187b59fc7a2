/*
 * Vertical line widget model that adds only a skin.
 */
package com.ralnelin.model;

public interface VLine extends Widget, SkinSupport {
}
