/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.ralnelin.ui;

/**
 * Thrown when the story data of an HTML export or upload can't be written, e.g. a value JSON has no
 * form for.
 */
public class TemplateException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public TemplateException(String message) {
		super(message);
	}
}
