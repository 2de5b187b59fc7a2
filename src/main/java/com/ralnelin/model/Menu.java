/*
 * Menu widget model interface with skin, icon, selection and an item list.
 */
package com.ralnelin.model;

public interface Menu extends Widget, SkinSupport, IconSupport, SelectionSupport, ItemSupport {
}
