/*
 * Widget model interface combining selection, an item list and a vertical scrollbar.
 */
package com.ralnelin.model;

public interface Accordion extends Widget, SelectionSupport, ItemSupport, VerticalScrollbarSupport {
}
