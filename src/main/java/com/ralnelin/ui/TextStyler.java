/*
 * Computes SWT StyleRanges for a widget's text. Separators found by TextSplitter are highlighted
 * in red: kind 0 is shown bold and kind 2 with a red underline. The text between separators goes
 * to an inline scanner for tables and a block scanner otherwise, and the range builder's context
 * is set from the widget, row and column before each segment. In collection widgets, a mark at the
 * start of each row is styled and skipped. Leading dashes are highlighted in trees, and in popups
 * when they fill the whole segment.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Popup;
import com.ralnelin.model.Table;
import com.ralnelin.model.Tree;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Font;

public class TextStyler {
    /**
     * Only static methods are used, so no instances are created.
     */
    private TextStyler() {
    }

    public static StyleRange[] styleText(ResourceManager resourceManager, Font defaultFont, double factor,
            Widget widget, String text) {
        int length = text.length();
        // Blank text returns the shared empty array before the widget is examined.
        if (StringUtil.isBlankText(text)) {
            return StyleRangeBuilder.EMPTY_RANGES;
        }
        ListSeparator separator = ListSeparator.NONE;
        if (widget != null) {
            // A null widget keeps NONE, so no comma or newline separators are searched for.
            separator = (ListSeparator) SeparatorSwitch.INSTANCE.doSwitch(widget);
        }
        final boolean commaSeparated = separator == ListSeparator.COMMA
                || separator == ListSeparator.COMMA_AND_NEWLINE;
        final boolean newlineSeparated = separator == ListSeparator.NEWLINE
                || separator == ListSeparator.COMMA_AND_NEWLINE;
        final boolean isTable = widget instanceof Table;
        final boolean isCollection = ScreenUtils.isCollectionWidget(widget);
        StyleRangeBuilder rangeBuilder = new StyleRangeBuilder(resourceManager, defaultFont, factor);
        // Both scanners write their ranges into rangeBuilder, so getRanges at the end holds the
        // markup ranges together with the separator ranges.
        CharSink out = widget instanceof Table ? new InlineMarkupScanner(rangeBuilder, rangeBuilder)
                : new BlockMarkupScanner(rangeBuilder);
        MarkedTokenParser markedTokenParser = null;
        if (isCollection) {
            markedTokenParser = new MarkedTokenParser();
        }
        char[] ary = text.toCharArray();
        int pos = 0;
        int rowIndex = 0;
        int columnIndex = 0;
        // separators as (offset, length, kind) triples
        int[] markup = TextSplitter.findSeparators(text, commaSeparated, newlineSeparated, isTable);
        // The first segment runs up to the first separator or to the end of the text. For example,
        // a start mark of 2 and an end mark of 5 give a red normal range from 0 with length 2 and
        // a bold range at 4. pos then moves to 5, so the mark is not scanned as markup.
        if (isCollection && length > 0) {
            int first = markup.length > 0 ? markup[0] : length;
            markedTokenParser.write(ary, pos, first);
            if (markedTokenParser.hasEndAdvanced()) {
                if (markedTokenParser.hasStartAdvanced()) {
                    rangeBuilder
                            .addRange(new StyleRange(0, markedTokenParser.getStartMark() - pos, ColorConstants.red, null, SWT.NORMAL));
                }
                rangeBuilder.addRange(
                        new StyleRange(markedTokenParser.getEndMark() - 1, 1, ColorConstants.red, null, SWT.BOLD));
                pos = markedTokenParser.getEndMark();
            }
        }
        if (widget instanceof Tree) {
            int start = pos;
            // Highlights leading dashes. For example, "--item" gives a red bold range from 0 with
            // length 2, and pos becomes 2.
            while (pos < length && ary[pos] == '-') {
                pos++;
            }
            if (start < pos) {
                rangeBuilder.addRange(new StyleRange(start, pos - start, ColorConstants.red, null, SWT.BOLD));
            }
        } else if (widget instanceof Popup) {
            int start = pos;
            int size = pos;
            while (size < length && ary[size] == '-') {
                size++;
            }
            // Dashes count only when they fill the whole segment up to the first separator or the
            // end. "---" alone is highlighted, but "--x" is not.
            if (start < size && ((markup.length == 0 && size == length) || (markup.length > 0 && markup[0] == size))) {
                rangeBuilder.addRange(new StyleRange(start, size - start, ColorConstants.red, null, SWT.BOLD));
                pos = size;
            }
        }
        // Steps over each (offset, length, kind) triple in markup.
        for (int i = 0; i < markup.length; i = i + 3) {
            if (pos < markup[i]) {
                rangeBuilder.setKind(TextContext.getContext(widget, rowIndex, columnIndex));
                out.write(ary, pos, markup[i] - pos);
            }
            // pos moves past the separator, whatever its length.
            pos = markup[i] + markup[i + 1];
            // Kinds 0 and 2 only move to the next column. Any other kind ends the row, and the
            // segment that follows it gets the same leading mark and dash handling before the row
            // count goes up.
            if (markup[i + 2] == 0) {
                rangeBuilder.addRange(new StyleRange(markup[i], 1, ColorConstants.red, null, SWT.BOLD));
                columnIndex++;
                continue;
            } else if (markup[i + 2] == 2) {
                StyleRange styleRange = new StyleRange(markup[i], 1, null, null);
                styleRange.underline = true;
                styleRange.underlineColor = ColorConstants.red;
                styleRange.underlineStyle = SWT.UNDERLINE_SINGLE;
                rangeBuilder.addRange(styleRange);
                columnIndex++;
                continue;
            }
            if (isCollection && pos < length) {
                // The mark is parsed only up to the next separator, or to the end of the text
                // after the last one.
                int secondlast = i + 3 < markup.length ? markup[i + 3] : length;
                markedTokenParser.write(ary, pos, secondlast - pos);
                if (markedTokenParser.hasEndAdvanced()) {
                    if (markedTokenParser.hasStartAdvanced()) {
                        rangeBuilder.addRange(new StyleRange(pos, markedTokenParser.getStartMark() - pos,
                                ColorConstants.red, null, SWT.NORMAL));
                    }
                    rangeBuilder.addRange(new StyleRange(markedTokenParser.getEndMark() - 1, 1,
                            ColorConstants.red, null, SWT.BOLD));
                    pos = markedTokenParser.getEndMark();
                }
            }
            if (widget instanceof Tree) {
                int start = pos;
                while (pos < length && ary[pos] == '-') {
                    pos++;
                }
                if (start < pos) {
                    rangeBuilder.addRange(new StyleRange(start, pos - start, ColorConstants.red, null, SWT.BOLD));
                }
            } else if (widget instanceof Popup) {
                int start = pos;
                int len = pos;
                while (len < length && ary[len] == '-') {
                    len++;
                }
                // Here the segment ends at the next triple's offset, markup[i + 3], or at the text
                // end when no triple follows.
                if (start < len && ((markup.length <= i + 3 && len == length)
                        || (markup.length > i + 3 && markup[i + 3] == len))) {
                    rangeBuilder.addRange(new StyleRange(start, len - start, ColorConstants.red, null, SWT.BOLD));
                    pos = len;
                }
            }
            rowIndex++;
            columnIndex = 0;
        }
        // Writes any text after the last separator using the final row and column context.
        if (pos < length) {
            rangeBuilder.setKind(TextContext.getContext(widget, rowIndex, columnIndex));
            out.write(ary, pos, length - pos);
        }
        return rangeBuilder.getRanges();
    }
}
