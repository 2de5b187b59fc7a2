/*
 * Tests the wiki-style text markup in two ways: inline parsing through TextEmitter into a
 * StyledTextBuilder, and block structure driven by hand into a ParagraphBuilder. The parse helper
 * turns a string into a StyledText2, and runAt finds the styled run at a character offset.
 * Assertions compare the visible text, the font style and link flag of runs, and the link names
 * that getItems reports.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TextMarkupTest {

    /**
     * Runs the emitter over the whole string into a builder for the non-paragraph context, then
     * wraps the original source, the visible text, the runs and the images in one StyledText2.
     */
    private static StyledText2 parse(String text) {
        StyledTextBuilder builder = new StyledTextBuilder(TextContext.OTHER, null);
        new TextEmitter(builder).parse(text.toCharArray(), 0, text.length());
        return new StyledText2(text, builder.getText(), builder.getRuns(), builder.getImages());
    }

    /**
     * Linear search for the span whose half-open range start to start + length holds the offset;
     * for example, a run with start 2 and length 1 covers offset 2 only. It returns null where no
     * run covers the offset, which the tests use to assert plain text.
     */
    private static FigureStyle runAt(StyledText2 text, int offset) {
        FigureStyle[] runs = text.getSpans();
        for (int i = 0; i < runs.length; i++) {
            if (runs[i].start <= offset && offset < runs[i].start + runs[i].length) {
                return runs[i];
            }
        }
        return null;
    }

    /**
     * Bold, italic, a link and a variable: the visible text, the styled runs the figures draw and
     * the link names.
     */
    @Test
    public void inlineMarkupGivesStyledText() {
        // In the visible text "a b c Home page X", offset 2 is b (bold, font style 1), offset 4 is
        // c (italic, 2), offset 6 starts Home (a link) and offset 0 is unstyled. The variable is
        // expected to show as X in this context.
        StyledText2 text = parse("a *b* _c_ [Home] page ${page-number}");
        assertEquals("a b c Home page X", text.getText3());
        assertEquals(1, runAt(text, 2).fontStyle);
        assertEquals(2, runAt(text, 4).fontStyle);
        assertTrue(runAt(text, 6).link);
        assertEquals(null, runAt(text, 0));
        assertArrayEquals(new String[] { "Home" }, text.getItems());
    }

    @Test
    public void unclosedDelimitersStayText() {
        // Every opener here lacks its closer, so the text is kept verbatim and no run is produced.
        StyledText2 text = parse("*bold and [link and ${x");
        assertEquals("*bold and [link and ${x", text.getText3());
        assertEquals(0, text.getSpans().length);
    }

    @Test
    public void delimitersInsideWordsAreText() {
        // A hyphen or asterisk with letters on both sides is not taken as markup.
        assertEquals("well-known a*b*c", parse("well-known a*b*c").getText3());
    }

    @Test
    public void unclosedColorTagEndsWithTheText() {
        // A colour tag without a closing tag styles everything up to the end; offset 2 is the r of
        // red after "x ".
        StyledText2 text = parse("x %(color:red)red");
        assertEquals("x red", text.getText3());
        assertEquals(new org.eclipse.swt.graphics.RGB(255, 0, 0), runAt(text, 2).foreground);
    }

    @Test
    public void escapesAndUnknownVariables() {
        // Backslashes remove the markup meaning of the next character and are dropped, while an
        // unknown variable is left exactly as written.
        assertEquals("*a* ${nope}", parse("\\*a\\* ${nope}").getText3());
    }

    @Test
    public void abbreviationsBreakLinesOutsideParagraphs() {
        // The Java literal holds a backslash followed by n, which outside a paragraph context
        // becomes a real line break.
        assertEquals("a\nb", parse("a\\nb").getText3());
    }

    /**
     * Headings, nested lists with numbering and plain paragraphs become the paragraphs the text
     * block layout draws.
     */
    @Test
    public void blocksBecomeParagraphs() {
        // Word offsets used by the emit calls below: Title 0-5, one 6-9, two 10-13, sub1 14-18,
        // sub2 19-23, three 24-29, Body 30-34; each emit takes a start and a length.
        String source = "Title one two sub1 sub2 three Body";
        ParagraphBuilder builder = new ParagraphBuilder(source, TextContext.PARAGRAPH, null);
        TextEmitter emitter = new TextEmitter(builder);
        char[] chars = source.toCharArray();
        // Begin and end calls must nest. The OL opens inside the second LI before that LI ends,
        // which makes its items level 2 with numbering of their own.
        builder.beginDocument();
        builder.beginBlock(BlockType.H2);
        emitter.emit(chars, 0, 5);
        builder.endBlock(BlockType.H2);
        builder.beginBlock(BlockType.UL);
        builder.beginBlock(BlockType.LI);
        emitter.emit(chars, 6, 3);
        builder.endBlock(BlockType.LI);
        builder.beginBlock(BlockType.LI);
        emitter.emit(chars, 10, 3);
        builder.beginBlock(BlockType.OL);
        builder.beginBlock(BlockType.LI);
        emitter.emit(chars, 14, 4);
        builder.endBlock(BlockType.LI);
        builder.beginBlock(BlockType.LI);
        emitter.emit(chars, 19, 4);
        builder.endBlock(BlockType.LI);
        builder.endBlock(BlockType.OL);
        builder.endBlock(BlockType.LI);
        builder.beginBlock(BlockType.LI);
        emitter.emit(chars, 24, 5);
        builder.endBlock(BlockType.LI);
        builder.endBlock(BlockType.UL);
        emitter.emit(chars, 30, 4);
        builder.endDocument();

        Paragraph2[] paras = builder.getParagraphs();
        List<String> summary = new ArrayList<String>();
        for (Paragraph2 p : paras) {
            summary.add(p.getType() + "/" + p.getLevel() + "/" + p.getNumber() + ":" + p.getContent().getText3());
        }
        // Format is type/level/number:text. H2 gives number 2. The outer items count 1, 2, 3 with
        // the nested list in between. Text outside any block becomes PARA with level 0 and number
        // 0.
        assertEquals("[HEADING/0/2:Title, ULI/1/1:one, ULI/1/2:two, OLI/2/1:sub1, OLI/2/2:sub2, ULI/1/3:three, PARA/0/0:Body]",
                summary.toString());
        // Each paragraph's content keeps the whole source as getText, while getText3 gives only
        // its own visible text.
        assertEquals(source, paras[0].getContent().getText());
    }

    @Test
    public void linksInParagraphsNameTheSourceText() {
        String source = "see [Next] page";
        ParagraphBuilder builder = new ParagraphBuilder(source, TextContext.PARAGRAPH, null);
        new TextEmitter(builder).parse(source.toCharArray(), 0, source.length());
        // Link names come from the links inside the paragraphs.
        ParagraphText text = new ParagraphText(source, builder.getParagraphs());
        assertArrayEquals(new String[] { "Next" }, text.getItems());
        assertFalse(text.isEmpty());
    }

    @Test
    public void aLinkWithNoVisibleTextNamesNoScreen() {
        // A link whose only content is a line break, or an empty colour tag, gives no name.
        assertArrayEquals(new String[0], parse("[\\n]").getItems());
        assertArrayEquals(new String[] { "Home" }, parse("[Home] [%(color:red)%]").getItems());
    }
}
