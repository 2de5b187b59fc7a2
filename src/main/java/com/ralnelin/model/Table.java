/*
 * Table widget model with items, selection and styling mixins, plus flags for a header row and
 * vertical lines.
 */
package com.ralnelin.model;

public interface Table extends Widget, SelectionSupport, ListSupport, ColorAlternativeSupport, TextAlignmentSupport, FontSupport, ItemSupport, ColorAlphaSupport, ColorBackgroundSupport, VerticalScrollbarSupport {

	boolean isHeader();
	void setHeader(boolean value);

	boolean isVerticalLines();
	void setVerticalLines(boolean value);
}
