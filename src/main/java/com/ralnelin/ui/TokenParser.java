/*
 * Scans a range of characters with a table-driven state machine and reports what it finds to the
 * AttributeHandler given at construction. It calls onAttribute with a name and a value cut from
 * the input whenever the value-end action runs, and calls onRange once when the scan stops. The
 * lookup uses the same table layout as MarkedTokenParser: per-state single chars, then char
 * ranges, then a fallback transition, with action lists in countTable. State 0 acts as the error
 * state and ends the scan early. The name and value positions are instance fields that the actions
 * of a scan share.
 */
package com.ralnelin.ui;

public class TokenParser {
  public TokenParser(AttributeHandler handler) {
    this.handler = handler;
  }

  public void parse(char[] chars, int offset, int length) {
    int total;
    int state = STATE_START, mark = -1, end = -1, count = 0;
    int limit = offset + length, stop = limit, spare = 0;
    int pos = offset, step = 0, index;
    int base, target, keys, low, high, check;
    int action;

    do {
      // Steps 4 and 5 have no case of their own, so both the end of input and the error state land
      // in default.
      switch (step) {
        case 0 : // Check limit and error state
          if (pos == limit) {
            step = 4; /* done */
            break;
          }
          // Checked before a char is read, so a scan that has already failed never searches the
          // tables.
          if (state == 0) {
            step = 5; /* error */
            break;
          }

        case 1 : // Execute actions on leaving the state
          index = finalActions[state];
          total = countTable[index++];
          while (total-- > 0) // handle each action
            switch (countTable[index++]) {
              case 5 :
                {
                  mark = pos;
                  break;
                }
            }

          // Search for the char in the state's key tables
          base = baseTable[state]; // first key of the state
          // From baseTable[state], charTable holds lengthTable[state] sorted single chars, then
          // rangeTable[state] low/high pairs. From offsetTable[state], actionTable has one slot
          // for each of these plus a fallback slot after them.
          target = offsetTable[state]; // first transition of the state
          search : {
            if ((keys = lengthTable[state]) > 0) { // single chars
              low = base;
              high = base + keys - 1;
              while (true) {
                // On a miss, base moves onto the first range pair and target past the single-char
                // slots.
                if (high < low) { // no match, skip the single chars
                  base += keys;
                  target += keys;
                  break;
                }
                check = low + ((high - low) >> 1);
                if (chars[pos] < charTable[check])
                  high = check - 1; // switch to lower half
                else if (chars[pos] > charTable[check])
                  low = check + 1; // switch to upper half
                else {
                  target += check - base;
                  break search;
                }
              }
            }
            if ((keys = rangeTable[state]) > 0) { // char ranges
              low = base;
              // high is the low bound of the last pair: base 20 with 2 ranges gives pairs at 20
              // and 22, so high is 22.
              high = base + (keys << 1) - 2;
              while (true) {
                if (high < low) { // no match
                  target += keys;
                  break;
                }
                // Masking the lowest bit keeps check an even distance from base, on a pair's low
                // bound: low 20 and high 22 give check 20 + (1 & ~1) = 20.
                check = low + (((high - low) >> 1) & ~1);
                if (chars[pos] < charTable[check])
                  high = check - 2; // switch to lower half
                else if (chars[pos] <= charTable[check + 1]) {
                  // The pair index comes from the distance, so check 22 with base 20 selects slot
                  // 1.
                  target += (check - base) >> 1;
                  break;
                } else
                  low = check + 2; // switch to upper half
              }
            }
          }

          // Set state to the transition's target
          action = actionTable[target]; // transition number
          // stateTable gives the next state. jumpTable gives the countTable index of the
          // transition's action list, with 0 meaning none.
          state = stateTable[action];

          // Execute transition actions
          if (jumpTable[action] != 0) { // 0 if none
            index = jumpTable[action];
            total = countTable[index++];
            while (total-- > 0) // handle each action
              switch (countTable[index++]) {
                case 0 :
                  {
                    // The name and value bounds are instance fields, so each keeps its value until
                    // overwritten, even from one parse call to the next.
                    nameStart = pos;
                    break;
                  }
                case 1 :
                  {
                    nameEnd = pos;
                    break;
                  }
                case 2 :
                  {
                    valueStart = pos;
                    break;
                  }
                case 3 :
                  {
                    valueEnd = pos;
                    // The name is chars from nameStart up to nameEnd and the value chars from
                    // valueStart up to pos. new String throws IndexOutOfBoundsException if a
                    // stored start lies after its end.
                    handler.onAttribute(new String(chars, nameStart, nameEnd - nameStart),
                        new String(chars, valueStart, valueEnd - valueStart));
                    break;
                  }
                case 6 :
                  {
                    end = pos + 1;
                    break;
                  }
                case 7 :
                  {
                    end = pos + 1;
                    break;
                  }
              }
          }

        case 2 : // Execute actions on entering the state
          index = initialActions[state];
          total = countTable[index++];
          while (total-- > 0) // handle each action
            switch (countTable[index++]) {
              case 4 :
                {
                  mark = -1;
                  break;
                }
            }

          // Continue or stop on error
          if (state == 0) {
            // Entering state 0 stops the scan here without advancing, so the remaining chars are
            // never read.
            step = 5; /* error */
            break;
          }
          if (++pos != limit) { // pos++ for next char
            step = 1;
            break;
          }
        default :

          // Every exit from the loop passes through here, so onRange runs once per completed
          // parse. An empty range goes straight from step 0 to here and reports onRange(offset,
          // 1).
          handler.onRange(offset, length + 1);
          return;
      }
    } while (true);
  }

  private int nameStart;

  private int nameEnd;

  private int valueStart;

  private int valueEnd;

  private final AttributeHandler handler;

  private static byte[] buildCountTable() {
    return new byte[] { 0, 1, 0, 1, 1, 1, 2, 1, 4, 1, 5, 1, 7, 2, 3, 6 };
  }

  private static final byte[] countTable = buildCountTable();

  private static char[] buildCharTable() {
    return new char[] { 'a', 'z', '-', ':', '=', 'a', 'z', '#', '0', '9', 'A', 'F', 'G', 'Z', 'a', 'f', 'g', 'z', '0', '9', 'A', 'F', 'a', 'f', ')', '0', '9', 'A', 'F', 'a', 'f', '%', ')', '0', '9', 'A', 'F', 'a', 'f', ')', ')', '0', '9', 'A', 'F', 'G', 'Z', 'a', 'f', 'g', 'z', ')', 'A', 'Z', 'a', 'z', '\0', '(', '\0' };
  }

  private static final char[] charTable = buildCharTable();

  private static byte[] buildLengthTable() {
    return new byte[] { 0, 0, 3, 1, 0, 1, 2, 1, 1, 1, 2 };
  }

  private static final byte[] lengthTable = buildLengthTable();

  private static byte[] buildRangeTable() {
    return new byte[] { 0, 1, 1, 5, 3, 3, 3, 0, 5, 2, 0 };
  }

  private static final byte[] rangeTable = buildRangeTable();

  private static byte[] buildBaseTable() {
    return new byte[] { 0, 0, 2, 7, 18, 24, 31, 39, 40, 51, 56 };
  }

  private static final byte[] baseTable = buildBaseTable();

  private static byte[] buildOffsetTable() {
    return new byte[] { 0, 0, 2, 7, 14, 18, 23, 29, 31, 38, 42 };
  }

  private static final byte[] offsetTable = buildOffsetTable();

  private static byte[] buildActionTable() {
    return new byte[] { 0, 1, 2, 3, 3, 2, 1, 4, 5, 6, 7, 6, 7, 1, 8, 8, 8, 1, 9, 8, 8, 8, 1, 10, 9, 11, 8, 8, 1, 9, 1, 9, 8, 12, 13, 12, 13, 1, 9, 13, 13, 1, 14, 15, 1, 0 };
  }

  private static final byte[] actionTable = buildActionTable();

  private static byte[] buildStateTable() {
    return new byte[] { 2, 0, 2, 3, 4, 6, 8, 9, 5, 10, 7, 6, 8, 9, 10, 1 };
  }

  private static final byte[] stateTable = buildStateTable();

  private static byte[] buildJumpTable() {
    return new byte[] { 1, 0, 0, 3, 5, 5, 5, 5, 0, 13, 0, 0, 0, 0, 11, 0 };
  }

  private static final byte[] jumpTable = buildJumpTable();

  private static byte[] buildInitialActions() {
    return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7 };
  }

  private static final byte[] initialActions = buildInitialActions();

  private static byte[] buildFinalActions() {
    return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 9 };
  }

  private static final byte[] finalActions = buildFinalActions();

  /**
   * parse begins in state 10; state 0 is the one parse treats as an error.
   */
  static final int STATE_START = 10;

  static final int STATE_MID = 10;

  static final int STATE_NONE = 0;

  static final int STATE_END = 10;
}
