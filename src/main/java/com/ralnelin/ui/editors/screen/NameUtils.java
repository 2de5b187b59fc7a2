/*
 * String helpers that turn identifiers into words. They split camelCase, replace underscores
 * between letters or digits with spaces or hyphens, and build capitalised title text from words
 * separated by whitespace, underscores or hyphens.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.StringUtil;

import java.util.regex.Pattern;

public class NameUtils {

    /**
     * Matches a lower-case letter followed directly by an upper-case one, which is the boundary
     * inside camelCase.
     */
    private static final Pattern camelPattern = Pattern.compile("(\\p{javaLowerCase})(\\p{javaUpperCase})");
    /**
     * Matches exactly one underscore between letters or digits; in "a__b" neither underscore has a
     * letter on both sides, so nothing changes.
     */
    private static final Pattern underscorePattern = Pattern.compile("([\\p{L}\\p{Digit}])_([\\p{L}\\p{Digit}])");
    private static final Pattern separatorPattern = Pattern.compile("(\\s|_|-)+");

    private NameUtils() {
    }

    public static String splitCamelCase(String name) {
        // The first character is excluded from matching, and names of two characters or fewer are
        // left unchanged; e.g. "aBc" stays as it is, and "fooBarBaz" becomes "foo Bar Baz".
        if (name.length() > 2)
            name = name.charAt(0) + camelPattern.matcher(name.substring(1)).replaceAll("$1 $2");
        return name;
    }

    public static String underscoresToSpaces(String name) {
        return underscorePattern.matcher(name).replaceAll("$1 $2");
    }

    public static String camelToHyphens(String name) {
        return camelPattern.matcher(name).replaceAll("$1-$2");
    }

    public static String underscoresToHyphens(String name) {
        return underscorePattern.matcher(name).replaceAll("$1-$2");
    }

    public static String capitalize(String name) {
        int len = name.length();
        // An empty name, or one whose second character is upper-case such as "URL", is returned
        // unchanged.
        if (len == 0 || len > 1 && Character.isUpperCase(name.charAt(1)))
            return name;
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public static String[] splitWords(String s) {
        // A run of separators counts as one, but a leading separator produces an empty first word.
        return separatorPattern.split(s);
    }

    public static String[] splitWordsAfterCamelCase(String s) {
        return splitWords(splitCamelCase(s));
    }

    public static String toTitleWords(String name) {
        String[] words = splitWords(name);
        StringBuilder titleWords = new StringBuilder();
        for (int i = 0; i < words.length; ++i) {
            String word = words[i];
            if (StringUtil.isBlankText(word))
                continue;

            // Camel splitting happens per word, so each part is capitalised separately; e.g.
            // "my_fooBar" gives "My", then "Foo" and "Bar", so the result is "My Foo Bar".
            word = splitCamelCase(word);
            String[] lowerWords = splitWords(word);
            for (int j = 0; j < lowerWords.length; ++j) {
                String lowerCaseWord = lowerWords[j];
                if (StringUtil.isBlankText(lowerCaseWord))
                    continue;
                if (titleWords.length() > 0)
                    titleWords.append(' ');
                titleWords.append(capitalize(lowerCaseWord));
            }
        }
        // Returns null, not an empty string, when no non-blank word was found.
        return titleWords.length() == 0 ? null : titleWords.toString();
    }

}
