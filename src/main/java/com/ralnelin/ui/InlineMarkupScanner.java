package com.ralnelin.ui;

public class InlineMarkupScanner implements CharSink {
	private final MarkupVisitor writer;
	private final AttributeHandler spanTracker;
	private final MarkupTokenizer charBuffer;
	private final TextEmitter textEmitter;

	private static final byte[] actionCodes = new byte[] {};
	private static final byte[] rangeOffsets = new byte[] {};
	private static final char[] rangeChars = new char[] {};
	private static final byte[] rangeLengths = new byte[] {};
	private static final byte[] pairLengths = new byte[] {};
	private static final byte[] rangeIndexes = new byte[] {};
	private static final byte[] nextStates = new byte[] {};
	private static final byte[] stateTargets = new byte[] {};
	private static final byte[] actionStarts = new byte[] {};

	private static final byte[] initialActions = new byte[] { 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private static final byte[] stateActions = new byte[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	private static final byte[] finalActions = new byte[] {};

	static final int ACTION_NONE = 0;
	static final int STATE_START = 0;
	static final int NO_POSITION = -1;
	static final int ZERO_OFFSET = 0;

	private int textEnd;
	private int textStart;

	public InlineMarkupScanner(final AttributeHandler spanTracker, final MarkupVisitor writer) {
		this.writer = writer;
		this.spanTracker = spanTracker;
		this.charBuffer = new MarkupTokenizer(spanTracker);
		this.textEmitter = new TextEmitter(writer);
	}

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
								final int spanEnd = pos; pos--;
								emitSpan(chars, rangeStart, spanEnd - rangeStart);
							}
							break;
						case 5:
							{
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
				if ((pos == finalPos) && (finalActions[state] > 0)) {
					stateIndex = finalActions[state] - 1;
					phase = 3; // process final transition
					break;
				}
				return;
			}
		}
	}

	private void emitSpan(final char[] chars, final int start, final int length) {
		writer.beginDocument();
		textEmitter.emit(chars, start, length);
		writer.endDocument();
	}

	private void recordRange(final char[] chars, final int start, final int length) {
		charBuffer.tokenize(chars, start, length);
		spanTracker.onRange(start, length + 1);
	}
}
