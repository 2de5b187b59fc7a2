/*
 * Label that shortens its text in the middle when it does not fit, keeping the start and end
 * around "...", and shows the full text as a tooltip only while it is truncated. draw2d calls
 * getSubStringText to decide what to paint. The painted string and the tooltip decision are both
 * cached, and invalidate clears both caches so they follow text, font and size changes. setText
 * keeps the tooltip label's text in step with the label's own.
 */
package com.ralnelin.ui;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.TextLayout;

/**
 * If text is not completely painted within its bounding box, adds tooltip to show truncated text
 */
public class TruncatedLabel extends Label {

	private final static Border BORDER = new MarginBorder(2);

	private final Label tooltipLabel = new Label(getText());
	private Boolean truncated;
	private String truncatedText;

	public TruncatedLabel() {
		tooltipLabel.setBorder(BORDER);
		setToolTip(tooltipLabel);
	}

	/**
	 * Truncates the text in the middle, replacing the removed part with the truncation string.
	 * 
	 * @return Substring based on text truncation, or full text
	 */
	@Override
	public String getSubStringText() {
		if (truncatedText != null) {
			return truncatedText;
		}

		String text = getText();
		truncatedText = text;

		// The overflow in pixels is the preferred width minus the actual width; zero or less means
		// the whole text fits.
		int diff = getPreferredSize().width - getSize().width;
		if (diff <= 0) {
			return truncatedText;
		}

		Dimension textSize = getTextSize();
		// The text budget is the text width minus the overflow, but never less than the width of
		// "...". For example, text width 200, preferred 210 and actual 150 give an overflow of 60
		// and a budget of 140; if "..." is 12 wide, truncateText gets 128 for the head plus the
		// tail.
		Dimension finalTextSize = textSize.getExpanded(-diff, 0);
		Font font = getFont();
		Dimension truncationStringSize = FigureUtilities.getTextExtents("...", font);
		if (finalTextSize.width < truncationStringSize.width) {
			finalTextSize.width = truncationStringSize.width;
		}

		truncatedText = truncateText(text, font, finalTextSize.width - truncationStringSize.width);
		return truncatedText;
	}

	/**
	 * Binary search over the number of characters kept at each end. The same count is cut from the
	 * head and the tail, and the search range runs from 0 to half the text length.
	 */
	private String truncateText(String text, Font font, int maxWidth) {
		int length = text.length();

		int start = 0;
		int end = length / 2;
		int middle = (end + start) / 2 - 1;
		// Very short text is returned whole: for 7 characters, end is 3 and the first middle is 0.
		if (middle <= 0) {
			return text;
		}

		// The TextLayout is used only to snap offsets to cluster boundaries, and it is disposed on
		// both exits below.
		TextLayout layout = new TextLayout(UIPlugin.getDisplay2());
		layout.setText(text);
		middle = findBreakOffset(layout, middle);

		// Binary search for the widest head and tail that still fit
		while (true) {
			if (!(middle > start && middle < end)) {
				break;
			}

			String firstHalf = text.substring(0, middle);
			String secondHalf = text.substring(findBreakOffset(layout, length - middle), length);
			int size = FigureUtilities.getTextExtents(firstHalf, font).width + FigureUtilities.getTextExtents(secondHalf, font).width;
			if (size > maxWidth) {
				end = middle;
				middle = findBreakOffset(layout, (end + start) / 2);
			} else if (size < maxWidth) {
				start = middle;
				middle = findBreakOffset(layout, (end + start) / 2);
			} else {
				// An exact fit ends the search by closing the range.
				start = end;
			}
		}

		// If no characters could be kept, the full text is returned unabbreviated.
		if (middle == 0) {
			layout.dispose();
			return text;
		}

		text = text.substring(0, middle) + "..." + text.substring(findBreakOffset(layout, length - middle), length);
		layout.dispose();
		return text;
	}

	private int findBreakOffset(TextLayout layout, int offset) {
		// Snaps the offset down to the start of the cluster that contains it, so a surrogate pair
		// or combining sequence is never split; an offset already on a boundary comes back
		// unchanged.
		int result = layout.getNextOffset(offset, SWT.MOVEMENT_CLUSTER);
		if (result != offset) {
			result = layout.getPreviousOffset(result, SWT.MOVEMENT_CLUSTER);
		}
		return result;
	}

	@Override
	public IFigure getToolTip() {
		if (!needsTooltip()) {
			return null;
		}
		return super.getToolTip();
	}

	private boolean needsTooltip() {
		// Null means the answer has not been computed since the last invalidate.
		if (truncated == null) {
			truncated = isTextTruncated();
		}
		return truncated.booleanValue();
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		tooltipLabel.setText(text);
	}

	@Override
	public void invalidate() {
		// see org.eclipse.draw2d.Label#getSubStringText()
		truncated = null;
		// Clearing both caches makes the next paint and the next tooltip query measure the text
		// again.
		truncatedText = null;
		super.invalidate();
	}

}
