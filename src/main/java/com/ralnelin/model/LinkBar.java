/*
 * Link bar widget model interface with skin, selection and an item list.
 */
package com.ralnelin.model;

public interface LinkBar extends Widget, SkinSupport, SelectionSupport, ItemSupport {
}
