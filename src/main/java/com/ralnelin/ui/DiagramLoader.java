package com.ralnelin.ui;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.jface.resource.ResourceManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Loads SVG, from a stream or from a DOM tree, into an {@link SvgDocument} whose colors are
 * allocated from the given resource manager.
 */
class DiagramLoader {

    private final ResourceManager resourceManager;

    public DiagramLoader(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /**
     * @throws ConversionException if the stream is not a readable SVG document
     */
    public SvgDocument load(InputStream input) throws ConversionException {
        SvgConverter converter = new SvgConverter(resourceManager);
        try {
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            parser.parse(input, new XmlElementHandler(converter));
        } catch (SAXException e) {
            throw new ConversionException(e);
        } catch (IOException e) {
            throw new ConversionException(e);
        } catch (ParserConfigurationException e) {
            throw new ConversionException(e);
        } catch (RuntimeException e) {
            throw new ConversionException(e);
        }
        return converter.getResult();
    }

    /**
     * Converts the document as it is now; later changes to it are not seen.
     * 
     * @throws ConversionException if the document is not convertible SVG
     */
    public SvgDocument load(Document document) throws ConversionException {
        SvgConverter converter = new SvgConverter(resourceManager);
        try {
            converter.startDocument();
            visit(document.getDocumentElement(), converter);
            converter.endDocument();
        } catch (RuntimeException e) {
            throw new ConversionException(e);
        }
        return converter.getResult();
    }

    private void visit(final Element element, SvgHandler handler) {
        String name = element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
        handler.startElement(name, new Attributes2() {
            public String getAttribute(String attributeName) {
                return element.hasAttribute(attributeName) ? element.getAttribute(attributeName) : null;
            }
        });
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                visit((Element) child, handler);
            }
        }
        handler.endElement(name);
    }
}
