/*
 * Hotspot annotation widget model interface carrying a link.
 */
package com.ralnelin.model;

public interface Hotspot extends Widget, LinkSupport, AnnotationSupport {
}
