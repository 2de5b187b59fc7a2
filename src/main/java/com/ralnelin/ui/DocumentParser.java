package com.ralnelin.ui;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses SVG documents into DOM trees for scripts.
 */
class DocumentParser {

    private DocumentParser() {
    }

    /**
     * Parses namespace-aware. Every external entity resolves to empty input, so nothing outside
     * the document is fetched.
     */
    public static Document parse(InputStream input) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return builder.parse(input);
    }

    /**
     * Marks every "id" attribute as an ID, so getElementById finds the elements.
     */
    public static void prepare(Document document) {
        markIds(document.getDocumentElement());
    }

    private static void markIds(Element element) {
        if (element.hasAttribute("id")) {
            element.setIdAttribute("id", true);
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                markIds((Element) child);
            }
        }
    }
}
