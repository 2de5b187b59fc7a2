/*
 * Group widget model interface with a skin and a vertical scrollbar.
 */
package com.ralnelin.model;

public interface Group extends Widget, SkinSupport, VerticalScrollbarSupport {
}
