/*
 * Contract for building an iText Phrase from text and an integer font style.
 */
package com.ralnelin.ui;

import com.lowagie.text.Phrase;

public interface PhraseFactory {

	public Phrase createPhrase(String text, int fontStyle);
}
