/*
 * Receives markup events as a MarkupVisitor and routes them into one StyledTextBuilder at a time.
 * Block events close the open paragraph and start the next one, recording its kind, depth and
 * number. Text and span events go to the open builder, which is created as a plain paragraph when
 * none is open. endDocument closes the last paragraph, after which getParagraphs returns them in
 * document order.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;

/**
 * Collects the paragraphs of block markup: each paragraph, heading and list item becomes a
 * {@link Paragraph2} whose content is built like single-line text. Text outside any block forms
 * a plain paragraph. Offsets in the content refer to the whole source text.
 */
class ParagraphBuilder implements MarkupVisitor {

    private final String source;

    private final TextContext context;

    private final EditPart editPart;

    /**
     * Finished paragraphs, in the order they were closed.
     */
    private final List paragraphs = new ArrayList();

    /**
     * Open lists, innermost last; each entry is {type, count of items}.
     */
    private final List lists = new ArrayList();

    /**
     * Builder of the open paragraph, or null between paragraphs; the type, level and number below
     * belong to it.
     */
    private StyledTextBuilder current;

    private ParagraphType currentType;

    private int currentLevel;

    private int currentNumber;

    public ParagraphBuilder(String source, TextContext context, EditPart editPart) {
        this.source = source;
        this.context = context;
        this.editPart = editPart;
    }

    public Paragraph2[] getParagraphs() {
        // Each call returns a new array, so callers may change it without affecting the builder.
        return (Paragraph2[]) paragraphs.toArray(new Paragraph2[paragraphs.size()]);
    }

    public void beginDocument() {
    }

    public void endDocument() {
        finishParagraph();
    }

    public void beginBlock(BlockType type) {
        if (type == BlockType.UL || type == BlockType.OL) {
            // A nested list ends the text of the item it is in.
            finishParagraph();
            // The count is an int array so the item branch can raise it in place.
            lists.add(new Object[] { type, new int[1] });
        } else if (type == BlockType.LI) {
            finishParagraph();
            Object[] list = lists.isEmpty() ? null : (Object[]) lists.get(lists.size() - 1);
            // A list item outside any list gets a throwaway counter, so it is unordered, number 1,
            // at level 1.
            int[] count = list == null ? new int[1] : (int[]) list[1];
            count[0]++;
            boolean ordered = list != null && list[0] == BlockType.OL;
            // Depth is the number of open lists: an item of an OL inside a UL has level 2, and a
            // list's third item has number 3.
            startParagraph(ordered ? ParagraphType.OLI : ParagraphType.ULI, Math.max(1, lists.size()), count[0]);
        } else if (BlockType.isHeading(type)) {
            finishParagraph();
            startParagraph(ParagraphType.HEADING, 0, BlockType.headingLevel(type));
        } else {
            finishParagraph();
            // Every other block type becomes a plain paragraph.
            startParagraph(ParagraphType.PARA, 0, 0);
        }
    }

    public void endBlock(BlockType type) {
        if (type == BlockType.UL || type == BlockType.OL) {
            finishParagraph();
            if (!lists.isEmpty()) {
                // Popping brings back the outer list's counter, so its numbering continues after a
                // nested list; an end with no open list is ignored.
                lists.remove(lists.size() - 1);
            }
        } else {
            // Closing any other block ends the paragraph; a block closed with no text still yields
            // an empty paragraph.
            finishParagraph();
        }
    }

    public void visitText(TokenType type, char[] buffer, int offset, int len) {
        ensureParagraph().visitText(type, buffer, offset, len);
    }

    public void newline() {
        ensureParagraph().newline();
    }

    public void beginSpan(SpanType type, int start, int end) {
        ensureParagraph().beginSpan(type, start, end);
    }

    public void beginSpanWithValue(SpanType spanType, String value, int start, int end) {
        ensureParagraph().beginSpanWithValue(spanType, value, start, end);
    }

    public void endSpan(SpanType type, int start, int end) {
        ensureParagraph().endSpan(type, start, end);
    }

    private StyledTextBuilder ensureParagraph() {
        if (current == null) {
            // Text outside any block, including an item's text after its nested list, becomes a
            // plain paragraph.
            startParagraph(ParagraphType.PARA, 0, 0);
        }
        return current;
    }

    private void startParagraph(ParagraphType type, int level, int number) {
        current = new StyledTextBuilder(context, editPart);
        currentType = type;
        currentLevel = level;
        currentNumber = number;
    }

    private void finishParagraph() {
        if (current != null) {
            // The whole source is passed along so that content offsets keep referring to it.
            StyledText2 content = new StyledText2(source, current.getText(), current.getRuns(), current.getImages());
            paragraphs.add(new Paragraph2(currentType, currentLevel, currentNumber, content));
            current = null;
        }
    }
}
