/*
 * Scratch-out widget model: skinnable and carrying annotation support.
 */
package com.ralnelin.model;

public interface ScratchOut extends Widget, SkinSupport, AnnotationSupport {
}
