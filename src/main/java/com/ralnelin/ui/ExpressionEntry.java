/*
 * Immutable description of one text variable: its name, description and keywords, with the value
 * left to a TextValueProvider. evaluate passes the provider this entry as well as the context, so
 * one provider can serve many entries by checking the entry it is given.
 */
package com.ralnelin.ui;

/**
 * A variable of widget text, written ${name}, whose value is resolved for an edit part.
 */
public class ExpressionEntry {

    private final String name;

    private final String description;

    private final String[] keywords;

    private final TextValueProvider provider;

    public ExpressionEntry(String name, String description, String[] keywords, TextValueProvider provider) {
        this.name = name;
        this.description = description;
        this.keywords = keywords;
        this.provider = provider;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String[] getKeywords() {
        // The array is returned as given, so a caller's changes to it show in this entry.
        return keywords;
    }

    /**
     * @return the markup that inserts this variable, e.g. "${page-number}"
     */
    public String getInsertText() {
        return "${" + name + "}";
    }

    /**
     * @return the value of this variable for the given context, usually an edit part
     */
    public String evaluate(Object context) {
        return provider.getValue(this, context);
    }
}
