/*
 * Cross-out annotation widget model interface with a skin.
 */
package com.ralnelin.model;

public interface CrossOut extends Widget, SkinSupport, AnnotationSupport {
}
