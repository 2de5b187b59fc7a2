/*
 * Block-level structure kinds: paragraphs, ordered and unordered lists with their items, and six
 * heading levels, with helpers that convert between heading numbers 1 to 6 and the constants.
 */
package com.ralnelin.ui;

/**
 * Block type.
 * 
 */
public enum BlockType {
    PARA, UL, OL, LI, H1, H2, H3, H4, H5, H6;

    /**
     * Maps 1 to 6 onto H1 to H6; any other level, such as 0 or 7, throws IllegalArgumentException.
     */
    public static BlockType heading(int level) {
        switch (level) {
            case 1:
                return H1;
            case 2:
                return H2;
            case 3:
                return H3;
            case 4:
                return H4;
            case 5:
                return H5;
            case 6:
                return H6;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Inverse of heading; any non-heading type, such as PARA or LI, throws
     * IllegalArgumentException.
     */
    public static int headingLevel(BlockType bt) {
        if (bt == H1) return 1;
        if (bt == H2) return 2;
        if (bt == H3) return 3;
        if (bt == H4) return 4;
        if (bt == H5) return 5;
        if (bt == H6) return 6;
        throw new IllegalArgumentException();
    }

    public static boolean isHeading(BlockType bt) {
        if (bt == H1) return true;
        if (bt == H2) return true;
        if (bt == H3) return true;
        if (bt == H4) return true;
        if (bt == H5) return true;
        if (bt == H6) return true;
        return false;
    }

}
