package com.ralnelin.ui;

import java.util.ArrayList;

import org.eclipse.gef.EditPart;

/**
 * Parses text into one OutlineNode per line and keeps the raw lines beside them. Leading dashes
 * after any marked prefix set a line's nesting. A stack of open nodes, starting from a root at
 * depth -1, assigns each line its parent and its sibling and child flags. When a resource edit
 * part is given, attributes in the marked prefix can set the node's background colour.
 */
public class OutlineTree {
	
	public final OutlineNode[] nodes;
	public final String[] texts;
	
	public OutlineTree(OutlineNode[] nodes, String[] texts) {
		this.nodes = nodes;
		this.texts = texts;
	}

	public static OutlineTree parse(String content, TextContext context, EditPart part, ResourceEditPart cs) {
		final String[] lines = TextSplitter.splitLines(content);
		final OutlineNode[] nodes = new OutlineNode[lines.length];
		final OutlineNode rootNode = new OutlineNode();
		rootNode.index = -1;
		rootNode.depth = -1;
		final MarkedTokenParser markedTokenParser = new MarkedTokenParser();
		ColorTagHandler colorTagHandler = null;
		TokenParser tokenHandler = null;
		if (cs!=null) {
			colorTagHandler = new ColorTagHandler(cs);
			tokenHandler = new TokenParser(colorTagHandler);
		}
		final ArrayList nodePath = new ArrayList(lines.length+1);
		nodePath.add(rootNode);
		OutlineNode currentParent = rootNode;
		for (int i = 0; i < lines.length; i++) {
			final OutlineNode node = new OutlineNode();
			final String line = lines[i];
			char[] lineChars = line.toCharArray();
			markedTokenParser.write(lineChars,0,lineChars.length);
			// Text before the parser's end mark is a prefix and is excluded from the dash count
			// and from the displayed text.
			content = line.substring(markedTokenParser.getEndMark());
			// Example: lines "a", "-b", "-c", "d" give depths 0, 1, 1, 0; b and c have parent
			// index 0 and d has parent -1. Depth is the parent's depth plus one, so "a" followed
			// by "---b" still gives b depth 1.
			int depth = countLeadingDashes(content);
			// pop all the parent nodes that are deeper than this line
			while (depth<currentParent.depth) {
				currentParent.lastSibling = true;
				nodePath.remove(nodePath.size()-1);
				currentParent = (OutlineNode) nodePath.get(nodePath.size()-1);
			}
			// A line at the same depth as the current node is its sibling, so that node is popped
			// and marked not last; the loop above marks each deeper popped node as last.
			if (depth==currentParent.depth) {
				currentParent.lastSibling = false;
				nodePath.remove(nodePath.size()-1);

				currentParent = (OutlineNode) nodePath.get(nodePath.size()-1);
			}
			node.depth = currentParent.depth+1;
			node.lastSibling = true;
			node.hasChildren = false;
			node.parentIndex = currentParent.index;
			// The line is hidden when the parser's end mark advanced.
			node.hidden = markedTokenParser.hasEndAdvanced();
			currentParent.hasChildren = true; // currentParent is a parent now
			// push node
			nodePath.add(node);
			currentParent = node;
			// The displayed text drops the dashes counted above.
			node.item = TextFactory.parseStyledText(content.substring(depth),context,part);
			node.index = i;
			// The prefix is parsed for colour attributes only when a handler exists and the start
			// mark advanced.
			if (colorTagHandler!=null && markedTokenParser.hasStartAdvanced()) {
				colorTagHandler.setCurrentNode(node);
				tokenHandler.parse(lineChars,0,markedTokenParser.getStartMark());
			}
			nodes[i] = node;
		}
		return new OutlineTree(nodes,lines);
	}

	private static int countLeadingDashes(String content) {
		int i=0;
		for (i=0; i<content.length()&&content.charAt(i)=='-'; i++);
		return i;
	}
	
}
