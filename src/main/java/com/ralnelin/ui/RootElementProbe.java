/*
 * SAX handler that records whether the document's first element is named svg, then throws
 * ProbeStopException to end parsing at once.
 */
package com.ralnelin.ui;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

class RootElementProbe extends DefaultHandler {
    
    private boolean svg;
    
    public void setSvg(boolean svg) {
        this.svg = svg;
    }
    
    public boolean isSvg() {
        return svg;
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // External entities resolve to empty input, so no DTD or entity is read from outside the
        // stream.
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void startElement (String namespaceURI, String lName, String qName, Attributes attrs) throws ProbeStopException {
        // qName includes any prefix, so an element written as svg:svg doesn't count.
        svg = qName.equals("svg");
        throw new ProbeStopException();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }

    @Override
    public void endElement(String namespaceURI, String sName, String qName) {
    }
    
    @Override
    public void endDocument() {
    }
}
