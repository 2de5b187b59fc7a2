/*
 * Relays SAX document and element events to an SvgHandler, passing itself as the attribute source
 * so the listener can look up attributes by name while it handles startElement.
 */
package com.ralnelin.ui;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

class XmlElementHandler extends DefaultHandler implements Attributes2 {
    
	private final SvgHandler listener;
    private Attributes attributes;
    
    public XmlElementHandler(SvgHandler listener) {
		this.listener = listener;
	}

	@Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // External entities resolve to empty input, so nothing outside the stream is loaded.
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() {
        listener.startDocument();
    }

    @Override
    public void startElement (String namespaceURI, String lName, String qName, Attributes attrs) {
        // A SAX Attributes object is valid only during this callback, so getAttribute must be
        // called before startElement returns.
        this.attributes = attrs;
        listener.startElement(qName, this);
    }

    @Override
    public void endElement(String namespaceURI, String sName, String qName) {
        listener.endElement(qName);
    }
    
    @Override
    public void endDocument() {
        listener.endDocument();
    }

    public String getAttribute(String name) {
        // Throws NullPointerException if no element has started yet, and returns null for an
        // attribute the element lacks.
        return attributes.getValue(name);
    }
}
