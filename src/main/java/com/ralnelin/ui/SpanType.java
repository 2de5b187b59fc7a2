/*
 * Kinds of inline formatting spans passed to MarkupVisitor's span callbacks.
 */
package com.ralnelin.ui;

/**
 * Span type.
 * 
 */
public enum SpanType {
    BOLD, ITALIC, LINK, UNDERLINE, STRIKEOUT, DISABLED, COLOR, FONT, BGCOLOR;
}
