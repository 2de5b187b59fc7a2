/*
 * Scans a character range one character at a time through a table-driven state machine, and
 * reports each key/value attribute and each alignment marker to the AttributeHandler given at
 * construction. For every character, tokenize finds the current state's matching key in charBounds
 * and maps that key's slot through classMap to a transition number. The transition number selects
 * the next state from nextStateTable and an action list in actionCodes. Actions record key and
 * value boundaries in instance fields and call onAttribute once a value ends. The scan stops at
 * the end of the range or as soon as the error state is entered.
 */
package com.ralnelin.ui;

/**
 * Table-driven state machine that scans a character range for key/value attributes and alignment markers and reports
 * them to an {@link AttributeHandler}.
 * 
 */
class MarkupTokenizer {

    /**
     * Called synchronously during tokenize for every completed attribute and alignment marker.
     */
    private final AttributeHandler handler;

    /**
     * Boundary marks for the current key and value, as absolute offsets into the scanned buffer
     * with exclusive ends, since end minus start is used as the length. They are instance fields,
     * so a mark set in one call stays in place until a later action overwrites it.
     */
    private int keyStart;

    private int keyEnd;

    private int valueStart;

    private int valueEnd;

    /**
     * Each table is built by a static method and stored once in a static final field when the
     * class initializes, so all instances share the same tables.
     */
    private static byte[] buildActionCodes() {
        return new byte[] { 0, 1, 0, 1, 1, 1, 2, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 10, 2, 3, 9 };
    }

    /** action lists: a count followed by that many action codes */
    private static final byte[] actionCodes = buildActionCodes();

    private static byte[] buildRangeStarts() {
        return new byte[] { 0, 0, 2, 7, 18, 24, 31, 39, 40, 51, 56 };
    }

    /** index of the first key character by state */
    private static final byte[] rangeStarts = buildRangeStarts();

    private static char[] buildCharBounds() {
        return new char[] { 'a', 'z', '-', ':', '=', 'a', 'z', '#', '0', '9', 'A', 'F', 'G', 'Z', 'a', 'f', 'g', 'z',
                '0', '9', 'A', 'F', 'a', 'f', ')', '0', '9', 'A', 'F', 'a', 'f', '%', ')', '0', '9', 'A', 'F', 'a', 'f',
                ')', ')', '0', '9', 'A', 'F', 'G', 'Z', 'a', 'f', 'g', 'z', ')', 'A', 'Z', 'a', 'z', '\0', '(', '<',
                '=', '>', '\0' };
    }

    /** key characters by state: single characters first, then range bounds in pairs */
    private static final char[] charBounds = buildCharBounds();

    private static byte[] buildRangeSizes() {
        return new byte[] { 0, 0, 3, 1, 0, 1, 2, 1, 1, 1, 5 };
    }

    /** count of single-character keys by state */
    private static final byte[] rangeSizes = buildRangeSizes();

    private static byte[] buildPairSizes() {
        return new byte[] { 0, 1, 1, 5, 3, 3, 3, 0, 5, 2, 0 };
    }

    /** count of character range pairs by state */
    private static final byte[] pairSizes = buildPairSizes();

    private static byte[] buildRangeBase() {
        return new byte[] { 0, 0, 2, 7, 14, 18, 23, 29, 31, 38, 42 };
    }

    /** base index into the transition map by state */
    private static final byte[] rangeBase = buildRangeBase();

    private static byte[] buildClassMap() {
        return new byte[] { 0, 1, 2, 3, 3, 2, 1, 4, 5, 6, 7, 6, 7, 1, 8, 8, 8, 1, 9, 8, 8, 8, 1, 10, 9, 11, 8, 8, 1, 9,
                1, 9, 8, 12, 13, 12, 13, 1, 9, 13, 13, 1, 14, 15, 16, 17, 18, 1, 0 };
    }

    /** transition number by matched key */
    private static final byte[] classMap = buildClassMap();

    private static byte[] buildNextStates() {
        return new byte[] { 2, 0, 2, 3, 4, 6, 8, 9, 5, 10, 7, 6, 8, 9, 10, 1, 10, 10, 10 };
    }

    /** target state by transition */
    private static final byte[] nextStateTable = buildNextStates();

    private static byte[] buildActionIndex() {
        return new byte[] { 1, 0, 0, 3, 5, 5, 5, 5, 0, 19, 0, 0, 0, 0, 17, 0, 11, 15, 13 };
    }

    /** offset of the action list by transition, 0 for none */
    private static final byte[] actionIndexTable = buildActionIndex();

    private static byte[] buildDefaultActions() {
        return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7 };
    }

    /** offset of the action list run after a transition, by state */
    private static final byte[] defaultActionTable = buildDefaultActions();

    private static byte[] buildInitialStates() {
        return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9 };
    }

    /** offset of the action list run before a transition, by state */
    private static final byte[] initialStates = buildInitialStates();

    /**
     * Every scan begins in this state.
     */
    static final int STATE_INITIAL = 10;

    static final int STATE_FINAL = 10;

    /**
     * tokenize returns as soon as a transition enters this state.
     */
    static final int STATE_ERROR = 0;

    static final int STATE_PLAIN = 10;

    /** Constructor. */
    public MarkupTokenizer(AttributeHandler ahandler) {
        this.handler = ahandler;
    }

    /**
     * Lexically analyze a buffer for attribute keys and values.
     * 
     * @param buffer
     *            the buffer
     * @param offset
     *            offset to be scanned
     * @param length
     *            length to be scanned
     */
    public void tokenize(char[] buffer, int offset, int length) {
        // No state carries over between calls; only the key and value marks in the fields persist.
        byte state = STATE_INITIAL;
        int tokenStart = -1;
        int tokenEnd = -1;
        int act = 0;
        char[] data = buffer;
        int position = offset;
        // Exclusive end of the scan. The caller must keep offset through offset + length inside
        // buffer, because data[position] is read directly.
        int end = offset + length;
        int eof = end;
        int trans = 0;
        // Emulates jumps between labelled blocks: 0 runs the checks before the first character, 1
        // processes a character, and 2 finishes it. Targets 4 and 5 reach the default branch and
        // return.
        int gotoTarget = 0;
        while (true) {
            switch (gotoTarget) {
                case 0:
                    // An empty range reads no character and makes no callbacks.
                    if (position == end) {
                        gotoTarget = 4;
                        continue;
                    }
                    if (state == 0) {
                        gotoTarget = 5;
                        continue;
                    }
                // Case 0 falls through into case 1 on purpose, so the first character is processed
                // without a separate jump.
                case 1: {
                    // actions run before the transition
                    int actionIndex = initialStates[state];
                    int actionCount = actionCodes[actionIndex++];
                    while (actionCount-- > 0) {
                        switch (actionCodes[actionIndex++]) {
                            case 5: {
                                int startMark = position;
                                continue;
                            }
                            default:
                                continue;
                        }
                    }
                    // keys indexes the state's first key character in charBounds, and transSlot
                    // indexes the state's first slot in classMap. Both advance together, so a
                    // key's position among the state's keys selects its slot.
                    int keys = rangeStarts[state];
                    int transSlot = rangeBase[state];
                    byte singleLength = rangeSizes[state];
                    match: {
                        // binary search among the single-character keys
                        if (singleLength > 0) {
                            int low = keys;
                            int high = keys + singleLength - 1;
                            while (true) {
                                if (high < low) {
                                    // No single key matched. Both indexes step past the single
                                    // keys, so the range search begins at the first pair and its
                                    // slots follow those of the singles.
                                    keys += singleLength;
                                    transSlot += singleLength;
                                    break;
                                }
                                // Integer binary search over sorted single characters; for
                                // example, low 4 and high 6 give mid 5.
                                int mid = low + (high - low >> 1);
                                if (data[position] < charBounds[mid]) {
                                    high = mid - 1;
                                    continue;
                                }
                                if (data[position] > charBounds[mid]) {
                                    low = mid + 1;
                                    continue;
                                }
                                // The offset of mid from keys is the slot offset; for example, the
                                // third single key of a state gives rangeBase[state] + 2.
                                transSlot += mid - keys;
                                break match;
                            }
                        }
                        // binary search among the character ranges
                        byte rangeLength = pairSizes[state];
                        if (rangeLength > 0) {
                            int low = keys;
                            // high is the index of the last pair's lower bound; with 3 pairs
                            // starting at keys = 10, the lower bounds lie at 10, 12 and 14.
                            int high = keys + (rangeLength << 1) - 2;
                            while (true) {
                                if (high < low) {
                                    // No pair matched either, so the slot just past all of the
                                    // state's keys becomes the transition for any other character.
                                    transSlot += rangeLength;
                                    break;
                                }
                                // The offset from low is rounded down to an even number, so mid
                                // always lands on a lower bound. With low 10 and high 14, mid is
                                // 12; with low 10 and high 12, (1 & ~1) is 0, so mid is 10.
                                int mid = low + (high - low >> 1 & ~1);
                                if (data[position] < charBounds[mid]) {
                                    high = mid - 2;
                                    continue;
                                }
                                // The character lies within the pair that starts at mid, so the
                                // pair index (mid - keys) / 2 becomes the slot offset; for
                                // example, mid 12 with keys 10 is pair 1.
                                if (data[position] <= charBounds[mid + 1]) {
                                    transSlot += mid - keys >> 1;
                                    break;
                                }
                                low = mid + 2;
                            }
                        }
                    }
                    // Two-level lookup: the slot gives a transition number, and that number
                    // indexes both the target state and the action list.
                    byte transition = classMap[transSlot];
                    state = nextStateTable[transition];
                    // A zero action offset means this transition runs no actions.
                    if (actionIndexTable[transition] != 0) {
                        int transActions = actionIndexTable[transition];
                        int transCount = actionCodes[transActions++];
                        while (transCount-- > 0) {
                            switch (actionCodes[transActions++]) {
                                case 0:
                                    // The key starts at the current character.
                                    keyStart = position;
                                    continue;
                                case 1:
                                    keyEnd = position;
                                    continue;
                                case 2:
                                    valueStart = position;
                                    continue;
                                case 3:
                                    // Cuts both strings out of data using marks set by earlier
                                    // transitions, so keyStart, keyEnd and valueStart must already
                                    // hold offsets within this buffer before a value ends.
                                    this.valueEnd = position;
                                    handler.onAttribute(new String(data, keyStart, keyEnd - keyStart),
                                            new String(data, valueStart, this.valueEnd - valueStart));
                                    continue;
                                case 6: {
                                    int next = position + 1;
                                    // Alignment markers report a fixed align attribute and do not
                                    // use the key or value marks.
                                    handler.onAttribute("align", "left"); //$NON-NLS-1$//$NON-NLS-2$
                                    continue;
                                }
                                case 7: {
                                    int next = position + 1;
                                    handler.onAttribute("align", "right"); //$NON-NLS-1$//$NON-NLS-2$
                                    continue;
                                }
                                case 8: {
                                    int next = position + 1;
                                    handler.onAttribute("align", "center"); //$NON-NLS-1$//$NON-NLS-2$
                                    continue;
                                }
                                case 9: {
                                    int next = position + 1;
                                    continue;
                                }
                                case 10: {
                                    int next = position + 1;
                                    continue;
                                }
                                default:
                                    continue;
                            }
                        }
                    }
                }
                // Reached by fall-through from case 1 after every transition.
                case 2: {
                    // actions run after the transition
                    int actionIndex = defaultActionTable[state];
                    int actionCount = actionCodes[actionIndex++];
                    while (actionCount-- > 0) {
                        switch (actionCodes[actionIndex++]) {
                            case 4: {
                                int startMark = -1;
                                continue;
                            }
                            default:
                                continue;
                        }
                    }
                    // Entering the error state ends the scan, and no later characters are
                    // examined.
                    if (state == 0) {
                        gotoTarget = 5;
                        continue;
                    }
                    // Advances and jumps straight to case 1, skipping case 0, because the end test
                    // happens here and the error test just above.
                    if (++position != end) {
                        gotoTarget = 1;
                        continue;
                    }
                    break;
                }
                default:
                    break;
            }
            // End of range and error both return normally; the caller receives no signal that the
            // scan stopped early.
            return;
        }
    }

}
