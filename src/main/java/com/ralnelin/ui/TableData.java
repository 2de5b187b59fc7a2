package com.ralnelin.ui;

/**
 * Groups labels with their index spans and row styles for a table.
 */
public class TableData {
	
	public String[] labels;
	public IndexSpan[] spans;
	public RowStyle[] rows;
	
}
