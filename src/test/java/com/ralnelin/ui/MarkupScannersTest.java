/*
 * Covers the low-level markup scanners. MarkedTokenParser finds the marks around a '!' after
 * leading attribute groups, and TokenParser reports "(key=value)" groups and their range.
 * TextFactory turns block markup into typed, leveled, numbered paragraphs and table-cell text into
 * attributes plus styled text. A recording handler turns each callback into a string so their
 * order can be compared.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MarkupScannersTest {

    /**
     * Records each callback as one string, in call order.
     */
    private static class Attributes implements AttributeHandler {
        final List<String> calls = new ArrayList<String>();

        public void onAttribute(String key, String value) {
            calls.add(key + "=" + value);
        }

        public void onRange(int start, int end) {
            calls.add("range " + start + "," + end);
        }
    }

    private static String paragraphs(String source) {
        List<String> summary = new ArrayList<String>();
        for (Paragraph2 p : TextFactory.parseParagraphs(source, null).getParagraphs()) {
            // Summarizes each paragraph as type/level/number:text.
            summary.add(p.getType() + "/" + p.getLevel() + "/" + p.getNumber() + ":" + p.getContent().getText3());
        }
        return summary.toString();
    }

    /**
     * A list or table line "(bg=red)!Item": the marked parser finds the attributes and the mark,
     * the token parser reads the attributes before the start mark.
     */
    @Test
    public void markedLineGivesAttributesAndMark() {
        char[] line = "(bg=red)(w=50%)!Item".toCharArray();
        MarkedTokenParser marks = new MarkedTokenParser();
        marks.write(line, 0, line.length);
        assertTrue(marks.hasStartAdvanced());
        assertTrue(marks.hasEndAdvanced());
        // "(bg=red)(w=50%)" is 15 characters, so the start mark 15 is the '!' and the end mark 16
        // is the first character of "Item".
        assertEquals(15, marks.getStartMark());
        assertEquals(16, marks.getEndMark());

        Attributes attributes = new Attributes();
        // Parses only up to the start mark; the range then reported, 0 to 16, runs through the
        // '!'.
        new TokenParser(attributes).parse(line, 0, marks.getStartMark());
        assertEquals("[bg=red, w=50%, range 0,16]", attributes.calls.toString());
    }

    @Test
    public void linesWithoutMarkKeepTheirMarksAtTheOffset() {
        MarkedTokenParser marks = new MarkedTokenParser();
        char[] line = "xx(bg=red)Item!".toCharArray();
        // Text follows the attributes before the '!', so neither mark advances and the end mark
        // stays at the write offset 2.
        marks.write(line, 2, line.length - 2);
        assertFalse(marks.hasStartAdvanced());
        assertFalse(marks.hasEndAdvanced());
        assertEquals(2, marks.getEndMark());

        line = "!".toCharArray();
        // A lone '!' at offset 0 does not advance the start mark but puts the end mark after it,
        // at 1.
        marks.write(line, 0, 1);
        assertFalse(marks.hasStartAdvanced());
        assertEquals(1, marks.getEndMark());
    }

    @Test
    public void tokenParserStopsAtTheFirstUnknownCharacter() {
        Attributes attributes = new Attributes();
        char[] text = "(bg=#ff0000) (w=3)".toCharArray();
        // The space after the first group stops parsing, so only bg is reported before the range.
        new TokenParser(attributes).parse(text, 0, text.length);
        assertEquals("[bg=#ff0000, range 0,19]", attributes.calls.toString());
    }

    /**
     * Headings, nested bullets, numbered items and paragraphs of a note.
     */
    @Test
    public void blockMarkupBecomesParagraphs() {
        // "h2." gives a heading with number 2 and level 0. One and two asterisks give bullet
        // levels 1 and 2, numbered per level. CRLF becomes "\n" inside a paragraph, blank lines
        // split blocks, and "#" opens a numbered item whose bold markup is removed from its text.
        assertEquals("[HEADING/0/2:Title, ULI/1/1:one, ULI/2/1:sub, ULI/1/2:two, PARA/0/0:Body\nmore, OLI/1/1:first]",
                paragraphs("h2. Title\n* one\n** sub\n* two\n\nBody\r\nmore\n\n# *first*"));
    }

    @Test
    public void incompleteBlockMarkersAreText() {
        // A heading level of 7 and a bullet marker with no text are not block markup, so all of it
        // stays one paragraph.
        assertEquals("[PARA/0/0:h7. x *x\n* ]", paragraphs("h7. x *x\n* "));
    }

    /**
     * A table cell "(bg=yellow)>. *Total*": the attributes and alignment go to the handler and are
     * styled as one range with the '.', the text is inline markup.
     */
    @Test
    public void tableCellAttributesAndText() {
        Attributes attributes = new Attributes();
        // "(bg=yellow)>." is 13 characters, hence range 0 to 13; '>' gives align=right, and
        // fontStyle 1 is SWT.BOLD from the asterisks.
        StyledText2 cell = TextFactory.parseWithHandler("(bg=yellow)>. *Total*", TextContext.TABLE_CELL, null, attributes);
        assertEquals("[bg=yellow, align=right, range 0,13]", attributes.calls.toString());
        assertEquals("Total", cell.getText3());
        assertEquals(1, cell.getSpans()[0].fontStyle);
    }

    @Test
    public void cellAttributesWithoutTheDotAreText() {
        Attributes attributes = new Attributes();
        // Attributes after a '<' with no closing '.' yield no callbacks and the cell text is kept
        // unchanged.
        StyledText2 cell = TextFactory.parseWithHandler("<(bg=red) a", TextContext.TABLE_CELL, null, attributes);
        assertEquals("[]", attributes.calls.toString());
        assertEquals("<(bg=red) a", cell.getText3());
    }
}
