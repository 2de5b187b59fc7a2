/*
 * List widget with a header flag, rows, colours, alpha, border, selection and scrollbar.
 */
package com.ralnelin.model;

public interface List extends Widget, SelectionSupport, ListSupport, ColorAlternativeSupport, ItemSupport, BorderSupport, ColorAlphaSupport, ColorBackgroundSupport, VerticalScrollbarSupport {

	boolean isHeader();
	void setHeader(boolean value);
}
