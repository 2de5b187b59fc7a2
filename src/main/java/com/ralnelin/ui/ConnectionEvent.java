package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;

import java.util.EventObject;

/**
 * Tells a panel's listener that the links leaving it ({@link #SOURCE}) or reaching it
 * ({@link #TARGET}) have changed.
 */
public class ConnectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int SOURCE = 0;
	public static final int TARGET = 1;

	private final int kind;

	public ConnectionEvent(Panel panel, int kind) {
		super(panel);
		this.kind = kind;
	}

	public int getKind() {
		return kind;
	}
}
