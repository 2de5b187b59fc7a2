/*
 * A mutable font-style snapshot kept on PdfNoteRenderer's style stack: size, style bits and
 * foreground and background colors. copy gives an independent state to push for a span or heading,
 * and applyStyle writes the state onto a single chunk.
 */
package com.ralnelin.ui.export;

import com.lowagie.text.Chunk;
import com.lowagie.text.Font;

import java.awt.Color;

final class PdfStyleState {
    public int fontSize;
    public int fontStyle;
    public Color foreground;
    public Color background;
    final PdfNoteRenderer owner;

    PdfStyleState(PdfNoteRenderer owner) {
        this.owner = owner;
    }

    public boolean isDefault() {
        // A size of zero or less means no size is set; a new state counts as default until some
        // field is assigned.
        return fontStyle == 0 && foreground == null && background == null && fontSize <= 0;
    }

    public void applyStyle(Chunk chunk) {
        // A new Font is derived only when style bits, a foreground or a size is set; when only a
        // background is set, the chunk keeps its font. The style bits replace the chunk's own
        // style, and the color is set even when it is null.
        if (fontStyle != 0 || foreground != null || fontSize > 0) {
            Font font = new Font(chunk.getFont());
            font.setStyle(fontStyle);
            font.setColor(foreground);
            if (fontSize > 0) {
                font.setSize(fontSize);
            }
            chunk.setFont(font);
        }
        if (background != null) {
            chunk.setBackground(background);
        }
    }

    public PdfStyleState copy() {
        // The copy shares the owner and the Color objects; java.awt.Color is immutable, so sharing
        // them is harmless.
        PdfStyleState result = new PdfStyleState(owner);
        result.fontSize = fontSize;
        result.fontStyle = fontStyle;
        result.foreground = foreground;
        result.background = background;
        return result;
    }
}
