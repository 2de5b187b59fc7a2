/*
 * Panel widget with border style, alpha, background colour and vertical scrollbar.
 */
package com.ralnelin.model;

public interface Panel extends Widget, SkinSupport, BorderStyleSupport, ColorAlphaSupport, ColorBackgroundSupport, VerticalScrollbarSupport {
}
