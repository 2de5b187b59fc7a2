/*
 * Parses an SVG stream into a DOM document, prepares that document in place with DocumentParser,
 * and returns it untyped.
 */
package com.ralnelin.ui;

import java.io.InputStream;

import org.w3c.dom.Document;

/**
 * Loads the script model of a scripted SVG: its DOM tree, prepared for scripts.
 */
class ScriptedSvgLoader {

    public Object load(InputStream input) throws Exception {
        Document document = DocumentParser.parse(input);
        DocumentParser.prepare(document);
        return document;
    }
}
