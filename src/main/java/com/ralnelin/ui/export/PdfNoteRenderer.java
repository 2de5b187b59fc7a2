/*
 * Builds iText (com.lowagie) elements from markup visitor callbacks. Two stacks work in parallel:
 * elementStack holds the block elements that are open (lists, list items, paragraphs), and
 * styleStack holds PdfStyleState snapshots. Spans and headings push a modified copy of the current
 * style and pop it when they end. Text becomes phrases from the PhraseFactory, styled chunk by
 * chunk, and is added to the top element. When a block closes it is added to its parent, or handed
 * to the ElementListener if it is outermost. beginDocument must run first to seed the style stack,
 * and text must arrive inside an open block.
 */
package com.ralnelin.ui.export;

import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.ElementListener;
import com.lowagie.text.Font;
import com.lowagie.text.List;
import com.lowagie.text.ListItem;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.TextElementArray;
import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.FontSize;
import com.ralnelin.ui.BlockType;
import com.ralnelin.ui.ExpressionEntry;
import com.ralnelin.ui.FontSizeSpec;
import com.ralnelin.ui.MarkupVisitor;
import com.ralnelin.ui.PhraseFactory;
import com.ralnelin.ui.ScreenVariables;
import com.ralnelin.ui.SpanType;
import com.ralnelin.ui.TokenType;

import java.awt.Color;
import java.util.Iterator;
import java.util.Stack;

import org.eclipse.gef.EditPart;

class PdfNoteRenderer implements MarkupVisitor {
    /**
     * Multiplier passed to setLeading(0, leading), so line spacing is 1.2 times the font size for
     * paragraphs, list items and headings.
     */
    public static final float leading = 1.2f;
    /**
     * Extra space added after each paragraph and heading.
     */
    public static final float spacingAfter = 8.0f;
    private final EditPart editPart;
    private final PhraseFactory chunkFactory;
    /**
     * A single chunk, built once and reused for every newline() and for the separator written
     * after a list.
     */
    private final Chunk newLine;
    private final ElementListener listener;
    // font size assumed when no explicit size is set
    private final int defaultFontSize = 12;
    private Phrase result;
    /**
     * Open TextElementArray blocks, innermost on top.
     */
    private final Stack elementStack = new Stack();
    /**
     * Style snapshots; the bottom one comes from beginDocument and is the unstyled default.
     */
    private final Stack styleStack = new Stack();
    /**
     * True when the block closed most recently was an ordered or unordered list.
     */
    private boolean afterList;

    public PdfNoteRenderer(EditPart editPart, PhraseFactory chunkFactory, ElementListener listener) {
        this.editPart = editPart;
        this.chunkFactory = chunkFactory;
        this.listener = listener;
        // Takes the first element of the factory's phrase for "\n" with no style bits; the cast
        // requires that element to be a Chunk.
        this.newLine = (Chunk)this.chunkFactory.createPhrase("\n", 0).get(0);
    }

    @Override
    public void beginDocument() {
        // Pushes an all-default state, which currentStyle relies on for text outside any span.
        styleStack.push(new PdfStyleState(this));
    }

    @Override
    public void endDocument() {
        styleStack.pop();
    }

    private TextElementArray currentElement() {
        // Stack.peek throws EmptyStackException when no block is open, so text outside a block
        // fails here.
        return (TextElementArray)elementStack.peek();
    }

    private PdfStyleState currentStyle() {
        return (PdfStyleState)styleStack.peek();
    }

    @Override
    public void visitText(TokenType type, char[] chars, int start, int length) {
        if (type == TokenType.CHARACTERS || type == TokenType.ESCAPE) {
            addText(chars, start, length);
        } else if (type == TokenType.ICON) {
            // Icons are rendered as their name in braces, matching the HTML renderer.
            addPhrase("{");
            addText(chars, start, length);
            addPhrase("}");
        } else if (type == TokenType.EXPRESSION) {
            // The first ScreenVariables entry whose name equals the token text exactly is
            // evaluated; if none matches, the raw "${name}" is emitted instead.
            boolean matchFound = false;
            for (int i = 0; i < ScreenVariables.allVariables.length && !matchFound; i++) {
                ExpressionEntry e = ScreenVariables.allVariables[i];
                if (regionMatches(e.getName(), chars, start, length)) {
                    addPhrase(e.evaluate(editPart));
                    matchFound = true;
                }
            }
            if (!matchFound) {
                addPhrase("${");
                addText(chars, start, length);
                addPhrase("}");
            }
        } else if (type == TokenType.ABBREVIATION) {
            addText(chars, start, length);
        }
    }

    private void addPhrase(String s) {
        // The phrase is created with the current style bits, and each chunk is then restyled when
        // any size, color or style is set. Both branches add the phrase to the innermost open
        // block.
        PdfStyleState style = currentStyle();
        Phrase phrase = chunkFactory.createPhrase(s, style.fontStyle);
        if (!style.isDefault()) {
            for (Iterator i = phrase.iterator(); i.hasNext();) {
                Chunk chunk = (Chunk)i.next();
                style.applyStyle(chunk);
            }
            currentElement().add(phrase);
        } else {
            currentElement().add(phrase);
        }
    }

    private void addText(char[] chars, int start, int length) {
        addPhrase(new String(chars, start, length));
    }

    private static boolean regionMatches(String text, char[] chars, int start, int length) {
        if (text.length() != length)
            return false;
        boolean match = true;
        for (int i = 0, j = start; i < length; i++, j++) {
            if (chars[j] != text.charAt(i)) {
                match = false;
                break;
            }
        }
        return match;
    }

    @Override
    public void newline() {
        // The same Chunk instance is added each time a newline occurs.
        currentElement().add(newLine);
    }

    @Override
    public void beginSpan(SpanType type, int start, int end) {
        beginSpanWithValue(type, null, start, end);
    }

    @Override
    public void beginSpanWithValue(SpanType type, String value, int start, int end) {
        // The current state is copied rather than modified, so the pop in endSpan restores the
        // outer style exactly. Style bits are OR-ed, so bold inside italic gives both.
        PdfStyleState style = currentStyle();
        PdfStyleState newStyle = style.copy();
        if (type == SpanType.BOLD) {
            newStyle.fontStyle |= Font.BOLD;
        } else if (type == SpanType.ITALIC) {
            newStyle.fontStyle |= Font.ITALIC;
        } else if (type == SpanType.LINK) {
            newStyle.fontStyle |= Font.UNDERLINE;
            // Links are shown underlined and blue; the PDF gets no link action here.
            newStyle.foreground = Color.blue;
        } else if (type == SpanType.UNDERLINE) {
            newStyle.fontStyle |= Font.UNDERLINE;
        } else if (type == SpanType.STRIKEOUT) {
            newStyle.fontStyle |= Font.STRIKETHRU;
        } else if (type == SpanType.DISABLED) {
            newStyle.foreground = Color.gray;
        } else if (type == SpanType.COLOR) {
            // For an unparsable color the unchanged copy is still pushed, so endSpan's pop stays
            // balanced.
            ColorDesc color = ColorDesc.createFromString(value);
            if (color != null) {
                newStyle.foreground = new Color(color.getRed(), color.getGreen(), color.getBlue());
            }
        } else if (type == SpanType.BGCOLOR) {
            ColorDesc color = ColorDesc.createFromString(value);
            if (color != null) {
                newStyle.background = new Color(color.getRed(), color.getGreen(), color.getBlue());
            }
        } else if (type == SpanType.FONT) {
            // A relative size adds to the current size, or to defaultFontSize when none is set:
            // "+2" at top level gives 14, and "+2" again inside it gives 16. An absolute size is
            // converted through FontSize.inPixels.
            FontSizeSpec fs = FontSizeSpec.parse(value);
            if (fs != null) {
                if (fs.isRelative()) {
                    int size = style.fontSize != 0 ? style.fontSize : (defaultFontSize);
                    newStyle.fontSize = size + fs.getSize();
                } else {
                    newStyle.fontSize = FontSize.inPixels(fs.getSize()).getSize();
                }
            }
        } else {
            // Unknown span types throw before the push, so no style is left on the stack.
            throw new IllegalStateException();
        }
        styleStack.push(newStyle);
    }

    @Override
    public void endSpan(SpanType type, int start, int end) {
        // Pops whatever is on top, whatever the type; this relies on beginSpanWithValue having
        // pushed exactly one state.
        styleStack.pop();
    }

    @Override
    public void beginBlock(BlockType type) {
        if (type == BlockType.OL) {
            // iText's List(true) numbers its items, and List(false) uses bullets.
            List list = new List(true);
            elementStack.push(list);
        } else if (type == BlockType.UL) {
            List list = new List(false);
            elementStack.push(list);
        } else if (type == BlockType.LI) {
            ListItem item = new ListItem();
            item.setLeading(0, leading);
            elementStack.push(item);
        } else if (type == BlockType.PARA) {
            Paragraph paragraph = new Paragraph();
            paragraph.setLeading(0, leading);
            paragraph.setSpacingAfter(spacingAfter);
            elementStack.push(paragraph);
        } else if (BlockType.isHeading(type)) {
            Paragraph h = new Paragraph();
            h.setLeading(0, leading);
            h.setSpacingAfter(spacingAfter);
            elementStack.push(h);
            PdfStyleState style = currentStyle().copy();
            style.fontStyle |= Font.BOLD;
            int headerLevel = BlockType.headingLevel(type) - 1;
            if (headerLevel < 5) {
                int size = defaultFontSize + ((5 - headerLevel) * 2);
                style.fontSize = size;
            }
            styleStack.push(style);
        }
    }

    @Override
    public void endBlock(BlockType type) {
        // An element with no enclosing block is top level and goes straight to the listener;
        // otherwise it is added to its parent.
        TextElementArray element = (TextElementArray)elementStack.pop();
        if (elementStack.isEmpty()) {
            try {
                if (afterList) {
                    // When the block closed just before was a list, a newline is added first so
                    // that the next top-level element does not run into it.
                    listener.add(newLine);
                }
                listener.add(element);
            } catch (DocumentException e) {
                // endBlock declares no checked exceptions, so a DocumentException from the
                // listener is rethrown unchecked.
                throw new RuntimeException(e);
            }
        } else {
            currentElement().add(element);
        }
        if (element instanceof Phrase) {
            Phrase phrase = (Phrase)element;
            if (!phrase.isEmpty()) {
                // Gives a non-empty phrase element the font of its first chunk, so the
                // element-level font follows the first run's styling.
                phrase.setFont(((Chunk)phrase.get(0)).getFont());
            }
        }
        // Set for every closed block, nested ones included, so only the block closed immediately
        // before the next one counts.
        afterList = type == BlockType.OL || type == BlockType.UL;
        if (BlockType.isHeading(type)) {
            // Matches the extra style push that beginBlock makes for headings.
            styleStack.pop();
        }
    }

    public Phrase getResult() {
        return result;
    }
}
