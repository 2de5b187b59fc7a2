/*
 * Horizontal splitter widget that adds nothing beyond the base Widget.
 */
package com.ralnelin.model;

public interface HSplitter extends Widget {
}
