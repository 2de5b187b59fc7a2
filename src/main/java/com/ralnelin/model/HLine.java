/*
 * Horizontal line widget model interface with a skin and nothing more.
 */
package com.ralnelin.model;

public interface HLine extends Widget, SkinSupport {
}
