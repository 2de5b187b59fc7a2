/*
 * Breadcrumbs widget model interface with a skin and an item list.
 */
package com.ralnelin.model;

public interface Breadcrumbs extends Widget, SkinSupport, ItemSupport {
}
