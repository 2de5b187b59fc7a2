package com.ralnelin.ui;

import java.util.ArrayList;

/**
 * Utility class for text splitting.
 * 
 */
public class TextSplitter {

    /**
     * Static helpers only; never instantiated.
     */
    private TextSplitter() {
    }

    /**
     * Split a comma-separated values list
     * 
     * @param text
     *            the string to split
     */
    @SuppressWarnings("nls")
    public static String[] splitCsv(String text) {

        // Splits on unescaped commas. "\," gives a literal comma and "\\" one backslash; any other
        // backslash is kept. One space after a comma is dropped. Example: "a, b\,c,,d" gives "a",
        // "b,c", "", "d".
        ArrayList list = new ArrayList();
        int start = 0;
        int length = text.length();
        int position;
        StringBuilder substring = new StringBuilder();
        for (position = 0; position < length; position++) {
            char character = text.charAt(position);
            if (character == ',') {
                // copy over the substring
                list.add(substring.toString());
                substring.setLength(0);

                // note start after the comma
                start = position + 1;
                // Only a single space is skipped; further spaces stay in the next field.
                if (start < length && text.charAt(start) == ' ') {
                    start++;
                    position++;
                }
            } else if (character == '\\') {
                if (position < length - 1) {
                    char next = text.charAt(position + 1);
                    if (next == ',' || next == '\\') {
                        substring.append(next);
                        position++;
                    } else {
                        substring.append('\\');
                    }
                } else {
                    substring.append('\\');
                }
            } else {
                substring.append(character);
            }
        }

        // trail portion
        if (start <= length) {
            // start never passes length, so the last field is always added: "" gives one empty
            // field and "a," gives "a" and "".
            list.add(substring.toString());
        }
        return (String[]) list.toArray(new String[list.size()]);

    }

    /**
     * Split a comma or tab separated values list
     * 
     * @param text
     *            the string to split
     */
    public static String[] splitCsvOrTab(String text) {
        // Same rules as splitCsv with tab as a second separator. Escapes cover only comma and
        // backslash, so a backslash before a tab is kept and the tab still splits.
        ArrayList list = new ArrayList();
        int start = 0;
        int length = text.length();
        int position;
        StringBuilder substring = new StringBuilder();
        for (position = 0; position < length; position++) {
            char character = text.charAt(position);
            if (character == ',' || character == '\t') {
                // copy over the substring
                list.add(substring.toString());
                substring.setLength(0);
                // note start after the separator
                start = position + 1;
                if (start < length && text.charAt(start) == ' ') {
                    start++;
                    position++;
                }
            } else if (character == '\\') {
                if (position < length - 1) {
                    char next = text.charAt(position + 1);
                    if (next == ',' || next == '\\') {
                        substring.append(next);
                        position++;
                    } else {
                        substring.append('\\');
                    }
                } else {
                    substring.append('\\');
                }
            } else {
                substring.append(character);
            }
        }
        // trail portion
        if (start <= length) {
            list.add(substring.toString());
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Split a string by newline characters.
     * 
     * @param text
     *            the string to split
     */
    public static String[] splitLines(String text) {
        // Splits on "\n", "\r" or "\r\n", the pair counting as one break. A final break adds no
        // empty line ("a\n" gives "a"), but "" gives one empty line and "\n\n" gives two.
        ArrayList list = new ArrayList();
        int start = 0;
        int length = text.length();
        for (int index = 0; index < length; index++) {
            char character = text.charAt(index);
            if (character == '\n') {
                // copy over the substring
                list.add(text.substring(start, index));
                // note start of the next line
                start = index + 1;
            } else if (character == '\r') {
                // copy over the substring
                list.add(text.substring(start, index));
                // note start of the next line
                start = index + 1;
                // chomp \n
                if (start < length && text.charAt(start) == '\n') {
                    start++;
                    index++;
                }
            }
        }
        // Empty input still yields one empty line rather than an empty array.
        if (start < length || length == 0) {
            list.add(text.substring(start));
        }
        return (String[]) list.toArray(new String[list.size()]);
    }

    /**
     * Find the separators in a string. This method returns an array of triples: offset of the separator; its length
     * (for comma and tab including one following space, for "\r\n" both characters); its kind (0 comma, 1 newline,
     * 2 tab).
     * 
     * @param buffer
     *            string to search
     * @param comma
     *            find comma separators.
     * @param newline
     *            find newline separators
     * @param tab
     *            find tab separators
     */
    public static int[] findSeparators(String buffer,
            boolean comma,
            boolean newline,
            boolean tab) {

        // No separator kind requested yields an empty array, not a scan.
        if (!comma && !newline && !tab) {
            return new int[0];
        }

        int length = buffer.length();
        // At most one triple per character, so length * 3 always fits.
        int entries[] = new int[length * 3];

        int index;
        int position = 0;
        for (index = 0; index < length; index++) {
            char character = buffer.charAt(index);
            // Comma is tested before tab and newline. With comma on, "\," and "\\" are skipped and
            // not reported; with it off a backslash has no effect.
            if (comma) {
                if (character == ',') {
                    // the comma itself
                    entries[position++] = index;
                    int needle = 1;
                    // A following space is absorbed into the separator, giving length 2, and is
                    // not scanned again.
                    if (index + 1 < length
                            && buffer.charAt(index + 1) == ' ') {
                        needle++;
                        index++;
                    }
                    // length of this piece
                    entries[position++] = needle;
                    // mark with comma entry code
                    entries[position++] = 0;
                    continue;
                } else if (character == '\\') {
                    if (index < length - 1) {
                        char next = buffer.charAt(index + 1);
                        if (next == ',' || next == '\\') {
                            index++;
                            continue;
                        }
                    }
                }
            }

            if (tab) {
                if (character == '\t') {
                    // the tab itself
                    entries[position++] = index;
                    int needle = 1;
                    if (index + 1 < length
                            && buffer.charAt(index + 1) == ' ') {
                        needle++;
                        index++;
                    }
                    entries[position++] = needle;
                    entries[position++] = 2;
                    continue;
                }
            }

            // also deal with exotic newlines
            if (newline) {
                if (character == '\n') {
                    // the \n itself
                    entries[position++] = index;
                    // 1 character long
                    entries[position++] = 1;
                    // mark with newline entry code
                    entries[position++] = 1;
                    continue;
                } else if (character == '\r') {
                    // the \r
                    entries[position++] = index;
                    // 1 character long initially
                    int needle = 1;
                    // "\r\n" is one entry of length 2. Example: "a, b\nc" with all kinds on gives
                    // 1,2,0 then 4,1,1.
                    if (index < length - 1
                            && buffer.charAt(index + 1) == '\n') {
                        needle++;
                        index++;
                    }
                    entries[position++] = needle;
                    // mark with newline entry code
                    entries[position++] = 1;
                    continue;
                }
            }
        }

        // copy over sparse entry
        if (position < entries.length) {
            // Trims the array to the used length so callers can step through it in triples.
            int[] sparse = new int[position];
            System.arraycopy(entries, 0, sparse, 0, position);
            entries = sparse;
        }

        return entries;
    }

}
