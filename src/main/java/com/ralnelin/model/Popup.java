/*
 * Popup widget model holding a selected index and a list of items.
 */
package com.ralnelin.model;

public interface Popup extends Widget, SelectionSupport, ItemSupport {
}
