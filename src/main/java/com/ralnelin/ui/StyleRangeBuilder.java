/*
 * Collects SWT style ranges that highlight markup text while a visitor walks it. Span begin/end
 * callbacks switch attributes on and off in one mutable template range, with a depth counter per
 * attribute. Text callbacks either clone that template over plain runs or add fixed highlight
 * ranges for escapes, icons, known variables and abbreviations; which abbreviations count depends
 * on the context set through setKind, so call it before text is visited. Ranges pile up in the
 * order they are added and getRanges hands them back as an array.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.FontSize;
import com.ralnelin.ui.editors.screen.FontLabels;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.resource.ColorDescriptor;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

class StyleRangeBuilder implements AttributeHandler, MarkupVisitor {
	/**
	 * Shared zero-length result that getRanges returns whenever no range was ever added, so every
	 * such caller gets this same instance.
	 */
	static final StyleRange[] EMPTY_RANGES = new StyleRange[0];

	/**
	 * Chooses which abbreviation tokens visitText highlights; when null, no context branch
	 * matches, but line-break escapes still pass every inequality test and are highlighted.
	 */
	private TextContext kind;
	/**
	 * Stays null until the first addRange; ranges can overlap, such as a marker range for a COLOR
	 * tag followed by ranges for the coloured text.
	 */
	private List ranges;
	/**
	 * Template holding the attributes of all currently open spans; it is never added itself, only
	 * cloned by addPlainRange.
	 */
	private StyleRange current = new StyleRange();
	/**
	 * Depth counters let nested spans of one kind keep their attribute until the outermost closes:
	 * bold inside bold reaches 2, the inner end leaves 1 and text stays bold, the outer end
	 * reaches 0 and clears it.
	 */
	private int boldDepth = 0;
	private int italicDepth = 0;
	private int linkDepth = 0;
	private int underlineDepth = 0;
	private int strikeDepth = 0;
	private int disabledDepth = 0;
	/**
	 * Colours and fonts for COLOR, BGCOLOR and FONT spans are created through this manager.
	 */
	private final ResourceManager resources;
	private final Font baseFont;
	/**
	 * Multiplies FONT sizes: relative steps are scaled before being added to the base height, and
	 * absolute sizes are scaled directly.
	 */
	private final double scale;

	public StyleRangeBuilder(ResourceManager resources, Font baseFont, double scale) {
		this.resources = resources;
		this.baseFont = baseFont;
		this.scale = scale;
	}

	public void setKind(TextContext kind) {
		this.kind = kind;
	}

	public void addRange(StyleRange range) {
		if (ranges == null) {
			ranges = new ArrayList();
		}
		ranges.add(range);
	}

	public void endDocument() {
	}

	public void beginDocument() {
	}

	public void beginSpan(SpanType span, int contentIndex, int contentLen) {
		beginSpanWithValue(span, null, contentIndex, contentLen);
	}

	/**
	 * Each branch turns one attribute on in the template and bumps its counter; any span type not
	 * listed throws IllegalStateException.
	 */
	public void beginSpanWithValue(SpanType span, String value, int contentIndex, int contentLen) {
		if (span == SpanType.BOLD) {
			current.fontStyle |= SWT.BOLD;
			boldDepth++;
		} else if (span == SpanType.ITALIC) {
			current.fontStyle |= SWT.ITALIC;
			italicDepth++;
		} else if (span == SpanType.LINK) {
			// An open disabled span keeps its gray, so a link inside it only adds the underline.
			if (disabledDepth == 0) {
				current.foreground = ColorConstants.blue;
			}
			current.underline = true;
			linkDepth++;
		} else if (span == SpanType.UNDERLINE) {
			current.underline = true;
			underlineDepth++;
		} else if (span == SpanType.STRIKEOUT) {
			current.strikeout = true;
			strikeDepth++;
		} else if (span == SpanType.DISABLED) {
			current.foreground = ColorConstants.gray;
			disabledDepth++;
		} else if (span == SpanType.COLOR) {
			ColorDesc colorDesc = ColorDesc.createFromString(value);
			// An unparseable colour leaves the foreground as it was, but the marker range below is
			// still added.
			if (colorDesc != null) {
				ColorDescriptor cd = ColorDescriptor.createFrom(new RGB(colorDesc.getRed(), colorDesc
						.getGreen(), colorDesc.getBlue()));
				current.foreground = resources.createColor(cd);
			}
			// Paints the markup characters dark green from two past the span start, for three
			// fewer than its length: start 10 with length 8 gives start 12, length 5.
			addRange(new StyleRange(contentIndex + 2, contentLen - 3, ColorConstants.darkGreen, null));
		} else if (span == SpanType.BGCOLOR) {
			ColorDesc desc = ColorDesc.createFromString(value);
			if (desc != null) {
				ColorDescriptor cd = ColorDescriptor.createFrom(new RGB(desc.getRed(), desc.getGreen(), desc
						.getBlue()));
				current.background = resources.createColor(cd);
			}
			addRange(new StyleRange(contentIndex + 2, contentLen - 3, ColorConstants.darkGreen, null));
		} else if (span == SpanType.FONT) {
			FontSizeSpec fsize = FontSizeSpec.parse(value);
			if (fsize != null) {
				// Derives the span font from the base font's data, folding in any bold or italic
				// already active so the new font keeps them.
				FontData[] datas = baseFont.getFontData();
				for (int i = 0; i < datas.length; i++) {
					FontData data = datas[i];
					if (current.fontStyle != 0) {
						data.setStyle(data.getStyle() | current.fontStyle);
					}
					double value2;
					if (fsize.isRelative()) {
						value2 = data.getHeight() + fsize.getSize() * scale;
					} else {
						value2 = FontLabels.sizeOf(FontSize.inPixels(fsize.getSize()))
								.getSize() * scale;
					}
					// Heights are rounded and never go below 9.
					data.setHeight((int) Math.max(9.0F, Math.round(value2)));
				}
				current.font = resources.createFont(FontDescriptor.createFrom(datas));
			}
			addRange(new StyleRange(contentIndex + 2, contentLen - 3, ColorConstants.darkGreen, null));
		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Each end decrements its counter and clears the attribute only at zero; LINK and UNDERLINE
	 * share the underline flag, so it is cleared only when neither kind is open.
	 */
	public void endSpan(SpanType span, int contentIndex, int contentLen) {
		if (span == SpanType.BOLD) {
			boldDepth--;
			if (boldDepth == 0) {
				current.fontStyle &= ~SWT.BOLD;
			}
		} else if (span == SpanType.ITALIC) {
			italicDepth--;
			if (italicDepth == 0) {
				current.fontStyle &= ~SWT.ITALIC;
			}
		} else if (span == SpanType.LINK) {
			linkDepth--;
			if (linkDepth == 0 && disabledDepth == 0) {
				current.foreground = null;
			}
			if (linkDepth == 0 && underlineDepth == 0) {
				current.underline = false;
			}
		} else if (span == SpanType.UNDERLINE) {
			underlineDepth--;
			if (underlineDepth == 0 && linkDepth == 0) {
				current.underline = false;
			}
		} else if (span == SpanType.STRIKEOUT) {
			strikeDepth--;
			if (strikeDepth == 0) {
				current.strikeout = false;
			}
		} else if (span == SpanType.DISABLED) {
			disabledDepth--;
			if (disabledDepth == 0) {
				current.foreground = null;
			}
		} else if (span == SpanType.COLOR) {
			// Restores the foreground from the spans still open: gray inside a disabled span,
			// otherwise blue inside a link, otherwise default.
			if (disabledDepth > 0) {
				current.foreground = ColorConstants.gray;
			} else if (linkDepth > 0) {
				current.foreground = ColorConstants.blue;
			} else {
				current.foreground = null;
			}
		} else if (span == SpanType.BGCOLOR) {
			// BGCOLOR and FONT keep no counters, so their end simply resets the attribute.
			current.background = null;
		} else if (span == SpanType.FONT) {
			current.font = null;
		} else {
			throw new IllegalStateException();
		}
	}

	public void visitText(TokenType type, char[] text, int contentIndex, int contentLen) {
		if (type == TokenType.CHARACTERS) {
			addPlainRange(contentIndex, contentLen);
		} else if (type == TokenType.ESCAPE) {
			// The character just before the escaped content is shown red and bold; the content
			// itself takes the current styling.
			addRange(new StyleRange(contentIndex - 1, 1, ColorConstants.red, null, SWT.BOLD));
			addPlainRange(contentIndex, contentLen);
		} else if (type == TokenType.ICON) {
			addRange(new StyleRange(contentIndex, contentLen, ColorConstants.darkGreen, null));
		} else if (type == TokenType.EXPRESSION) {
			boolean var = false;
			// Linear scan for a variable whose name equals the whole token; a match is shown dark
			// green, anything else is styled as plain text.
			ExpressionEntry[] vars = ScreenVariables.allVariables;
			for (int i = 0; i < vars.length && !var; i++) {
				String varName = vars[i].getName();
				if (matchesAt(varName, text, contentIndex, contentLen)) {
					var = true;
				}
			}
			if (var) {
				addRange(new StyleRange(contentIndex, contentLen, ColorConstants.darkGreen, null));
			} else {
				addPlainRange(contentIndex, contentLen);
			}
		} else if (type == TokenType.ABBREVIATION) {
			boolean abbr = false;
			if (matchesAt("\\n", text, contentIndex, contentLen) || matchesAt("\\r", text, contentIndex, contentLen)) {
				// line-break escapes are not highlighted in these contexts
				if (kind != TextContext.MENU && kind != TextContext.POPUP_ACCEL && kind != TextContext.POPUP_TEXT
						&& kind != TextContext.TREE && kind != TextContext.PARAGRAPH && kind != TextContext.TITLE
						&& kind != TextContext.INPUT_FIELD) {
					abbr = true;
				}
			} else {
				// Each context has its own table of tokens; a token not in the table falls through
				// to plain styling.
				if (kind == TextContext.TABLE_HEADER) {
					if (isCheckbox(text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("^", text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("v", text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("^v", text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("v^", text, contentIndex, contentLen)) {
						abbr = true;
					}
				} else if (kind == TextContext.TABLE_CELL) {
					if (isCheckbox(text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("[-]", text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("[+]", text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("[_]", text, contentIndex, contentLen)) {
						abbr = true;
					}
				} else if (kind == TextContext.POPUP_TEXT) {
					if (isCheckbox(text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("*", text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("v", text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("&&", text, contentIndex, contentLen)) {
						// A doubled ampersand is left unhighlighted and styled as plain text.
						;
					} else if (contentLen == 2 && text[contentIndex] == '&') {
						addRange(new StyleRange(contentIndex, 1, ColorConstants.darkGreen, null));
						beginSpan(SpanType.UNDERLINE, contentIndex + 1, 0);
						addPlainRange(contentIndex + 1, 1);
						endSpan(SpanType.UNDERLINE, contentIndex + 1, 0);
						return;
					}
				} else if (kind == TextContext.LIST) {
					if (isCheckbox(text, contentIndex, contentLen)) {
						abbr = true;
					}
				} else if (kind == TextContext.POPUP_ACCEL) {
					if (matchesAt(">", text, contentIndex, contentLen)) {
						abbr = true;
					}
				} else if (kind == TextContext.TREE) {
					if (isCheckbox(text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("[-]", text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("[+]", text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("[_]", text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt(">", text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("v", text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("[>]", text, contentIndex, contentLen)) {
						abbr = true;
					} else if (matchesAt("[v]", text, contentIndex, contentLen)) {
						abbr = true;
					}
				} else if (kind == TextContext.MENU || kind == TextContext.BUTTON) {
					if (matchesAt("&&", text, contentIndex, contentLen)) {
						;
					} else if (contentLen == 2 && text[contentIndex] == '&') {
						addRange(new StyleRange(contentIndex, 1, ColorConstants.darkGreen, null));
						beginSpan(SpanType.UNDERLINE, contentIndex + 1, 0);
						addPlainRange(contentIndex + 1, 1);
						endSpan(SpanType.UNDERLINE, contentIndex + 1, 0);
						return;
					}
				}
			}
			if (abbr) {
				addRange(new StyleRange(contentIndex, contentLen, ColorConstants.darkGreen, null));
			} else {
				addPlainRange(contentIndex, contentLen);
			}
		}
	}

	/**
	 * Text with no active styling adds no range; the clone keeps later template changes out of
	 * ranges already added.
	 */
	private void addPlainRange(int contentIndex, int contentLen) {
		if (!current.isUnstyled()) {
			StyleRange style = (StyleRange) current.clone();
			style.start = contentIndex;
			style.length = contentLen;
			addRange(style);
		}
	}

	/**
	 * True only when the token is exactly the string; the length check first also keeps the loop
	 * within the token.
	 */
	private static boolean matchesAt(String string, char[] text, int contentIndex, int contentLen) {
		if (string.length() != contentLen) {
			return false;
		}
		for (int i = contentIndex, j = 0, n = contentLen; j < n; i++, j++) {
			if (text[i] != string.charAt(j)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Recognises the empty, blank and marked forms of square checkboxes and round radio buttons,
	 * compared as whole tokens.
	 */
	private boolean isCheckbox(char[] text, int contentIndex, int contentLen) {
		boolean checkbox = false;
		if (matchesAt("[]", text, contentIndex, contentLen)) {
			checkbox = true;
		} else if (matchesAt("[ ]", text, contentIndex, contentLen)) {
			checkbox = true;
		} else if (matchesAt("[x]", text, contentIndex, contentLen)) {
			checkbox = true;
		} else if (matchesAt("()", text, contentIndex, contentLen)) {
			checkbox = true;
		} else if (matchesAt("( )", text, contentIndex, contentLen)) {
			checkbox = true;
		} else if (matchesAt("(*)", text, contentIndex, contentLen)) {
			checkbox = true;
		} else if (matchesAt("(o)", text, contentIndex, contentLen)) {
			checkbox = true;
		} else if (matchesAt("(x)", text, contentIndex, contentLen)) {
			checkbox = true;
		} else if (matchesAt("(v)", text, contentIndex, contentLen)) {
			checkbox = true;
		}
		return checkbox;
	}

	public void newline() {
	}

	/**
	 * Headings share the bold counter with BOLD spans, so a bold span closing inside a heading
	 * leaves the heading bold.
	 */
	public void beginBlock(BlockType blockType) {
		// style paragraph headings
		if (BlockType.isHeading(blockType)) {
			current.fontStyle |= SWT.BOLD;
			boldDepth++;
		}
	}

	public void endBlock(BlockType blockType) {
		// deactivate paragraph headings
		if (BlockType.isHeading(blockType)) {
			boldDepth--;
			if (boldDepth == 0) {
				current.fontStyle &= ~SWT.BOLD;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public StyleRange[] getRanges() {
		// Builds a new array each call; the list is never cleared, so later calls also include
		// earlier ranges.
		StyleRange[] result = null;
		if (ranges == null) {
			result = EMPTY_RANGES;
		} else {
			result = (StyleRange[]) ranges.toArray(new StyleRange[ranges.size()]);
		}
		return result;
	}

	public void onAttribute(String name, String value) {
		// ignore
	}

	/**
	 * Marks the reported region red in the same list as the style ranges.
	 */
	public void onRange(int offset, int length) {
		addRange(new StyleRange(offset, length, ColorConstants.red, null));
	}
}
