/*
 * Turns parsed markup events into a plain string, a list of styled runs and a list of icon
 * placements. The begin and end span callbacks change one shared style, currentRun. Each piece of
 * appended text takes a copy of that style as a FigureStyle run starting at the current end of the
 * text, and a run that touches the previous run with the same style is merged into it.
 * Abbreviation tokens become icons, mnemonic underlines or newlines according to the TextContext
 * given at construction, and expressions are evaluated against the edit part. After the markup has
 * been visited, getText, getRuns and getImages return the results.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ColorDesc;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.swt.graphics.RGB;

class StyledTextBuilder implements MarkupVisitor {
	/**
	 * Shared zero-length arrays that getRuns and getImages return when nothing was recorded, so
	 * callers never receive null.
	 */
	static final FigureStyle[] EMPTY_SPANS = new FigureStyle[0];
	static final TextStyle2[] EMPTY_IMAGES = new TextStyle2[0];
	private final StringBuilder text = new StringBuilder();
	private final TextContext context;
	private final EditPart editPart;
	/**
	 * A run's start is its offset in text.
	 */
	private List runs;
	/**
	 * The style applied to text appended next. Recorded runs are clones of it, so later span
	 * changes do not alter runs already recorded.
	 */
	private FigureStyle currentRun = new FigureStyle();
	/**
	 * The most recently added run, kept so that addRun can extend it in place instead of adding a
	 * new list entry.
	 */
	private FigureStyle lastRun;
	/**
	 * Nesting counts for the toggle styles. A flag is cleared only when its count returns to zero,
	 * so bold inside bold is still bold after the inner span ends. Color, background and font have
	 * no counters, and any end of those spans clears them.
	 */
	private int boldDepth = 0, italicDepth = 0, linkDepth = 0,
			underlineDepth = 0, strikeDepth = 0, disabledDepth = 0;
	/**
	 * TextStyle2 entries for rendered icons, created on first use.
	 */
	private List images;

	public StyledTextBuilder(TextContext context, EditPart editPart) {
		this.context = context;
		this.editPart = editPart;
	}

	/**
	 * Merges into lastRun when the new run starts exactly at lastRun's end and has the same style.
	 * For example, lastRun at start 0 with length 3 and a new run at start 3 with length 2 become
	 * one run with length 5. Because lastRun is the same object held in the list, growing its
	 * length updates the list entry directly.
	 */
	private void addRun(FigureStyle run) {
		if (runs == null) {
			runs = new ArrayList();
		}
		if (lastRun != null) {
			if (run.start == (lastRun.start + lastRun.length)
					&& run.isSameStyle(lastRun)) {
				lastRun.length += run.length;
			} else {
				runs.add(run);
				lastRun = run;
			}
		} else {
			runs.add(run);
			lastRun = run;
		}
	}

	/**
	 * True when the latest run is a link that reaches the current end of the text, so a new link
	 * would start right against it.
	 */
	private boolean endsWithLink() {
		return lastRun != null && lastRun.link
				&& (lastRun.start + lastRun.length) == text.length();
	}

	public void endDocument() {
	}

	public void beginDocument() {
	}

	public void beginSpan(SpanType tagType, int offset, int length) {
		beginSpanWithValue(tagType, null, offset, length);
	}

	public void beginSpanWithValue(SpanType spanType, String value, int offset,
			int length) {
		if (spanType == SpanType.BOLD) {
			// fontStyle holds bit value 1 for bold and 2 for italic.
			currentRun.fontStyle |= 1;
			boldDepth++;
		} else if (spanType == SpanType.ITALIC) {
			currentRun.fontStyle |= 2;
			italicDepth++;
		} else if (spanType == SpanType.LINK) {
			// Inserts a space between back-to-back links. Without it, the new link's run would
			// start exactly at the previous run's end, which is the position at which addRun may
			// merge the two runs.
			if (endsWithLink()) {
				appendChar(' ');
			}
			currentRun.link = true;
			// endSpan uses linkStart, which is offset + 1 of the markup, to find the run that
			// belongs to this link.
			currentRun.linkStart = offset + 1;
			linkDepth++;
		} else if (spanType == SpanType.UNDERLINE) {
			currentRun.underline = true;
			underlineDepth++;
		} else if (spanType == SpanType.STRIKEOUT) {
			currentRun.strikethrough = true;
			strikeDepth++;
		} else if (spanType == SpanType.DISABLED) {
			currentRun.disabled = true;
			disabledDepth++;
		} else if (spanType == SpanType.COLOR) {
			// When createFromString returns null, the current foreground is left unchanged. The
			// BGCOLOR and FONT branches below follow the same rule.
			ColorDesc colorDesc = ColorDesc.createFromString(value);
			if (colorDesc != null) {
				currentRun.foreground = new RGB(colorDesc.getRed(), colorDesc
						.getGreen(), colorDesc.getBlue());
			}
		} else if (spanType == SpanType.BGCOLOR) {
			ColorDesc colorDesc = ColorDesc.createFromString(value);
			if (colorDesc != null) {
				currentRun.background = new RGB(colorDesc.getRed(), colorDesc
						.getGreen(), colorDesc.getBlue());
			}
		} else if (spanType == SpanType.FONT) {
			FontSizeSpec foundSpec = FontSizeSpec.parse(value);
			if (foundSpec != null) {
				currentRun.fontDescriptor = foundSpec;
			}
		} else {
			// Any span type not listed is rejected, here and in endSpan, so a new SpanType must be
			// handled in both methods.
			throw new IllegalStateException();
		}
	}

	public void endSpan(SpanType spanType, int offset, int length) {
		if (spanType == SpanType.BOLD) {
			boldDepth--;
			if (boldDepth == 0) {
				currentRun.fontStyle &= ~1;
			}
		} else if (spanType == SpanType.ITALIC) {
			italicDepth--;
			if (italicDepth == 0) {
				currentRun.fontStyle &= ~2;
			}
		} else if (spanType == SpanType.LINK) {
			linkDepth--;
			if (linkDepth == 0) {
				currentRun.link = false;
				// Only lastRun is updated, and only when it belongs to this link (same linkStart).
				// Its linkLength is measured in markup offsets, as the end offset minus linkStart.
				if (lastRun != null && lastRun.link
						&& lastRun.linkStart == currentRun.linkStart) {
					lastRun.linkLength = offset - lastRun.linkStart;
				}
			}
		} else if (spanType == SpanType.UNDERLINE) {
			underlineDepth--;
			if (underlineDepth == 0) {
				currentRun.underline = false;
			}
		} else if (spanType == SpanType.STRIKEOUT) {
			strikeDepth--;
			if (strikeDepth == 0) {
				currentRun.strikethrough = false;
			}
		} else if (spanType == SpanType.DISABLED) {
			disabledDepth--;
			if (disabledDepth == 0) {
				currentRun.disabled = false;
			}
		} else if (spanType == SpanType.COLOR) {
			// Colors are not depth-counted, so when a nested color span ends the text has no color
			// at all rather than the outer color.
			currentRun.foreground = null;
		} else if (spanType == SpanType.BGCOLOR) {
			currentRun.background = null;
		} else if (spanType == SpanType.FONT) {
			currentRun.fontDescriptor = null;
		} else {
			throw new IllegalStateException();
		}
	}

	public void visitText(TokenType tokenType, char[] str, int offset,
			int length) {
		if (tokenType == TokenType.CHARACTERS
				|| tokenType == TokenType.ESCAPE) {
			// The run is recorded before the append because recordRun takes the current text
			// length as the run's start.
			recordRun(length);
			text.append(str, offset, length);
		} else if (tokenType == TokenType.ICON) {
			appendIcon(new String(str, offset, length));
		} else if (tokenType == TokenType.EXPRESSION) {
			boolean done = false;
			// The first ScreenVariables entry whose name equals the token text exactly is
			// evaluated against the edit part. If no entry matches, the token is written back as
			// ${name}.
			ExpressionEntry[] allVariables = ScreenVariables.allVariables;
			for (int i = 0; i < allVariables.length && !done; i++) {
				ExpressionEntry entry = allVariables[i];
				if (matchesAt(entry.getName(), str, offset, length)) {
					appendText(entry.evaluate(editPart));
					done = true;
				}
			}
			if (!done) {
				appendText("${");
				text.append(str, offset, length);
				appendText("}");
			}
		} else if (tokenType == TokenType.ABBREVIATION) {
			boolean done = false;
			// "\n" and "\r" become a real line break except in the contexts listed. In those
			// contexts they go on to the per-context checks and otherwise stay as literal text.
			if (matchesAt("\\n", str, offset, length)
					|| matchesAt("\\r", str, offset, length)) {
				if (context == TextContext.MENU
						|| context == TextContext.POPUP_ACCEL
						|| context == TextContext.POPUP_TEXT
						|| context == TextContext.TREE
						|| context == TextContext.PARAGRAPH
						|| context == TextContext.TITLE
						|| context == TextContext.INPUT_FIELD) {
				} else {
					newline();
					done = true;
				}
			}
			if (!done) {
				// The abbreviation tables differ by context. matchesAt needs equal lengths, so "v"
				// and "^v" never match the same token.
				if (context == TextContext.TABLE_HEADER) {
					if (matchCheckbox(str, offset, length)) {
						done = true;
					} else if (matchesAt("^", str, offset, length)) {
						appendIcon("asc");
						done = true;
					} else if (matchesAt("v", str, offset, length)) {
						appendIcon("desc");
						done = true;
					} else if (matchesAt("^v", str, offset, length)
							|| matchesAt("v^", str, offset, length)) {
						appendIcon("neutral");
						done = true;
					}
				} else if (context == TextContext.TABLE_CELL) {
					if (matchCheckbox(str, offset, length)) {
						done = true;
					} else if (matchesAt("[-]", str, offset, length)) {
						appendIcon("collapse");
						done = true;
					} else if (matchesAt("[+]", str, offset, length)) {
						appendIcon("expand");
						done = true;
					} else if (matchesAt("[_]", str, offset, length)) {
						appendIcon("space");
						done = true;
					}
				} else if (context == TextContext.POPUP_TEXT) {
					if (matchCheckbox(str, offset, length)) {
						done = true;
					} else if (matchesAt("*", str, offset, length)) {
						appendIcon("bullet");
						done = true;
					} else if (matchesAt("v", str, offset, length)) {
						appendIcon("check");
						done = true;
					} else if (matchesAt("&&", str, offset, length)) {
						appendText("&");
						done = true;
					} else if (length == 2 && str[offset] == '&') {
						beginSpan(SpanType.UNDERLINE, offset + 1, 0);
						appendChar(str[offset + 1]);
						endSpan(SpanType.UNDERLINE, offset + 1, 0);
						done = true;
					}
				} else if (context == TextContext.LIST) {
					if (matchCheckbox(str, offset, length)) {
						done = true;
					}
				} else if (context == TextContext.POPUP_ACCEL) {
					if (matchesAt(">", str, offset, length)) {
						appendIcon("submenu");
						done = true;
					}
				} else if (context == TextContext.TREE) {
					if (matchCheckbox(str, offset, length)) {
						done = true;
					} else if (matchesAt("[-]", str, offset, length)) {
						appendIcon("collapse");
						done = true;
					} else if (matchesAt("[+]", str, offset, length)) {
						appendIcon("expand");
						done = true;
					} else if (matchesAt("[_]", str, offset, length)) {
						appendIcon("space");
						done = true;
					} else if (matchesAt(">", str, offset, length)) {
						appendIcon("empty-arrow-right");
						done = true;
					} else if (matchesAt("v", str, offset, length)) {
						appendIcon("empty-arrow-down");
						done = true;
					} else if (matchesAt("[>]", str, offset, length)) {
						appendIcon("closed");
						done = true;
					} else if (matchesAt("[v]", str, offset, length)) {
						appendIcon("opened");
						done = true;
					}
				} else if (context == TextContext.MENU
						|| context == TextContext.BUTTON) {
					if (matchesAt("&&", str, offset, length)) {
						appendText("&");
						done = true;
					} else if (length == 2 && str[offset] == '&') {
						beginSpan(SpanType.UNDERLINE, offset + 1, 0);
						appendChar(str[offset + 1]);
						endSpan(SpanType.UNDERLINE, offset + 1, 0);
						done = true;
					}
				}
				// Any abbreviation that matched nothing is kept as its literal characters, styled
				// with the current run.
				if (!done) {
					recordRun(length);
					text.append(str, offset, length);
				}
			}
		}
	}
	/**
	 * Exact comparison of the token with lex. Returns false at once when the lengths differ, so
	 * "[x]" never matches "[x" or "x".
	 */
	private static boolean matchesAt(String lex, char[] str, int offset,
			int length) {
		if (lex.length() != length) {
			return false;
		}
		int p = offset;
		for (int i = 0; i < length; i++) {
			if (str[p++] != lex.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checkbox and radio shapes shared by several contexts. Returns true only if an icon was
	 * appended.
	 */
	private boolean matchCheckbox(char[] str, int offset, int length) {
		boolean done = false;
		if (matchesAt("[]", str, offset, length)) {
			appendIcon("unchecked");
			done = true;
		} else if (matchesAt("[ ]", str, offset, length)) {
			appendIcon("unchecked");
			done = true;
		} else if (matchesAt("[x]", str, offset, length)) {
			appendIcon("checked");
			done = true;
		} else if (matchesAt("()", str, offset, length)
				|| matchesAt("( )", str, offset, length)) {
			appendIcon("unselected");
			done = true;
		} else if (matchesAt("(*)", str, offset, length)
				|| matchesAt("(o)", str, offset, length)
				|| matchesAt("(x)", str, offset, length)) {
			appendIcon("selected");
			done = true;
		} else if (matchesAt("(v)", str, offset, length)) {
			appendIcon("more");
			done = true;
		}
		return done;
	}

	/**
	 * No run is recorded for the newline. The next run therefore starts one character past the
	 * previous run's end, and the two are not merged.
	 */
	public void newline() {
		text.append('\n');
	}

	private void appendText(String s) {
		recordRun(s.length());
		text.append(s);
	}

	private void appendChar(char s) {
		recordRun(1);
		text.append(s);
	}

	/**
	 * Text with the default style records no run, so unstyled stretches are left as gaps between
	 * runs.
	 */
	private void recordRun(int length) {
		if (!currentRun.isDefault()) {
			FigureStyle run = (FigureStyle) currentRun.clone();
			run.start = text.length();
			run.length = length;
			addRun(run);
		}
	}

	/**
	 * Accepts an icon when it is an "assets/" path that findAsset resolves for the edit part, or
	 * when the icon registry has it. Any other name is written as "{name}" text. An accepted icon
	 * stores its offset, link, disabled and color state, and reserves one space character in the
	 * text as its placeholder.
	 */
	private void appendIcon(String icon) {
		IconRegistry iconRegistry = UIPlugin.getInstance().getActionRegistry();
		if ((!icon.startsWith("assets/") || ScreenUtils.findAsset(editPart,
				icon) == null)
				&& !iconRegistry.hasIcon(icon)) {
			appendText("{");
			appendText(icon);
			appendText("}");
			return;
		}
		if (images == null) {
			images = new ArrayList();
		}
		TextStyle2 style = new TextStyle2();
		style.offset = text.length();
		style.iconName = icon;
		style.link = currentRun.link;
		style.disabled = currentRun.disabled;
		style.color = currentRun.foreground;
		images.add(style);
		appendText(" ");
	}

	public void beginBlock(BlockType blockType) {
	}

	public void endBlock(BlockType blockType) {
	}

	public String getText() {
		return text.toString();
	}

	/**
	 * Builds a new array from the run list on every call.
	 */
	public FigureStyle[] getRuns() {
		FigureStyle[] array = null;
		if (runs == null) {
			array = EMPTY_SPANS;
		} else {
			array = (FigureStyle[]) runs
					.toArray(new FigureStyle[runs.size()]);
		}
		return array;
	}

	public TextStyle2[] getImages() {
		TextStyle2[] array = null;
		if (images == null) {
			array = EMPTY_IMAGES;
		} else {
			array = (TextStyle2[]) images
					.toArray(new TextStyle2[images.size()]);
		}
		return array;
	}
}
