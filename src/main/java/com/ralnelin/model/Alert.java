/*
 * Widget model interface that adds an icon, an item list and a skin.
 */
package com.ralnelin.model;

public interface Alert extends Widget, IconSupport, ItemSupport, SkinSupport {
}
