/*
 * Vertical splitter widget model that adds only a skin.
 */
package com.ralnelin.model;

public interface VSplitter extends Widget, SkinSupport {
}
