package com.ralnelin.ui;

/**
 * Supplies text, whether it is empty and an array of items.
 */
public interface TextTarget {
    String getText();

    boolean isEmpty();

    String[] getItems();
}
