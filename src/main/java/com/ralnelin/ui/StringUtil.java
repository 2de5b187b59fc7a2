/*
 * Static string helpers for joining and parsing lists, null and blank handling, literal substring
 * replacement, simple escaping and trailing-whitespace trimming; the private constructor prevents
 * instances.
 */
package com.ralnelin.ui;

import java.util.StringTokenizer;

public class StringUtil
{
    private StringUtil()
    {
    }

    /**
     * Joins with commas and no spaces, e.g. {1, 2, 3} gives "1,2,3"; null or empty input gives an
     * empty string.
     */
    public static String joinInts(int[] values)
    {
        StringBuffer buf = new StringBuffer();
        if (values != null)
        {
            for (int i = 0; i < values.length; i++)
            {
                buf.append(Integer.toString(values[i]));
                if (i < values.length - 1)
                {
                    buf.append(',');
                }
            }
        }
        return buf.toString();
    }

    public static int[] parseInts(String input)
    {
        if (input == null) return new int[0];
        // Semicolons, commas and whitespace all separate numbers, and runs of separators count as
        // one, so "1; 2,,3" yields {1, 2, 3}.
        StringTokenizer st = new StringTokenizer(input, ";, \t\r\n");
        int[] tokens = new int[st.countTokens()];
        try
        {
            int pos = 0;
            while (st.hasMoreTokens())
            {
                tokens[pos++] = Integer.parseInt(st.nextToken());
            }
            return tokens;
        }
        catch (NumberFormatException e)
        {
            // One bad token discards the whole result, so "1,x" yields an empty array rather than
            // {1}.
            return new int[0];
        }
    }

    public static String nullToEmpty(String value)
    {
        return defaultIfNull(value, "");
    }

    public static String defaultIfNull(String value, String defaultValue)
    {
        return (value == null) ? defaultValue : value;
    }

    /**
     * trim removes characters up to and including space at both ends, so a string made only of
     * such characters counts as blank.
     */
    public static String blankToNull(String value)
    {
        if (value == null) return null;
        if (value.trim().length() == 0) return null;
        return value;
    }

    /**
     * Replaces literal occurrences left to right without regular expressions, resuming after each
     * match, so replacing "aa" in "aaa" with "b" gives "ba".
     */
    public static String replaceAll(String aSubject, String aPattern, String aReplaceWith)
    {
        final StringBuffer sb = new StringBuffer();
        int start = 0;
        int end = 0;
        while ((end = aSubject.indexOf(aPattern, start)) != -1)
        {
            sb.append(aSubject.substring(start, end));
            sb.append(aReplaceWith);
            start = end + aPattern.length();
        }
        sb.append(aSubject.substring(start));
        return sb.toString();
    }

    /**
     * Turns the two-character sequences backslash-t and backslash-n into real tab and newline
     * characters; null stays null.
     */
    public static String unescapeControls(String label)
    {
        if (label == null) return null;
        label = replaceAll(label, "\\t", "\t");
        return replaceAll(label, "\\n", "\n");
    }

    /**
     * Prefixes each double quote and backslash with a backslash, e.g. a"b becomes a\"b; unlike
     * unescapeControls, null becomes an empty string.
     */
    public static String escapeQuotes(String label)
    {
        if (label == null) return "";
        char[] chars = label.toCharArray();
        StringBuffer buffer = new StringBuffer(chars.length * 2);
        for (int i = 0; i < chars.length; i++)
        {
            if (chars[i] == '"' || chars[i] == '\\') buffer.append('\\');
            buffer.append(chars[i]);
        }
        return buffer.toString();
    }

    /**
     * Same as {@link #isNullOrBlank(String)}.
     */
    public static boolean isBlankText(String value)
    {
        return isNullOrBlank(value);
    }

    /**
     * Returns true if argument is null or contains white spaces only.
     */
    public static boolean isNullOrBlank(String string)
    {
        return blankToNull(string) == null;
    }

    /**
     * Null items appear as the text null through String.valueOf; a null array gives an empty
     * string.
     */
    public static String joinObjects(final Object[] items, final String delim)
    {
        if (items == null) return "";
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < items.length; i++)
        {
            buf.append(String.valueOf(items[i]));
            if (i < items.length - 1)
            {
                buf.append(delim);
            }
        }
        return buf.toString();
    }

    /**
     * Given "Hello ", return "Hello".
     * 
     * @param line
     *            The string to trim, must not be <code>null</code>.
     * @return The trimmed string.
     */
    public static String trimTrailing(final String line)
    {
        // Drops every trailing character up to and including space, which covers control
        // characters too; the input itself is returned when nothing is trimmed.
        final int length = line.length();
        int index = length;
        while (index > 0 && line.charAt(index - 1) <= ' ')
        {
            index--;
        }

        if (index < length)
        {
            return line.substring(0, index);
        }

        return line;
    }
}
