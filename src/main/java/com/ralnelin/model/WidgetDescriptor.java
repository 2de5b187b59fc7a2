/*
 * Immutable value object: every field is final and set once by the constructor. One instance can
 * therefore be shared as a static constant by each widget class, as AccordionImpl and AlertImpl
 * do.
 */
package com.ralnelin.model;

/**
 * Fixed per-class facts about a widget type, as the editor needs them.
 */
public final class WidgetDescriptor {
	/**
	 * Display name of the widget type, for example "Accordion".
	 */
	private final String typeName;
	private final boolean textEditable;
	private final int textLines;
	/**
	 * One of the four ResizeMode literals; the widgets shown here pass BOTH_LITERAL.
	 */
	private final ResizeMode resizeMode;
	private final boolean textCentered;
	private final boolean textWrappable;

	/**
	 * textLines: the lines the text fills, or 0 for free-flowing multi-line text.
	 */
	public WidgetDescriptor(String typeName, boolean textEditable, int textLines, ResizeMode resizeMode, boolean textCentered,
			boolean textWrappable) {
		this.typeName = typeName;
		this.textEditable = textEditable;
		this.textLines = textLines;
		this.resizeMode = resizeMode;
		this.textCentered = textCentered;
		this.textWrappable = textWrappable;
	}

	public String getTypeName() {
		return typeName;
	}

	public boolean isTextEditable() {
		return textEditable;
	}

	public int getTextLines() {
		return textLines;
	}

	public ResizeMode getResizeMode() {
		return resizeMode;
	}

	public boolean isTextCentered() {
		return textCentered;
	}

	public boolean isTextWrappable() {
		return textWrappable;
	}
}
