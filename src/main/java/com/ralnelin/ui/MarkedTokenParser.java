/*
 * Scans a range of characters with a table-driven state machine and records two positions in it, a
 * start mark and an end mark, which callers read after write returns. Each write resets both marks
 * and the base mark to the offset. hasStartAdvanced and hasEndAdvanced then report whether the
 * latest scan moved a mark past its first character. The transition tables are static and shared
 * by every instance, while the marks belong to the instance and are overwritten by each call.
 */
package com.ralnelin.ui;

public class MarkedTokenParser implements CharSink {
  public void write(char[] chars, int offset, int length) {
    int total;
    int state = START_STATE, mark = -1, end = -1, count = 0;
    int limit = offset + length, stop = limit;
    int pos = offset, step = 0, index;
    int base, target, keys, low, high, check;
    // Marks start at the offset, so a mark that no action touched equals baseMark and the
    // has...Advanced checks answer false.
    startMark = endMark = baseMark = offset;
    int action = 0;

    do {
      // step picks where the loop resumes, and each case falls through into the next. The order
      // is: check limit, leave-state actions, char lookup, transition, enter-state actions,
      // advance. From there the loop returns to step 1 or jumps into step 3 for the end-of-input
      // transition.
      switch (step) {
        case 0 : // Check limit
          if (pos == limit) {
            step = 4; /* end of input */
            break;
          }

        case 1 : // Execute actions on leaving the state
          // finalActions[state] is an index into countTable, where each action list is a count
          // followed by that many action codes; initialActions and jumpTable index the same lists.
          index = finalActions[state];
          total = countTable[index++];
          while (total-- > 0) // handle each action
            switch (countTable[index++]) {
              case 3 :
                {
                  mark = pos;
                  break;
                }
            }

          // Search for the char in the state's key tables
          base = baseTable[state]; // first key of the state
          // From baseTable[state], charTable holds lengthTable[state] single chars in ascending
          // order, then rangeTable[state] low/high pairs. From offsetTable[state], actionTable
          // holds one slot per single char, one per range, and one more slot for a char that
          // matches none of them.
          target = offsetTable[state]; // first transition of the state
          search : {
            if ((keys = lengthTable[state]) > 0) { // single chars
              low = base;
              high = base + keys - 1;
              while (true) {
                if (high < low) { // no match, skip the single chars
                  // Moving base past the single chars makes the range search start at the first
                  // pair, and moving target past their slots keeps the slot index in step.
                  base += keys;
                  target += keys;
                  break;
                }
                // Inclusive binary search over base..base+keys-1, comparing char values.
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
              // high points at the low bound of the last pair: for base 10 and 3 ranges the pairs
              // start at 10, 12 and 14, so high is 14.
              high = base + (keys << 1) - 2;
              while (true) {
                if (high < low) { // no match
                  // After a miss, target has skipped both the single-char and the range slots and
                  // lands on the state's fallback slot.
                  target += keys;
                  break;
                }
                // Clearing the lowest bit of the half distance keeps check on a pair's low bound,
                // because low - base stays even: with low 10 and high 14, check is 10 + (2 & ~1) =
                // 12.
                check = low + (((high - low) >> 1) & ~1);
                if (chars[pos] < charTable[check])
                  high = check - 2; // switch to lower half
                else if (chars[pos] <= charTable[check + 1]) {
                  // Halving the distance turns the pair start into the range's slot number, so a
                  // match at check 12 with base 10 lands on slot 1.
                  target += (check - base) >> 1;
                  break;
                } else
                  low = check + 2; // switch to upper half
              }
            }
          }
          action = actionTable[target]; // transition number

        case 3 : // Set state to the transition's target
          // stateTable maps the transition number to the next state; step 4 enters here directly
          // with the end-of-input transition.
          state = stateTable[action];

          // Execute transition actions
          if (jumpTable[action] != 0) { // 0 if none
            index = jumpTable[action];
            total = countTable[index++];
            while (total-- > 0) // handle each action
              switch (countTable[index++]) {
                case 0 :
                  {
                    startMark = pos;
                    break;
                  }
                case 1 :
                  {
                    endMark = pos;
                    break;
                  }
                case 4 :
                  {
                    end = pos + 1;
                    break;
                  }
                case 5 :
                  {
                    end = pos;
                    // pos is lowered so that the increment in step 2 leaves it on this same char,
                    // which is then looked up again from the new state.
                    --pos; // reread this char
                    break;
                  }
                case 6 :
                  {
                    end = pos;
                    --pos; // reread this char
                    break;
                  }
              }
          }

        case 2 : // Execute actions on entering the state
          index = initialActions[state];
          total = countTable[index++];
          while (total-- > 0) // handle each action
            switch (countTable[index++]) {
              case 2 :
                {
                  mark = -1;
                  break;
                }
            }

          // Advance to the next char
          if (++pos != limit) { // pos++ for next char
            step = 1;
            break;
          }
        // Reached by falling through when the increment hits limit, or from step 0 when the range
        // is already exhausted, as with length 0.
        case 4 : // Take the end of input transition, if any
          // acceptTable stores the state's end-of-input transition number plus one, so 0 means
          // there is none and the method returns.
          if (pos == stop && acceptTable[state] > 0) {
            action = acceptTable[state] - 1;
            step = 3;
            break;
          }
          return;
      }
    } while (true);
  }

  public boolean hasStartAdvanced() {
    // True only after a start-mark action ran at a position beyond the offset of the latest write.
    return getStartMark() > baseMark;
  }

  public boolean hasEndAdvanced() {
    return getEndMark() > baseMark;
  }

  public int getStartMark() {
    return startMark;
  }

  public int getEndMark() {
    return endMark;
  }

  /**
   * Offset of the most recent write, the reference point for both has...Advanced checks.
   */
  private int baseMark;

  private int startMark;

  private int endMark;

  private static byte[] buildCountTable() {
    return new byte[] { 0, 1, 0, 1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6, 2, 1, 5 };
  }

  private static final byte[] countTable = buildCountTable();

  private static char[] buildCharTable() {
    return new char[] { '\0', '!', '(', '\0', '\0', '\0', '\0', 'a', 'z', '\0', '-', ':', '=', 'a', 'z', '\0', '#', '0', '9', 'A', 'F', 'G', 'Z', 'a', 'f', 'g', 'z', '\0', '0', '9', 'A', 'F', 'a', 'f', '\0', ')', '0', '9', 'A', 'F', 'a', 'f', '\0', '!', '(', '\0', '%', ')', '0', '9', 'A', 'F', 'a', 'f', '\0', ')', '\0', ')', '0', '9', 'A', 'F', 'G', 'Z', 'a', 'f', 'g', 'z', '\0', ')', 'A', 'Z', 'a', 'z', '\0' };
  }

  private static final char[] charTable = buildCharTable();

  private static byte[] buildLengthTable() {
    return new byte[] { 3, 1, 1, 1, 1, 4, 2, 1, 2, 3, 3, 2, 2, 2 };
  }

  private static final byte[] lengthTable = buildLengthTable();

  private static byte[] buildRangeTable() {
    return new byte[] { 0, 0, 0, 0, 1, 1, 5, 3, 3, 0, 3, 0, 5, 2 };
  }

  private static final byte[] rangeTable = buildRangeTable();

  private static byte[] buildBaseTable() {
    return new byte[] { 0, 3, 4, 5, 6, 9, 15, 27, 34, 42, 45, 54, 56, 68 };
  }

  private static final byte[] baseTable = buildBaseTable();

  private static byte[] buildOffsetTable() {
    return new byte[] { 0, 4, 6, 8, 10, 13, 19, 27, 32, 38, 42, 49, 52, 60 };
  }

  private static final byte[] offsetTable = buildOffsetTable();

  private static byte[] buildActionTable() {
    return new byte[] { 0, 2, 3, 1, 4, 1, 5, 6, 7, 8, 4, 9, 1, 4, 9, 10, 10, 9, 1, 4, 11, 12, 13, 14, 13, 14, 1, 4, 15, 15, 15, 1, 4, 16, 15, 15, 15, 1, 4, 17, 3, 1, 4, 18, 16, 12, 15, 15, 1, 4, 16, 1, 4, 16, 15, 13, 14, 13, 14, 1, 4, 16, 14, 14, 1, 0 };
  }

  private static final byte[] actionTable = buildActionTable();

  private static byte[] buildStateTable() {
    return new byte[] { 0, 1, 2, 4, 0, 0, 3, 0, 3, 5, 6, 7, 10, 12, 13, 8, 9, 2, 11 };
  }

  private static final byte[] stateTable = buildStateTable();

  private static byte[] buildJumpTable() {
    return new byte[] { 9, 0, 0, 0, 13, 15, 3, 11, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0 };
  }

  private static final byte[] jumpTable = buildJumpTable();

  private static byte[] buildInitialActions() {
    return new byte[] { 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  }

  private static final byte[] initialActions = buildInitialActions();

  private static byte[] buildFinalActions() {
    return new byte[] { 7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  }

  private static final byte[] finalActions = buildFinalActions();

  private static byte[] buildAcceptTable() {
    return new byte[] { 0, 5, 6, 8, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
  }

  private static final byte[] acceptTable = buildAcceptTable();

  static final int START_STATE = 0;

  static final int FIRST_FINAL_STATE = 0;

  static final int ERROR_STATE = -1;

  static final int MAIN_STATE = 0;
}
