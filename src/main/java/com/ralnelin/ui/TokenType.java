/*
 * Kinds of text tokens passed to visitText; PlainTextWriter renders each differently.
 */
package com.ralnelin.ui;

/**
 * Token type.
 * 
 */
public enum TokenType {
    CHARACTERS, ICON, ABBREVIATION, ESCAPE, EXPRESSION;
}
