package com.ralnelin.ui;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IWhitespaceDetector;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

/**
 * Scans the text between XML tags: entity references in the tag colour, whitespace apart; the
 * rest gets the default token.
 */
public class ContentScanner extends RuleBasedScanner {

	public ContentScanner(ColorManager colors) {
		Token entity = new Token(new TextAttribute(colors.getColor(ColorConstants2.TAG_TEXT)));
		setRules(new IRule[] {
				new SingleLineRule("&", ";", entity),
				new WhitespaceRule(new IWhitespaceDetector() {
					public boolean isWhitespace(char c) {
						return Character.isWhitespace(c);
					}
				})
		});
	}
}
