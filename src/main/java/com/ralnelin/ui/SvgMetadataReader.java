/*
 * Streams an SVG through a namespace-aware SAX parser and reports each Dublin Core subject to a
 * SubjectListener. SubjectHandler tracks whether parsing is inside a dc:subject, collects
 * character data there, and emits the trimmed text whenever an rdf:li or the subject itself
 * closes. Because the buffer is cleared after each emit, list items are reported one by one.
 */
package com.ralnelin.ui;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the Dublin Core subjects of an SVG file's RDF metadata, as written by editors such as
 * Inkscape: each rdf:li of a dc:subject, or the dc:subject text itself when it has no list.
 */
class SvgMetadataReader {

	static final String DC_NAMESPACE = "http://purl.org/dc/elements/1.1/";
	static final String RDF_NAMESPACE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

	private final SAXParserFactory factory;

	SvgMetadataReader() {
		factory = SAXParserFactory.newInstance();
		// Namespace awareness is required, because the handler matches on namespace URI plus local
		// name, which a parser without it leaves empty.
		factory.setNamespaceAware(true);
		factory.setValidating(false);
	}

	/**
	 * The stream is not closed. The DTD an SVG file names is not loaded.
	 */
	public void parse(InputStream in, SubjectListener listener) throws IOException, SAXException {
		SubjectHandler handler = new SubjectHandler(listener);
		try {
			XMLReader reader = factory.newSAXParser().getXMLReader();
			// External DTD and entity loading are switched off, so parsing reads nothing beyond
			// the given stream.
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setContentHandler(handler);
			reader.parse(new InputSource(in));
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static class SubjectHandler extends DefaultHandler {

		private final SubjectListener listener;
		private final StringBuilder text = new StringBuilder();
		/**
		 * Count of open dc:subject elements; character data is collected only while it is above
		 * zero.
		 */
		private int subjectDepth;

		SubjectHandler(SubjectListener listener) {
			this.listener = listener;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if (DC_NAMESPACE.equals(uri) && "subject".equals(localName)) {
				subjectDepth++;
				text.setLength(0);
			} else if (subjectDepth > 0 && RDF_NAMESPACE.equals(uri) && "li".equals(localName)) {
				text.setLength(0);
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (subjectDepth > 0) {
				text.append(ch, start, length);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			if (subjectDepth == 0) {
				return;
			}
			boolean subject = DC_NAMESPACE.equals(uri) && "subject".equals(localName);
			if (subject || RDF_NAMESPACE.equals(uri) && "li".equals(localName)) {
				// E.g. a dc:subject holding an rdf:Bag with items a and b reports "a", then "b";
				// at the subject's close only whitespace remains in the buffer, so nothing more is
				// reported.
				String value = text.toString().trim();
				if (value.length() > 0) {
					listener.addSubject(value);
				}
				text.setLength(0);
			}
			if (subject) {
				subjectDepth--;
			}
		}
	}

}
