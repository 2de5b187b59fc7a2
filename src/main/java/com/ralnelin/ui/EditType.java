/*
 * Kinds of edit that LcsDiff reports: insert, delete or change.
 */
package com.ralnelin.ui;

public enum EditType {
	INSERT, DELETE, CHANGE
}
