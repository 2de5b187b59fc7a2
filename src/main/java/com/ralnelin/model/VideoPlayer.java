/*
 * Video player widget model that adds only a skin.
 */
package com.ralnelin.model;

public interface VideoPlayer extends Widget, SkinSupport {
}
