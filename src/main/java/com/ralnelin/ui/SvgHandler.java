/*
 * Element callbacks for SVG parsing, bracketed by document start and end events.
 */
package com.ralnelin.ui;

/**
 * Receives the element events of an SVG document.
 */
interface SvgHandler {

    void startDocument();

    void startElement(String name, Attributes2 attributes);

    void endElement(String name);

    void endDocument();
}
