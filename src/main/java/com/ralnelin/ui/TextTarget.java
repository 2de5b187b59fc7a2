package com.ralnelin.ui;

/**
 * Supplies text, a validity flag and an array of items.
 */
public interface TextTarget {
    String getText();

    boolean isValid();

    String[] getItems();
}
