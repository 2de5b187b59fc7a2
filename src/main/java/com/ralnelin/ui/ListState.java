/*
 * Per-list numbering state that PlainTextWriter keeps for each open OL or UL.
 */
package com.ralnelin.ui;

/**
 * Tracks list state
 */
class ListState {

    final BlockType type;

    int count;

    public ListState(BlockType type) {
        super();
        this.type = type;
    }
}
