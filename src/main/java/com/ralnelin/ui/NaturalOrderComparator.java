package com.ralnelin.ui;

import java.text.Collator;
import java.util.Comparator;

/**
 * Compares strings in natural order, e.g. "x2.png" is smaller
 * than "x10.png" because the number 2 is smaller than 10.
 * 
 * @see Collator
 */
public class NaturalOrderComparator implements Comparator {
    private final Collator collator;
    
    public NaturalOrderComparator() {
        this(Collator.getInstance());
    }

    public NaturalOrderComparator(Collator collator) {
        if (collator == null) {
            throw new IllegalArgumentException("collator must not be null");
        }
        this.collator = collator;
    }

    /**
     * Only ASCII '0' to '9' count as digits. Any other digit character goes through the collator
     * as text.
     */
    private static boolean isDigit(int ch) {
        return ch >= 48 && ch <= 57;
    }

    // Returns the run of digits or non-digits starting at chunkStart
    private static CharSequence nextChunk(CharSequence string, int chunkStart) {
        // Requires chunkStart < string.length(), so every chunk holds at least one character and
        // charAt(0) on it never fails.
        int chunkEnd = chunkStart;
        int length = string.length();

        // Find end of chunk
        boolean digitExpected = isDigit(string.charAt(chunkEnd++));
        while (chunkEnd < length && isDigit(string.charAt(chunkEnd)) == digitExpected)
            ++chunkEnd;

        return string.subSequence(chunkStart, chunkEnd);
    }

    public int compareNatural(CharSequence o1, CharSequence o2) {
        int length1 = o1.length();
        int length2 = o2.length();
        int pointer1 = 0, pointer2 = 0;
        int result = 0;

        while (result == 0 && pointer1 < length1 && pointer2 < length2) {

            CharSequence chunk1 = nextChunk(o1, pointer1);
            pointer1 += chunk1.length();
            CharSequence chunk2 = nextChunk(o2, pointer2);
            pointer2 += chunk2.length();

            if (isDigit(chunk1.charAt(0)) && isDigit(chunk2.charAt(0))) {
                // Here we have to compare numbers (not digits as in
                // character by character) in this place. The position
                // of the numbers in the strings matches, so they are
                // compared by their length (excluding zeros at the beginning)
                // and then by their digits.
                int chunkLength1 = chunk1.length();
                int chunkLength2 = chunk2.length();
                int lengthOfZeros1;
                for (lengthOfZeros1 = 0; 
                    lengthOfZeros1 < chunkLength1 && chunk1.charAt(lengthOfZeros1) == '0'; 
                    lengthOfZeros1++)
                    continue;
                
                int lengthOfZeros2;
                for (lengthOfZeros2 = 0; 
                    lengthOfZeros2 < chunkLength2 && chunk2.charAt(lengthOfZeros2) == '0'; 
                    lengthOfZeros2++)
                    continue;
                        
                int length1ExceptZeros = chunkLength1 - lengthOfZeros1;
                int length2ExceptZeros = chunkLength2 - lengthOfZeros2;
                // Fewer significant digits means a smaller number, e.g. "007" against "12" is 1
                // digit against 2. Numbers of any length compare this way without overflow.
                result = length1ExceptZeros - length2ExceptZeros;
                
                int digit1 = lengthOfZeros1;
                int digit2 = lengthOfZeros2;
                
                while (result == 0 && digit1 < chunkLength1 && digit2 < chunkLength2) {
                    result = chunk1.charAt(digit1++) - chunk2.charAt(digit2++);
                }

                // The values are equal, so more leading zeros sorts later: "7" against "007" gives
                // 1 - 3 = -2.
                if (result == 0) {
                    result = digit1 - digit2;
                }

            } else {
                // Non-digit runs follow the collator's locale rules, so case and accents are
                // ordered by locale, not by char code.
                result = collator.compare(chunk1.toString(), chunk2.toString());
            }
        }

        // When all compared chunks tie, the shorter string comes first, and an empty string sorts
        // before any other. signum limits the result to -1, 0 or 1.
        if (result == 0)
            result = length1 - length2;
        return Integer.signum(result);
    }

    /**
     * Both arguments must be CharSequence, or the cast throws ClassCastException.
     */
    public int compare(Object o1, Object o2) {
        return compareNatural((CharSequence) o1, (CharSequence) o2);
    }
}
