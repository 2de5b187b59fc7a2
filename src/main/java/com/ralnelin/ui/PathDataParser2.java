/*
 * Parses a string of numbers into path commands for a PathBuilder by running a table-driven state
 * machine over it one character at a time. For each character, the current state's sorted keys in
 * charBreaks (single characters, then inclusive ranges) are binary-searched to choose a
 * transition. That transition sets the next state and may run a short action list from opcodes:
 * mark where a number starts, parse and push it, or pop an x/y pair into moveTo or lineTo. At the
 * end of the input, the final state's end actions run. A parse that completes is bracketed by
 * beginPath and endPath on the sink.
 */
package com.ralnelin.ui;

/**
 * Table-driven state machine which parses a list of coordinate pairs
 * and reports them to a path builder.
 */
class PathDataParser2 {

    /*
     * Action lists: a count followed by that many action codes.
     */
	private static byte[] buildOpcodes() {
		return new byte[] {
				0, 1, 0, 1, 1, 2, 1, 2, 2, 1, 3
			};
	}

	private static final byte[] opcodes = buildOpcodes();

	private static char[] buildCharBreaks() {
		return new char[] {
				'.', '0', '9', '0', '9', '\r', ' ', ',', 'E', 'e', '\t', '\n',
				'0', '9', '\r', ' ', ',', '.', '\t', '\n', '+', '-', '0', '9',
				'.', '0', '9', '0', '9', '.', '0', '9', '0', '9', '\r', ' ', ',',
				'E', 'e', '\t', '\n', '0', '9', '\r', ' ', ',', '.', '\t', '\n',
				'+', '-', '0', '9', '.', '0', '9', '0', '9', '\r', ' ', '+', '-',
				'.', '\t', '\n', '0', '9', '\r', ' ', ',', '.', 'E', 'e', '\t',
				'\n', '0', '9', '\r', ' ', '+', '-', '.', '\t', '\n', '0', '9',
				'+', '-', '0', '9', '0', '9', '+', '-', '0', '9', '0', '9', '\r',
				' ', ',', '\t', '\n', '0', '9', '+', '-', '0', '9', '0', '9',
				'\r', ' ', '+', '-', '.', '\t', '\n', '0', '9', '+', '-', '0',
				'9', '0', '9', '\r', ' ', ',', '\t', '\n', '0', '9', '\r', ' ',
				',', '.', 'E', 'e', '\t', '\n', '0', '9', '\r', ' ', '+', '-',
				'.', '\t', '\n', '0', '9', '\r', ' ', ',', 'E', 'e', '\t', '\n',
				'0', '9', '\r', ' ', ',', '.', '\t', '\n', '+', '-', '0', '9',
				'\r', ' ', ',', 'E', 'e', '\t', '\n', '0', '9', '\r', ' ', ',',
				'.', 'E', 'e', '\t', '\n', '0', '9', '\r', ' ', ',', '\t', '\n',
				'0', '9', '\r', ' ', ',', '\t', '\n', '0', '9', '\r', ' ', ',',
				'.', 'E', 'e', '\t', '\n', '0', '9', '\0'
			};
	}
	
    /*
     * Transition keys of each state: single characters first, then
     * inclusive character ranges given as pairs.
     */
    private static final char[] charBreaks = buildCharBreaks();

    /*
     * Number of single-character keys of each state.
     */
    private static byte[] buildWidthBytes() {
        return new byte[]  {
                0, 1, 0, 5, 4, 1, 0, 1, 0, 5, 4, 1, 0, 5, 6, 5,
                2, 0, 2, 0, 3, 2, 0, 5, 2, 0, 3, 6, 5, 5, 4, 5,
                6, 3, 3, 6
            };
    }
    /**
     * Single keys within one state must be sorted ascending and distinct, because parse
     * binary-searches them.
     */
    private static final byte[] widthBytes = buildWidthBytes();
    
    /*
     * Number of character ranges of each state.
     */
    private static byte[] buildAltWidthBytes() {
        return new byte[]  {
                0, 1, 1, 2, 3, 1, 1, 1, 1, 2, 3, 1, 1, 2, 2, 2,
                1, 1, 1, 1, 2, 1, 1, 2, 1, 1, 2, 2, 2, 2, 3, 2,
                2, 2, 2, 2
            };
    }
    /**
     * Each range takes two chars, low then high, both inclusive. A state's ranges must be sorted
     * and non-overlapping and follow its single keys.
     */
    private static final byte[] altWidthBytes = buildAltWidthBytes();
    
    /*
     * Offset of each state's keys in charBreaks.
     */
    private static short[] buildBaseIndices() {
        return new short[] {
                0, 0, 3, 5, 14, 24, 27, 29,
                32, 34, 43, 53, 56, 58, 67, 77,
                86, 90, 92, 96, 98, 105, 109, 111,
                120, 124, 126, 133, 143, 152, 161, 171,
                180, 190, 197, 204
            };
    }
    /**
     * State s owns widthBytes[s] + 2 * altWidthBytes[s] chars of charBreaks, starting at
     * baseIndices[s].
     */
    private static final short[] baseIndices = buildBaseIndices();
    
    /*
     * Offset of each state's transitions in stateMap.
     */
    private static short[] buildAltBaseIndices() {
        return new short[] {
                0, 0, 3, 5, 13, 21, 24, 26,
                29, 31, 39, 47, 50, 52, 60, 69,
                77, 81, 83, 87, 89, 95, 99, 101,
                109, 113, 115, 121, 130, 138, 146, 154,
                162, 171, 177, 183
            };
    }
    /**
     * State s owns widthBytes[s] + altWidthBytes[s] + 1 entries of stateMap, starting at
     * altBaseIndices[s]: one per single key, one per range, then the default.
     */
    private static final short[] altBaseIndices = buildAltBaseIndices();
    
    /*
     * Transition taken for each matched key; the entry after a state's
     * keys is taken when no key matches.
     */
    private static byte[] buildStateMap() {
        return new byte[]  {
                0, 2, 1, 3, 1, 4, 4, 5,
                6, 6, 4, 3, 1, 7, 7, 9,
                10, 7, 8, 11, 1, 12, 13, 1,
                14, 1, 15, 16, 1, 17, 1, 18,
                18, 19, 20, 20, 18, 17, 1, 21,
                21, 23, 24, 21, 22, 25, 1, 26,
                27, 1, 28, 1, 29, 29, 30, 30,
                31, 29, 32, 1, 18, 18, 19, 17,
                20, 20, 18, 16, 1, 23, 23, 22,
                22, 24, 23, 25, 1, 33, 33, 34,
                1, 34, 1, 35, 35, 36, 1, 36,
                1, 18, 18, 19, 18, 36, 1, 37,
                37, 38, 1, 38, 1, 9, 9, 8,
                8, 10, 9, 11, 1, 39, 39, 40,
                1, 40, 1, 4, 4, 5, 4, 40,
                1, 4, 4, 5, 3, 6, 6, 4,
                2, 1, 41, 41, 42, 42, 43, 41,
                44, 1, 45, 45, 46, 47, 47, 45,
                14, 1, 48, 48, 29, 31, 48, 30,
                32, 1, 49, 49, 50, 51, 51, 49,
                28, 1, 49, 49, 50, 28, 51, 51,
                49, 27, 1, 49, 49, 50, 49, 34,
                1, 45, 45, 46, 45, 38, 1, 45,
                45, 46, 14, 47, 47, 45, 13, 1,
                0
            };
    }
    /**
     * Entries are transition numbers used to index both nextState and actionIndex, so those two
     * arrays need an entry for every number that appears here.
     */
    private static final byte[] stateMap = buildStateMap();

    /*
     * Target state of each transition.
     */
    private static byte[] buildNextState() {
        return new byte[] {
                2, 0, 27, 3, 4, 23, 24, 4,
                5, 23, 6, 35, 6, 35, 29, 8,
                14, 9, 10, 15, 18, 10, 11, 15,
                12, 32, 12, 32, 31, 13, 7, 8,
                14, 17, 33, 19, 20, 22, 34, 25,
                26, 28, 1, 2, 27, 30, 13, 21,
                30, 30, 13, 16
            };
    }
    private static final byte[] nextState = buildNextState();

    /*
     * Offset in opcodes of the actions run on each transition.
     */
    private static byte[] buildActionIndex() {
        return new byte[] {
                0, 0, 0, 0, 3, 3, 0, 0,
                1, 0, 1, 1, 0, 0, 0, 0,
                0, 0, 3, 3, 0, 0, 1, 0,
                1, 1, 0, 0, 0, 0, 1, 1,
                1, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 1, 1, 1, 5, 5, 0,
                0, 8, 8, 0
            };
    }
    /**
     * Indexed by transition, like nextState; parse runs no actions when the entry is zero.
     */
    private static final byte[] actionIndex = buildActionIndex();

    /*
     * Offset in opcodes of the actions run at the end of input, per state.
     */
    private static byte[] buildEndActionIndex() {
        return new byte[] {
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 5, 0, 8,
                8, 8, 5, 5
            };
    }
    /**
     * Indexed by state; unlike actionIndex, a zero entry is not skipped but is read as the list
     * that starts at opcodes index 0.
     */
    private static final byte[] endActionIndex = buildEndActionIndex();

    /**
     * Zero state.
     */
    static final int STATE_ZERO = 0;

    /**
     * Begin state.
     */
    static final int STATE_BEGIN = 28;

    /**
     * Idle state.
     */
    static final int STATE_IDLE = 28;

    /**
     * Done state.
     */
    static final int STATE_DONE = 28;

    /**
     * Receives beginPath, then moveTo and lineTo in input order, then endPath.
     */
    private final PathBuilder sink;
    /**
     * Offset in the input where the number being scanned began; action 0 sets it and action 1
     * reads it. It is not reset between parses.
     */
    private int start;
    /**
     * Room for exactly one pair: each push advances numberTop, and each emit pops y and then x, so
     * a third push before an emit would index past the end.
     */
    private float[] numberStack = new float[2];	// pending x and y
    /**
     * Count of pending numbers, reset to 0 at the start of each parse so that a pair left over
     * from an earlier call is dropped.
     */
    private int numberTop;

    public PathDataParser2(PathBuilder sink) {
		this.sink = sink;
	}

    /**
     * Step values stand in for jumps between the cases. Case 0 is the entry check, case 1 consumes
     * the character at off, case 2 advances off, and case 4 handles end of input. Any other step,
     * such as 5, falls to default and finishes. A null argument throws NullPointerException from
     * toCharArray.
     */
    public void parse(String chars) {
        byte state = STATE_BEGIN;
        char[] ca = chars.toCharArray();
        int off = 0;
        int length = chars.length();
        int current = length;
        numberTop = 0;
        // beginPath is sent even for empty input; an empty string goes straight to the begin
        // state's end actions and then to endPath.
        sink.beginPath();

        int step = 0;
        while (true) {
            switch (step) {
                case 0:
                    // Empty input skips character matching entirely.
                    if (off == length) {
                        step = 4;
                        continue;
                    }
                    if (state == 0) {
                        step = 5;
                        continue;
                    } // fall through

                case 1:
                    {
                        // keys walks charBreaks and trans walks stateMap in step; both start at
                        // the state's first entry.
                        int keys = baseIndices[state];
                        int trans = altBaseIndices[state];
                        byte singleCount = widthBytes[state];
                        match: {
                            if (singleCount > 0) {
                                int lower = keys;
                                int upper = keys + singleCount - 1;
                                while (true) {
                                    if (upper < lower) {
                                        // No single key matched, so both cursors move past the
                                        // single keys and line up with the first range and its
                                        // transition.
                                        keys += singleCount;
                                        trans += singleCount;
                                        break;
                                    }
                                    // Midpoint computed without overflow, e.g. lower 5 and upper 9
                                    // give mid 7.
                                    int mid = lower + (upper - lower >> 1);
                                    if (ca[off] < charBreaks[mid]) {
                                        upper = mid - 1;
                                        continue;
                                    }
                                    if (ca[off] > charBreaks[mid]) {
                                        lower = mid + 1;
                                        continue;
                                    }
                                    // The key matched at position mid - keys, so the transition at
                                    // the same position is taken.
                                    trans += mid - keys;
                                    break match;
                                }
                            }
                            byte rangeCount = altWidthBytes[state];
                            if (rangeCount > 0) {
                                int lower = keys;
                                // upper points at the low char of the last range, e.g. keys 10 and
                                // rangeCount 3 put ranges at 10, 12 and 14, so upper = 10 + 6 - 2
                                // = 14.
                                int upper = keys + (rangeCount << 1) - 2;
                                while (true) {
                                    if (upper < lower) {
                                        // No range matched, so trans now points at the state's
                                        // default entry.
                                        trans += rangeCount;
                                        break;
                                    }
                                    // Operator precedence makes this lower + (((upper - lower) >>
                                    // 1) & ~1), which keeps mid an even distance from keys so it
                                    // lands on a low char. For example, lower 10 and upper 14 give
                                    // mid 12, and lower 10 and upper 12 give mid 10.
                                    int mid = lower + (upper - lower >> 1 & ~1);
                                    if (ca[off] < charBreaks[mid]) {
                                        upper = mid - 2;
                                        continue;
                                    }
                                    // ca[off] is already at least the low char, so an inclusive
                                    // test against the high char decides the match.
                                    if (ca[off] <= charBreaks[mid + 1]) {
                                        // The range index is (mid - keys) >> 1; e.g. mid 12 with
                                        // keys 10 is range 1.
                                        trans += mid - keys >> 1;
                                        break;
                                    }
                                    lower = mid + 2;
                                }
                            }
                        }
                        // Because of the default entry, every character yields a transition, even
                        // one outside all of the state's keys.
                        byte transition = stateMap[trans];
                        // off still points at the current character while the actions run, so
                        // action 1 parses the text from start up to, but not including, this
                        // character.
                        state = nextState[transition];
                        if (actionIndex[transition] != 0) {
                            int action = actionIndex[transition];
                            // The list begins with its count, then that many codes. Code 0 marks
                            // off as a number start, 1 parses chars from start to off and pushes
                            // the float, and 2 and 3 pop a pair and emit moveTo or lineTo.
                            int count = opcodes[action++];
                            while (count-- > 0) {
                                switch (opcodes[action++]) {
                                    case 0:
                                        start = off;
                                        continue;
                                    case 1:
                                        // Float.parseFloat throws NumberFormatException on text it
                                        // can't read, which leaves parse without calling endPath.
                                        pushNumber(Float.parseFloat(chars.substring(start, off)));
                                        continue;
                                    case 2:
                                        emitMoveTo();
                                        continue;
                                    case 3:
                                        emitLineTo();
                                        continue;
                                    default:
                                        continue;
                                }
                            }
                        }
                    } // fall through

                case 2:
                    // Entering state 0 ends the scan at once: step 5 reaches default, so the end
                    // actions are skipped and only endPath is sent.
                    if (state == 0) {
                        step = 5;
                        continue;
                    }
                    // While characters remain, control returns to case 1; after the last one it
                    // falls into case 4 with off equal to length.
                    if (++off != length) {
                        step = 1;
                        continue;
                    } // fall through

                case 4:
                    // Control reaches here only with off equal to length, so the final state's end
                    // actions run; an action 1 here parses a number that runs up to the end of the
                    // string.
                    if (off == current) {
                        int action = endActionIndex[state];
                        int count = opcodes[action++];
                        while (count-- > 0) {
                            switch (opcodes[action++]) {
                                case 1:
                                    pushNumber(Float.parseFloat(chars.substring(start, off)));
                                    continue;
                                case 2:
                                    emitMoveTo();
                                    continue;
                                case 3:
                                    emitLineTo();
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
            // Every step that doesn't continue ends here, so a completed parse sends endPath
            // exactly once after beginPath.
            sink.endPath();
            return;
        }
    }

    private void pushNumber(float number) {
		numberStack[numberTop++] = number;
	}

	private float popNumber() {
		return numberStack[--numberTop];
	}

	private void emitLineTo() {
		// Pops in the reverse order of pushing, because y was pushed last.
		float y = popNumber();
		float x = popNumber();
		sink.lineTo(x, y);
	}

	private void emitMoveTo() {
		float y = popNumber();
		float x = popNumber();
		sink.moveTo(x, y);
	}

}
