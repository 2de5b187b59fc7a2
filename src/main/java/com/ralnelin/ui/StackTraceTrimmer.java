/*
 * Removes the given number of topmost frames from an exception's stack trace. The remaining frames
 * are copied into a shorter array.
 */
package com.ralnelin.ui;

/**
 * Removes top stack frames from exceptions.
 */
public class StackTraceTrimmer {

	public static void trimTop(Exception e, int countFromTop) {
		StackTraceElement[] elements = e.getStackTrace();
		StackTraceElement[] trimmed = new StackTraceElement[elements.length
				- countFromTop];
		System.arraycopy(elements, countFromTop, trimmed, 0, trimmed.length);
		e.setStackTrace(trimmed);
	}

}
