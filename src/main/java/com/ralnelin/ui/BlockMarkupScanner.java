/*
 * Turns a character buffer into block structure for a MarkupVisitor: paragraphs, headings and
 * nested unordered or ordered list items, with each line's text passed to a TextEmitter. write
 * drives a table-driven state machine whose transitions run numbered actions that mark line
 * positions, pick a heading kind and close a line. Open blocks sit on a fixed-size stack kept in
 * fields, along with per-list levels and a list-depth counter, and write closes every open block
 * before ending the document.
 */
package com.ralnelin.ui;

public class BlockMarkupScanner implements CharSink {
	private final MarkupVisitor writer;
	private final TextEmitter textEmitter;

	/**
	 * Capacity of both stacks below; a deeper push throws ArrayIndexOutOfBoundsException.
	 */
	private static final int MAX_DEPTH = 20;
	private final BlockType[] blockStack = new BlockType[MAX_DEPTH];
	/**
	 * Parallel to blockStack; only the slot of a UL or OL block is set, holding the level that
	 * pushBlock(block, level) compares new items against.
	 */
	private final int[] levelIndents = new int[MAX_DEPTH];
	private int stackTop = -1;
	/**
	 * Raised by incrementListDepth and cleared by line and list actions; reaching 2 closes every
	 * open block.
	 */
	private int listDepth = 0;

	/**
	 * Each action list in actionCodes is a count followed by that many action numbers;
	 * stateActions, actionStarts and initialActions hold offsets into it.
	 */
	private static final byte[] actionCodes = new byte[] { 0, 1, 0, 1, 1, 1, 8, 1, 9, 1, 10, 1, 11, 1, 12, 2, 2, 3, 2, 2, 4, 2, 2, 5, 2, 2, 6, 2, 2, 7 };
	private static final byte[] rangeOffsets = new byte[] { 0, 9, 12, 20, 25, 28, 33, 36, 41, 44, 45, 50, 54, 58 };
	/**
	 * From rangeOffsets[state], rangeChars holds rangeLengths[state] sorted single keys, then
	 * pairLengths[state] low/high pairs; nextStates slots for the state start at
	 * rangeIndexes[state], and the slot after all keys and pairs is the no-match default.
	 */
	private static final char[] rangeChars = new char[] { '\0', '\t', '\n', '\r', ' ', '#', '*', '-', 'h', '\0', '\n', '\r', '\0', '\t', '\n', '\r', ' ', '#', '*', '-', '\0', '\n', '\r', ' ', '#', '\0', '\n', '\r', '\0', '\n', '\r', ' ', '*', '\0', '\n', '\r', '\0', '\n', '\r', ' ', '-', '\0', '\n', '\r', '\n', '\0', '\n', '\r', '1', '6', '\0', '\n', '\r', '.', '\0', '\n', '\r', ' ', '\0', '\n', '\r', '\0' };
	private static final byte[] rangeLengths = new byte[] { 9, 3, 8, 5, 3, 5, 3, 5, 3, 1, 3, 4, 4, 3 };
	private static final byte[] pairLengths = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0 };
	private static final byte[] rangeIndexes = new byte[] { 0, 10, 14, 23, 29, 33, 39, 43, 49, 53, 55, 60, 65, 70 };
	private static final byte[] nextStates = new byte[] { 0, 2, 3, 4, 2, 5, 6, 7, 8, 1, 9, 9, 9, 1, 9, 2, 9, 9, 2, 5, 6, 7, 1, 9, 9, 9, 10, 5, 1, 11, 11, 11, 12, 9, 9, 9, 13, 6, 1, 11, 11, 11, 14, 9, 9, 9, 15, 7, 1, 11, 11, 11, 16, 3, 17, 9, 9, 9, 18, 1, 9, 9, 9, 19, 1, 9, 9, 9, 20, 1, 11, 11, 11, 21, 0 };
	/**
	 * A nextStates entry is a transition index: stateTargets gives the state it enters and
	 * actionStarts its action offset, with zero meaning no actions.
	 */
	private static final byte[] stateTargets = new byte[] { 0, 1, 2, 0, 9, 3, 5, 7, 10, 0, 4, 0, 4, 6, 6, 8, 8, 0, 11, 12, 13, 13 };
	private static final byte[] actionStarts = new byte[] { 7, 0, 0, 5, 0, 0, 0, 0, 0, 9, 27, 13, 24, 27, 18, 27, 21, 11, 0, 0, 27, 15 };

	private static final byte[] initialActions = new byte[] { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private static final byte[] stateActions = new byte[] { 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Per state, the transition index taken at end of input plus one; zero means none.
	 */
	private static final byte[] finalActions = new byte[] { 0, 10, 10, 10, 12, 10, 12, 10, 12, 18, 10, 10, 10, 12 };

	static final int ACTION_NONE = 0;
	static final int STATE_START = 0;
	static final int NO_POSITION = -1;
	static final int ZERO_OFFSET = 0;

	public BlockMarkupScanner(final MarkupVisitor writer) {
		this.writer = writer;
		this.textEmitter = new TextEmitter(writer);
	}

	/**
	 * Scans chars from offset for length characters; an empty range still yields beginDocument and
	 * endDocument.
	 */
	public void write(final char[] chars, final int offset, final int length) {
		byte state = STATE_START;
		int rangeStart = NO_POSITION;
		int blockStart = NO_POSITION;
		// Set by actions 3 to 7 and read by action 12 to decide how the finished line is emitted.
		int heading = 0;
		int pos = offset;
		final int end = offset + length;
		final int finalPos = end;
		writer.beginDocument();
		int stateIndex = 0;
		int phase = 0; // 0=start, 1=read char, 2=advance, 3=transition, 4=end of input
		// The phases fall through in order for each character; end of input re-enters at phase 3
		// to run one final transition without reading a character.
		while (true) {
			switch (phase) {
			case 0: // start: check for empty input
				if (pos == end) {
					phase = 4;
					break;
				}
				// fall through to read char
			case 1: // read char: run state actions, then look up the transition
				{
					int index = stateActions[state];
					int count = actionCodes[index++];
					while (count-- > 0) {
						switch (actionCodes[index++]) {
						case 1:
							rangeStart = pos;
							break;
						}
					}
					int base = rangeOffsets[state];
					int target = rangeIndexes[state];
					byte currentState = rangeLengths[state];
					// A single-key hit skips the pair search; for example, keys at base 5 with a
					// hit at mid 6 give target rangeIndexes[state] + 1. On a miss, base and target
					// move past the keys.
					search: {
					if (currentState > 0) {
						int lo = base;
						int hi = base + currentState - 1;
						while (true) {
							if (hi < lo) {
								base += currentState;
								target += currentState;
								break;
							}
							int mid = lo + ((hi - lo) >> 1);
							if (chars[pos] < rangeChars[mid]) {
								hi = mid - 1;
							} else if (chars[pos] > rangeChars[mid]) {
								lo = mid + 1;
							} else {
								target += (mid - base);
								break search;
							}
						}
					}
					currentState = pairLengths[state];
					if (currentState > 0) {
						int lo = base;
						int hi = (base + (currentState << 1)) - 2;
						while (true) {
							if (hi < lo) {
								target += currentState;
								break;
							}
							// Masking keeps mid an even distance from lo, so it always lands on a
							// low bound; for example, lo 10 and hi 14 give mid 12, and a hit there
							// adds (12 - 10) >> 1 = 1 when base is 10.
							int mid = lo + (((hi - lo) >> 1) & (~1));
							if (chars[pos] < rangeChars[mid]) {
								hi = mid - 2;
							} else if (chars[pos] <= rangeChars[mid + 1]) {
								target += ((mid - base) >> 1);
								break;
							} else {
								lo = mid + 2;
							}
						}
					}
					}
					stateIndex = nextStates[target];
				}
				// fall through to transition
			case 3: // transition: enter the new state and run its actions
				// Reached from a character's lookup or from end of input; the state switches
				// before its actions run.
				state = stateTargets[stateIndex];
				if (actionStarts[stateIndex] != ACTION_NONE) {
					int index = actionStarts[stateIndex];
					int count = actionCodes[index++];
					while (count-- > 0) {
						switch (actionCodes[index++]) {
						case 2:
							blockStart = pos + 1;
							break;
						case 11:
							// Stepping pos back makes the advance phase revisit this character in
							// the new state.
							blockStart = pos; pos--;
							incrementListDepth();
							break;
						case 9:
							blockStart = pos + 1;
							break;
						case 8:
							blockStart = pos + 1;
							incrementListDepth();
							break;
						case 5:
							heading = 3;
							break;
						case 4:
							heading = 2;
							break;
						case 7:
							heading = 5;
							break;
						case 10:
							// Ends a plain line: with no block open it starts a paragraph, while
							// after a list marker it writes a newline and clears the depth; the
							// text runs from rangeStart up to pos.
							blockStart = pos; pos--;
							if (stackTop == -1) {
								pushBlock(BlockType.PARA);
							} else if (listDepth > 0) {
								writer.newline();
								resetListDepth();
							}
							emitText(chars, rangeStart, blockStart - rangeStart);
							break;
						case 6:
							heading = 4;
							break;
						case 3:
							heading = 1;
							break;
						case 12:
							switch (heading) {
							case 5:
								pos = blockStart - 1;
								if (stackTop == -1) {
									pushBlock(BlockType.PARA);
								} else if (listDepth > 0) {
									writer.newline();
									resetListDepth();
								}
								emitText(chars, rangeStart, blockStart - rangeStart);
								break;
							case 3:
								{
									// Rewinding to blockStart - 1 makes scanning resume at
									// blockStart after the advance.
									pos = blockStart - 1;
									resetListDepth();
									final int indent = countLeadingSpaces(chars, rangeStart, blockStart);
									final int level = measureMarker(chars, rangeStart, blockStart);
									pushBlock(BlockType.UL, level);
									// For example, with "  ab text" at rangeStart r, indent is 2
									// and level is 2, so the text starts at r + 5, past the
									// indent, the marker and one separator.
									emitText(chars, rangeStart + level + indent + 1, blockStart - rangeStart - level - indent - 1);
								}
								break;
							case 4:
								{
									pos = blockStart - 1;
									resetListDepth();
									final int indent = countLeadingSpaces(chars, rangeStart, blockStart);
									final int level = measureMarker(chars, rangeStart, blockStart);
									pushBlock(BlockType.OL, level);
									emitText(chars, rangeStart + level + indent + 1, blockStart - rangeStart - level - indent - 1);
								}
								break;
							case 2:
								{
									pos = blockStart - 1;
									resetListDepth();
									final int indent = countLeadingSpaces(chars, rangeStart, blockStart);
									final int level = measureMarker(chars, rangeStart, blockStart);
									pushBlock(BlockType.UL, level);
									emitText(chars, rangeStart + level + indent + 1, blockStart - rangeStart - level - indent - 1);
								}
								break;
							case 1:
								{
									pos = blockStart - 1;
									resetListDepth();
									popAllBlocks();
									// Closes all blocks and reads the character after rangeStart
									// as a decimal digit, so a non-digit throws
									// NumberFormatException; a digit 3 gives BlockType.heading(3),
									// with the text starting four characters past rangeStart.
									final BlockType blockType = BlockType.heading(Integer.parseInt("" + chars[(rangeStart + 1)]));
									writer.beginBlock(blockType);
									emitText(chars, rangeStart + 4, blockStart - rangeStart - 4);
									writer.endBlock(blockType);
								}
								break;
							}
							break;
						}
					}
				}
				// fall through to advance
			case 2: // advance: run leaving actions, move to the next char
				{
					int index = initialActions[state];
					int count = actionCodes[index++];
					while (count-- > 0) {
						switch (actionCodes[index++]) {
						case 0:
							rangeStart = NO_POSITION;
							break;
						}
					}
				}
				pos++;
				if (pos != end) {
					phase = 1;
					break;
				}
				// fall through to end of input
			case 4: // end of input
				// Only after a full scan does a positive finalActions entry run one more
				// transition at phase 3; otherwise every open block is closed and the document
				// ends.
				if ((pos == finalPos) && (finalActions[state] > 0)) {
					stateIndex = finalActions[state] - 1;
					phase = 3; // process final transition
					break;
				}
				popAllBlocks();
				writer.endDocument();
				return;
			}
		}
	}

	private void emitText(final char[] chars, final int start, final int length) {
		textEmitter.emit(chars, start, length);
	}

	private void pushBlock(final BlockType block) {
		writer.beginBlock(block);
		blockStack[++stackTop] = block;
	}

	private void popBlock() {
		if (stackTop < 0) {
			throw new IllegalStateException();
		}
		writer.endBlock(blockStack[stackTop]);
		stackTop--;
	}

	private void popAllBlocks() {
		while (stackTop >= 0) {
			popBlock();
		}
	}

	/**
	 * A second increment without a reset in between closes every open block and starts counting
	 * again.
	 */
	private void incrementListDepth() {
		listDepth++;
		if (listDepth > 1) {
			popAllBlocks();
			resetListDepth();
		}
	}

	private void resetListDepth() {
		listDepth = 0;
	}

	/**
	 * Returns how many leading characters the loop skips from start as blanks or tabs; list
	 * handling treats this count as the indent before the marker.
	 */
	private static int countLeadingSpaces(final char[] chars, final int start, final int end) {
		int pos = start;
		while ((pos < end) && (chars[pos] == ' ') || (chars[pos] == '\t')) {
			pos++;
		}
		return pos - start;
	}

	/**
	 * Returns the marker width, from the first character after the indent up to the next blank or
	 * tab; it is at least 1 because the scan starts one past the marker's first character.
	 */
	private static int measureMarker(final char[] chars, final int start, final int end) {
		final int indent = countLeadingSpaces(chars, start, end);
		int pos = start + indent + 1;
		while ((pos < end) && (chars[pos] != ' ') && (chars[pos] != '\t')) {
			pos++;
		}
		return pos - start - indent;
	}

	private static int measureAngleBrackets(final char[] chars, final int start, final int end) {
		final int indent = countLeadingSpaces(chars, start, end);
		int pos = start + indent + 1;
		while ((pos < end) && (chars[pos] == '>')) {
			pos++;
		}
		return pos - start - indent;
	}

	/**
	 * Outside a list item, this closes everything and opens the list and its first item. Inside
	 * one, it compares the new level with the enclosing list's level: an equal level closes the
	 * item and opens a sibling, whatever the block type. A greater level nests a new list recorded
	 * at parent level plus one. A lower level closes the item and its list and retries one level
	 * out. For example, levels 1, 3, 2 give an outer item, a nested list stored as 2, then a
	 * sibling inside it.
	 */
	private void pushBlock(final BlockType block, final int level) {
		final boolean isListItem = (stackTop >= 0) && (blockStack[stackTop] == BlockType.LI);
		if (!isListItem) {
			popAllBlocks();
			pushBlock(block);
			levelIndents[stackTop] = level;
			pushBlock(BlockType.LI);
		} else {
			final int parentLevel = levelIndents[stackTop - 1];
			if (parentLevel == level) {
				popBlock();
				pushBlock(BlockType.LI);
			} else if (level > parentLevel) {
				pushBlock(block);
				levelIndents[stackTop] = parentLevel + 1;
				pushBlock(BlockType.LI);
			} else {
				popBlock();
				popBlock();
				pushBlock(block, level);
			}
		}
	}
}
