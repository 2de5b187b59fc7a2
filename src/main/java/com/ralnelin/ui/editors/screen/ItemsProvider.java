/*
 * Lets callers read a widget's item labels without knowing the edit part's concrete type.
 */
package com.ralnelin.ui.editors.screen;

/**
 * Edit part of a widget with items; gives the items' labels in order.
 */
public interface ItemsProvider {

	String[] getItems();
}
