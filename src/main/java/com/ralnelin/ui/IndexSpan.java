package com.ralnelin.ui;

/**
 * A start and end index with a dirty flag; end starts at -1.
 */
public class IndexSpan {

	public int start;
	public int end = -1;
	public boolean dirty;

}
