/*
 * Immutable result of ParagraphBuilder: a paragraph's kind, list depth, number and styled content.
 */
package com.ralnelin.ui;

/**
 * One paragraph of block markup with its styled content.
 */
public class Paragraph2 {

    private final ParagraphType type;

    private final int level;

    /**
     * Zero for plain paragraphs; a list item outside any list gets 1.
     */
    private final int number;

    private final StyledText2 content;

    /**
     * @param level list nesting depth, 1 for a top-level item, 0 outside lists
     * @param number heading level 1 to 6, or the position of an ordered item in its list
     */
    public Paragraph2(ParagraphType type, int level, int number, StyledText2 content) {
        this.type = type;
        this.level = level;
        this.number = number;
        this.content = content;
    }

    public ParagraphType getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public int getNumber() {
        return number;
    }

    public StyledText2 getContent() {
        return content;
    }
}
