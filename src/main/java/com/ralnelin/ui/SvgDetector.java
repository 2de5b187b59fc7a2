/*
 * Decides whether a stream holds an SVG document by SAX-parsing it with a RootElementProbe up to
 * the first element and reporting whether that element was named svg. One non-validating,
 * namespace-unaware parser is created on first use and kept, along with one handler, for later
 * calls.
 */
package com.ralnelin.ui;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class SvgDetector {
    
    private final RootElementProbe handler = new RootElementProbe();
    private SAXParser parser;

    /**
     * @return <code>true</code> if the supplied stream appears to
     * represent an SVG document.
     */
    public boolean detectSvg(InputStream stream) throws IOException, ParserConfigurationException, SAXException {
        SAXParser parser = getParser();
        handler.setSvg(false);
        try {
            parser.parse(stream, handler);
        }
        catch (ProbeStopException ex) {
            // ignore
        }
        catch (SAXException ex) {
            // Input that fails to parse before its first element counts as not SVG; IOException
            // still propagates.
            return false;
        }
        return handler.isSvg();
    }

    private SAXParser getParser() throws ParserConfigurationException, SAXException {
        if (parser == null) {
            parser = createParser();
        }
        return parser;
    }

    private static SAXParser createParser() throws ParserConfigurationException, SAXException {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(false);
        spf.setNamespaceAware(false);
        return spf.newSAXParser();
    }

}
