package com.ralnelin.ui;

import org.eclipse.swt.graphics.Color;

/**
 * One parsed outline line; parentIndex is -1 for top-level lines, which have depth 0.
 */
public class OutlineNode {
	public int index;
	public int depth;
	public boolean lastSibling;
	public boolean hasChildren;
	public int parentIndex;
	public boolean hidden;
	public StyledText2 item;
	public Color backgroundColor;
}
