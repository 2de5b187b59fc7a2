/*
 * Finds inline spans in a character buffer with the same table-driven state-machine loop as the
 * block scanner. On action 5, the range from rangeStart to textEnd goes to a MarkupTokenizer and
 * the AttributeHandler, and the span text goes to a TextEmitter. Each emitted span is bracketed by
 * its own beginDocument and endDocument on the MarkupVisitor. textStart and textEnd are fields set
 * by transition actions and read when a span closes.
 */
package com.ralnelin.ui;

public class InlineMarkupScanner implements CharSink {
	private final MarkupVisitor writer;
	private final AttributeHandler spanTracker;
	private final MarkupTokenizer charBuffer;
	private final TextEmitter textEmitter;

	/**
	 * Same layout as in the block scanner: count-prefixed action lists, per-state sorted keys then
	 * low/high pairs in rangeChars, and transition indexes into stateTargets and actionStarts.
	 */
	private static final byte[] actionCodes = new byte[] { 0, 1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6, 2, 0, 1, 2, 1, 5, 3, 0, 1, 5 };
	private static final byte[] rangeOffsets = new byte[] { 0, 4, 5, 8, 14, 26, 33, 41, 46, 48, 49, 50, 59, 61, 73 };
	private static final char[] rangeChars = new char[] { '\0', '(', '<', '>', '\0', '\0', 'a', 'z', '\0', '-', ':', '=', 'a', 'z', '\0', '#', '0', '9', 'A', 'F', 'G', 'Z', 'a', 'f', 'g', 'z', '\0', '0', '9', 'A', 'F', 'a', 'f', '\0', ')', '0', '9', 'A', 'F', 'a', 'f', '\0', '(', '.', '<', '>', '\0', ' ', '\0', '\0', '\0', '%', ')', '0', '9', 'A', 'F', 'a', 'f', '\0', ')', '\0', ')', '0', '9', 'A', 'F', 'G', 'Z', 'a', 'f', 'g', 'z', '\0', ')', 'A', 'Z', 'a', 'z', '\0' };
	private static final byte[] rangeLengths = new byte[] { 2, 1, 1, 4, 2, 1, 2, 3, 2, 1, 1, 3, 2, 2, 2 };
	private static final byte[] pairLengths = new byte[] { 1, 0, 1, 1, 5, 3, 3, 1, 0, 0, 0, 3, 0, 5, 2 };
	private static final byte[] rangeIndexes = new byte[] { 0, 4, 6, 9, 15, 23, 28, 34, 39, 42, 44, 46, 53, 56, 64 };
	private static final byte[] nextStates = new byte[] { 0, 2, 3, 1, 4, 1, 4, 5, 1, 4, 5, 6, 6, 5, 1, 4, 7, 8, 9, 10, 9, 10, 1, 4, 11, 11, 11, 1, 4, 3, 11, 11, 11, 1, 4, 2, 12, 3, 1, 13, 15, 14, 16, 17, 18, 19, 4, 20, 3, 8, 11, 11, 1, 4, 3, 1, 4, 3, 11, 9, 10, 9, 10, 1, 4, 3, 10, 10, 1, 0 };
	private static final byte[] stateTargets = new byte[] { 0, 1, 2, 7, 0, 3, 4, 5, 11, 13, 14, 6, 8, 0, 9, 10, 0, 9, 0, 9, 12 };
	private static final byte[] actionStarts = new byte[] { 7, 0, 0, 0, 11, 0, 0, 0, 0, 0, 0, 0, 0, 19, 13, 13, 9, 0, 16, 1, 0 };

	private static final byte[] initialActions = new byte[] { 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private static final byte[] stateActions = new byte[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Per state, the end-of-input transition index plus one; zero means none.
	 */
	private static final byte[] finalActions = new byte[] { 0, 5, 5, 5, 5, 5, 5, 5, 14, 17, 19, 5, 5, 5, 5 };

	static final int ACTION_NONE = 0;
	static final int STATE_START = 0;
	static final int NO_POSITION = -1;
	static final int ZERO_OFFSET = 0;

	/**
	 * Kept in fields, so values from one write call remain for the next; action 0 sets textEnd one
	 * before pos, and action 1 sets textStart at pos.
	 */
	private int textEnd;
	private int textStart;

	public InlineMarkupScanner(final AttributeHandler spanTracker, final MarkupVisitor writer) {
		this.writer = writer;
		this.spanTracker = spanTracker;
		// The tokenizer shares the handler that recordRange also reports to.
		this.charBuffer = new MarkupTokenizer(spanTracker);
		this.textEmitter = new TextEmitter(writer);
	}

	/**
	 * Unlike the block scanner, write itself emits no document events; only spans that close
	 * produce output.
	 */
	public void write(final char[] chars, final int offset, final int length) {
		byte state = STATE_START;
		int rangeStart = NO_POSITION;
		int spare = NO_POSITION;
		int pos = offset;
		final int end = offset + length;
		final int finalPos = end;
		int stateIndex = 0;
		int phase = 0; // 0=start, 1=read char, 2=advance, 3=transition, 4=end of input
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
						// Action 3 marks pos as the start of a candidate span.
						case 3:
							rangeStart = pos;
							break;
						}
					}
					int base = rangeOffsets[state];
					int target = rangeIndexes[state];
					byte currentState = rangeLengths[state];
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
				state = stateTargets[stateIndex];
				if (actionStarts[stateIndex] != ACTION_NONE) {
					int index = actionStarts[stateIndex];
					int count = actionCodes[index++];
					while (count-- > 0) {
						switch (actionCodes[index++]) {
						case 0:
							textEnd = pos - 1;
							break;
						case 1:
							textStart = pos;
							break;
						case 4:
							{
								final int spanEnd = pos + 1;
							}
							break;
						case 6:
							{
								// Emits from rangeStart up to, but not including, pos; stepping
								// pos back lets the advance phase rescan this character.
								final int spanEnd = pos; pos--;
								emitSpan(chars, rangeStart, spanEnd - rangeStart);
							}
							break;
						case 5:
							{
								// Hands rangeStart up to textEnd to recordRange, then emits from
								// textStart up to pos.
								final int spanEnd = pos; pos--;
								recordRange(chars, rangeStart, textEnd - rangeStart);
								emitSpan(chars, textStart, spanEnd - textStart);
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
						case 2:
							// On leaving a character, action 2 drops the span start.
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
				// As in the block scanner, a full scan may run one final transition; unlike it,
				// nothing is closed before returning.
				if ((pos == finalPos) && (finalActions[state] > 0)) {
					stateIndex = finalActions[state] - 1;
					phase = 3; // process final transition
					break;
				}
				return;
			}
		}
	}

	/**
	 * Each span reaches the visitor as a separate document.
	 */
	private void emitSpan(final char[] chars, final int start, final int length) {
		writer.beginDocument();
		textEmitter.emit(chars, start, length);
		writer.endDocument();
	}

	/**
	 * Tokenizes length characters from start but reports length + 1 to onRange, so the character
	 * at textEnd is included; for example, start 10 with textEnd 14 tokenizes 10 to 13 and reports
	 * (10, 5).
	 */
	private void recordRange(final char[] chars, final int start, final int length) {
		charBuffer.tokenize(chars, start, length);
		spanTracker.onRange(start, length + 1);
	}
}
