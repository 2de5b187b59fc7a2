/*
 * Partitions XML for a source viewer with two predicate rules that are tried in order: comments
 * from "<!--" to "-->", then tags. TagRule refuses a '<' that begins "!--" and ends a tag at the
 * first '>' outside single or double quotes, so an attribute value such as "a>b" stays inside the
 * tag.
 */
package com.ralnelin.ui;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.Token;

/**
 * Splits XML into comment ("__xml_comment") and tag ("__xml_tag") partitions; the text between
 * them stays in the default partition.
 */
public class XmlPartitionScanner extends RuleBasedPartitionScanner {

	public XmlPartitionScanner() {
		IToken comment = new Token("__xml_comment");
		IToken tag = new Token("__xml_tag");

		setPredicateRules(new IPredicateRule[] {
				new MultiLineRule("<!--", "-->", comment),
				new TagRule(tag)
		});
	}

	/**
	 * From '<' to the next '>' outside quoted attribute values.
	 */
	private static class TagRule extends MultiLineRule {

		TagRule(IToken token) {
			super("<", ">", token);
		}

		@Override
		protected boolean sequenceDetected(ICharacterScanner scanner, char[] sequence, boolean eofAllowed) {
			// "<!--" starts a comment, not a tag
			if (lookingAt(scanner, "!--")) {
				return false;
			}
			return super.sequenceDetected(scanner, sequence, eofAllowed);
		}

		@Override
		protected boolean endSequenceDetected(ICharacterScanner scanner) {
			// The open quote character, or 0 outside quotes; the other kind of quote inside a
			// quoted value is ignored.
			int quote = 0;
			int c;
			while ((c = scanner.read()) != ICharacterScanner.EOF) {
				if (quote != 0) {
					if (c == quote) {
						quote = 0;
					}
				}
				else if (c == '"' || c == '\'') {
					quote = c;
				}
				else if (c == '>') {
					return true;
				}
			}
			// an unclosed tag runs to the end of the document
			scanner.unread();
			return true;
		}

		/**
		 * Peeks at the next characters: every character read, including a mismatching one, is
		 * unread again, so the scanner position ends where it started.
		 */
		private static boolean lookingAt(ICharacterScanner scanner, String text) {
			int read = 0;
			boolean match = true;
			for (int i = 0; i < text.length(); i++) {
				int c = scanner.read();
				read++;
				// EOF reads as -1, which never equals a character, so the match ends at the
				// document end.
				if (c != text.charAt(i)) {
					match = false;
					break;
				}
			}
			for (int i = 0; i < read; i++) {
				scanner.unread();
			}
			return match;
		}
	}
}
