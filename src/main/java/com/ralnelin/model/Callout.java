/*
 * Callout annotation widget model interface with a skin.
 */
package com.ralnelin.model;

public interface Callout extends Widget, SkinSupport, AnnotationSupport {
}
