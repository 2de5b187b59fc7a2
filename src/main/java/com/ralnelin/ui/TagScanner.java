/*
 * Rule-based scanner for the inside of an XML tag in the text editor. Double- and single-quoted
 * runs on one line become string tokens coloured through ColorManager, runs of whitespace are
 * grouped into one token, and any other character falls through to the default token, with the
 * rules tried in array order at each position.
 */
package com.ralnelin.ui;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IWhitespaceDetector;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

/**
 * Scans inside an XML tag: quoted attribute values in the string colour, whitespace apart; the
 * rest gets the default token.
 */
public class TagScanner extends RuleBasedScanner {

	public TagScanner(ColorManager colors) {
		Token string = new Token(new TextAttribute(colors.getColor(ColorConstants2.STRING_TEXT)));
		setRules(new IRule[] {
				new SingleLineRule("\"", "\"", string),
				new SingleLineRule("'", "'", string),
				new WhitespaceRule(new IWhitespaceDetector() {
					public boolean isWhitespace(char c) {
						return Character.isWhitespace(c);
					}
				})
		});
	}
}
