/*
 * Progress bar widget model: skinnable and holding an int value.
 */
package com.ralnelin.model;

public interface ProgressBar extends Widget, SkinSupport, ValueSupport {
}
