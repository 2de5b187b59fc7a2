/*
 * Browser widget model interface with a skin and a vertical scrollbar.
 */
package com.ralnelin.model;

public interface Browser extends Widget, SkinSupport, VerticalScrollbarSupport {
}
