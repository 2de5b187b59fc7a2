/*
 * Tab strip model: skinnable, with items and a selected index.
 */
package com.ralnelin.model;

public interface Tabs extends Widget, SkinSupport, SelectionSupport, ItemSupport {
}
