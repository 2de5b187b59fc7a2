/*
 * Paragraph kinds that ParagraphBuilder assigns from block markup types.
 */
package com.ralnelin.ui;

/**
 * Kind of a paragraph of block markup: a plain paragraph, a heading, or an unordered or ordered
 * list item.
 */
public enum ParagraphType {
    PARA, HEADING, ULI, OLI;
}
