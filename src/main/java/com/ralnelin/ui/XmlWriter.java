package com.ralnelin.ui;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.Stack;

/**
 * Provides a simplified API for generating XML. There is no XML parsing or DOM. Pretty printing is
 * supported (on by default).
 * <p>
 * It is fairly easy to generate invalid XML by using the methods in the wrong order. The XML
 * declaration and DOCTYPE are normally written through calls to {@link #startDocument()},
 * {@link #writeDoctypePublic(String, String, String)} or
 * {@link #writeDoctypeSystem(String, String)}. This class assumes that the encoding of the
 * Character-based {@link Writer} given in the constructor is the same specified by the optional
 * constructor argument <tt>encoding</tt>. It is left up to the application to maintain this
 * consistency. Inside CDATA sections, <tt>&gt;</tt> characters that are not part of an ending
 * CDATA marker (<tt>]]&gt;</tt>) are not escaped.
 * <p>
 * Only characters in the range 0x20-0xff (plus tab, newline and carriage return) can be written;
 * other characters cause an {@link InvalidXmlCharException}.
 */
public class XmlWriter
{
    /**
     * The Character-based sink.
     */
    private Writer out;

    /**
     * The XML encoding.
     */
    private String encoding;

    /**
     * The root DOCTYPE name.
     */
    private String doctypeName;

    /**
     * Controls whether or not LFs will be output. Default is on.
     */
    private boolean newLines = true;

    /**
     * The indent string.
     */
    private String indentString = "\t";

    /**
     * Keeps track of how many tags have been opened. The depth * indent level is used for
     * indentation.
     */
    private int depth;

    /**
     * State flag telling whether a start tag is still open, i.e. its <tt>&gt;</tt> has not been
     * written yet.
     */
    private boolean tagOpen;

    /**
     * Keeps track of opened elements for {@link #endElement} operations.
     */
    private Stack openElements = new Stack();

    // ------------------------------------------------------------------------

    /**
     * Constructor that writes no encoding in the XML declaration.
     * 
     * @param out
     *            The output stream to write to.
     */
    public XmlWriter(Writer out)
    {
        this(out, null);
    }

    /**
     * Constructor, which sets the encoding of the XML.
     * 
     * @param out
     *            The output stream to write to.
     * @param encoding
     *            The encoding, or <tt>null</tt> if no encoding is to be specified in the XML
     *            declaration.
     */
    public XmlWriter(Writer out, String encoding)
    {
        this.out = out;
        this.encoding = encoding;
    }

    // ------------------------------------------------------------------------

    /**
     * A utility method that invokes {@link #writeDeclaration(String)} with <tt>1.0</tt> as the XML
     * version.
     * 
     * @exception IOException
     */
    public void startDocument() throws IOException
    {
        writeDeclaration("1.0");
    }

    /**
     * Writes out the xml declaration.
     * 
     * @param version
     *            The XML version.
     * @exception IOException
     */
    public void writeDeclaration(String version) throws IOException
    {
        out.write("<?xml version=\"");
        out.write(version);
        out.write("\" ");
        // An empty encoding is treated like null and writes no encoding attribute.
        if (encoding != null && !encoding.equals(""))
        {
            out.write("encoding=\"");
            out.write(encoding);
            out.write("\" ");
        }
        // Output looks like <?xml version="1.0" encoding="UTF-8" ?>, with a space before ?>.
        out.write("?>");
    }

    /**
     * Indicates the end of the of the document.
     * 
     * @throws IOException
     *             If an I/O error occurs.
     */
    public void endDocument() throws IOException
    {
        // Open elements are listed outermost first, the Stack iteration order. The output is not
        // flushed when this throws.
        if (!openElements.isEmpty())
        {
            StringBuffer unclosed = new StringBuffer("Unclosed elements:");
            for (Iterator iter = openElements.iterator(); iter.hasNext();)
            {
                unclosed.append(' ').append((String) iter.next());
            }
            throw new RuntimeException(unclosed.toString());
        }
        out.flush();
    }

    /**
     * Writes out a DOCTYPE declaration using the public DTD.
     * 
     * @param root
     *            The root element which is not part of a valid doctype decl.
     * @param publicId
     *            The public DTD string to specify in the declaration.
     * @param systemId
     *            The system ID used by the parser to download and process the DTD.
     * @exception IOException
     */
    public void writeDoctypePublic(String root, String publicId, String systemId)
            throws IOException
    {
        // Only one DOCTYPE is allowed per writer. doctypeName serves only as this guard.
        if (doctypeName != null)
        {
            throw new RuntimeException("DTD already added");
        }
        this.doctypeName = root;
        newLine();
        out.write("<!DOCTYPE ");
        out.write(root);
        out.write(" PUBLIC \"");
        out.write(publicId);
        out.write("\" \"");
        out.write(systemId);
        out.write("\">");
    }

    /**
     * Writes out a DOCTYPE declaration using the system DTD.
     * 
     * @param root
     *            The root element which is not part of a valid doctype decl.
     * @param systemId
     *            The DTD, e.g. <tt>xsl:stylesheet SYSTEM "my-stylesheet.dtd"</tt>.
     * @exception IOException
     */
    public void writeDoctypeSystem(String root, String systemId) throws IOException
    {
        if (doctypeName != null)
        {
            throw new RuntimeException("DTD already added");
        }
        this.doctypeName = root;
        newLine();
        out.write("<!DOCTYPE ");
        out.write(root);
        out.write(" SYSTEM \"");
        out.write(systemId);
        out.write("\">");
    }

    /**
     * Writes an open tag, e.g. <tt>&lt;div&gt;</tt>.
     * 
     * @param tag
     *            The element name.
     * @exception IOException
     *                If an I/O error occurs.
     */
    public void startElement(String tag) throws IOException
    {
        // The start tag is left open so attributes can follow. Its '>' is written by the next
        // child or text, or replaced by "/>" on close.
        if (tagOpen)
        {
            out.write('>');
        }
        // Indentation uses the depth before the increment, so a child of a depth-1 element starts
        // with a newline and one indent string.
        newLine();
        out.write('<');
        out.write(tag);
        tagOpen = true;
        openElements.push(tag);
        depth++;
    }

    /**
     * Writes out an attribute of the current start tag.
     * 
     * @param name
     *            The name of the attribute.
     * @param value
     *            The value of the attribute. This can be any unescaped string; it will be escaped as
     *            per the XML specification before written out to the output.
     * @exception IOException
     *                If an I/O error occurs.
     */
    public void writeAttribute(String name, String value) throws IOException
    {
        // Valid only while a start tag is open, i.e. before any text or child. tagOpen is not
        // consulted here. A null value writes an empty attribute.
        String encValue = escapeText(value);
        out.write(' ');
        out.write(name);
        out.write("=\"");
        out.write(encValue);
        out.write('\"');
    }

    /**
     * Writes escaped character data.
     * <p>
     * This method finishes off the current in-progress opened tag by writing a <tt>&gt;</tt> to the
     * output.
     * 
     * @param text
     *            The text to output.
     * @throws IOException
     *             If an I/O error occurs.
     */
    public void writeText(String text) throws IOException
    {
        writeString(text, false);
    }

    /**
     * Writes character data (escaped or CDATA). Nothing is written for <tt>null</tt> or empty text.
     * <p>
     * This method finishes off the current in-progress opened tag by writing a <tt>&gt;</tt> to the
     * output.
     * 
     * @param text
     *            The text to output.
     * @param toCData
     *            <tt>false</tt> for escaped output, <tt>true</tt> for unescaped output contained in
     *            a CDATA block.
     * @throws IOException
     */
    public void writeString(String text, boolean toCData) throws IOException
    {
        // Empty text leaves the tag open, so the element can still close as <a/>.
        if (text == null || text.length() == 0)
        {
            return;
        }
        if (toCData)
        {
            text = escapeCData(text);
            // A non-empty call writes '>' only while the start tag is still open.
            if (tagOpen)
            {
                out.write('>');
            }
            out.write("<![CDATA[");
            out.write(text);
            out.write("]]>");
        }
        else
        {
            text = escapeText(text);
            if (tagOpen)
            {
                out.write('>');
            }
            out.write(text);
        }
        tagOpen = false;
    }

    /**
     * Writes the end tag for the most recent start element without a preceding new line.
     * <p>
     * This method actually decrements the indent level.
     * 
     * @exception IOException
     *                If an I/O error occurs.
     */
    public void endElement() throws IOException
    {
        // No newline goes before the end tag, which gives <a>text</a>.
        closeElement(false);
    }

    /**
     * Writes the end tag for the most recent start tag
     * <p>
     * The <tt>closeTag</tt> method actually decrements the indent level.
     * 
     * @param newLine
     *            Pass <tt>true</tt> to first do newLine(), <tt>false</tt> to just print out the end
     *            tag.
     * @exception IOException
     *                If an I/O error occurs.
     */
    public void closeElement(boolean newLine) throws IOException
    {
        // Depth is lowered first so the end tag indents at the parent's level. Every call needs a
        // matching startElement, or the pop throws EmptyStackException.
        depth--;
        String tag = (String) openElements.pop();
        if (tagOpen)
        {
            // e.g. empty </img> -> <img/>
            out.write("/>");
        }
        else
        {
            if (newLine)
            {
                newLine();
            }
            out.write("</");
            out.write(tag);
            out.write('>');
        }
        tagOpen = false;
    }

    /**
     * Writes out a new line to the output and the necessary indentation.
     * 
     * @exception IOException
     */
    public void newLine() throws IOException
    {
        // With newlines off, no indentation is written either.
        if (newLines)
        {
            out.write('\n');
            for (int i = 0; i < depth; i++)
            {
                out.write(indentString);
            }
        }
    }

    /**
     * Escapes text for inside a tag (except CDATA text).
     * 
     * @param line
     *            The line to escape.
     * @return The escaped XML string.
     */
    private String escapeText(String line)
    {
        StringBuffer buf = new StringBuffer();
        int n = line != null ? line.length() : 0;
        char ch;
        for (int i = 0; i < n; i++)
        {
            ch = line.charAt(i);
            switch (ch)
            {
            case '<':
                buf.append("&lt;");
                break;
            case '>':
                buf.append("&gt;");
                break;
            case '&':
                buf.append("&amp;");
                break;
            case '\'':
                buf.append("&apos;");
                break;
            case '\"':
                buf.append("&quot;");
                break;
            // CR, LF and tab are written as character references because an XML parser turns
            // literal whitespace in attribute values into spaces.
            case '\r':
                buf.append("&#xD;");
                break;
            case '\n':
                buf.append("&#xA;");
                break;
            case '\t':
                buf.append("&#x9;");
                break;
            default:
                // Check control chars and similar that are non-portable
                checkChar(line, ch);
                buf.append(ch);
                break;
            }
        }
        return buf.toString();
    }

    /**
     * Escapes text for a CDATA section; only a <tt>&gt;</tt> closing a <tt>]]&gt;</tt> sequence is
     * escaped.
     * 
     * @param line
     *            The string to escape and CDATA-ify.
     * @return The escaped XML string.
     */
    private String escapeCData(String line)
    {
        StringBuffer buf = new StringBuffer();
        int n = line != null ? line.length() : 0;
        char ch;
        int consecCloseBrackets = 0;
        for (int i = 0; i < n; ++i)
        {
            ch = line.charAt(i);
            switch (ch)
            {
            // Counts consecutive ']' so that a '>' following two or more is escaped: "]]>" becomes
            // "]]&gt;".
            case ']':
                consecCloseBrackets++;
                buf.append(ch);
                break;
            case '>':
                if (consecCloseBrackets >= 2)
                { // need to escape
                    buf.append("&gt;");
                }
                else
                {
                    buf.append(ch);
                }
                consecCloseBrackets = 0;
                break;
            // These characters neither reset the bracket count nor go through checkChar. A newline
            // between "]]" and '>' still triggers the escape.
            case '\n':
            case '\r':
            case '\t':
                buf.append(ch);
                break;
            default:
                consecCloseBrackets = 0;
                // Check control chars and similar that are non-portable
                checkChar(line, ch);
                buf.append(ch);
                break;
            }
        }
        return buf.toString();
    }

    /**
     * Allow code points in the range 0x20-0xff.
     * 
     * @throws InvalidXmlCharException
     *             If the character is outside that range, e.g. characters < 0x20 like CTRL-G.
     */
    private void checkChar(String s, char ch)
    {
        // The bound 0xff is inclusive. Any character above Latin-1 is rejected, surrogate halves
        // included, so supplementary characters always fail.
        if (ch < 0x20 || ch > 0xff)
        {
            // A 0-31 or >255 character found
            throw new InvalidXmlCharException("Invalid character (&#" + ((int) ch) + ") in string: "
                    + s);
        }
    }

    /**
     * Returns the indent string.
     * 
     * @return indent The indent string.
     */
    public String getIndent()
    {
        return indentString;
    }

    /**
     * Sets the indent string to the given
     * 
     * @param indent
     *            The indent string that will be used.
     */
    public void setIndent(String indent)
    {
        this.indentString = indent;
    }

    // ------------------------------------------------------------------------

    /**
     * Returns whether this writer outputs newlines.
     * 
     * @return <tt>true</tt> if newlines are output, <tt>false</tt> otherwise.
     */
    public boolean isNewLines()
    {
        return newLines;
    }

    /**
     * Sets whether newlines will be output.
     * 
     * @param newLines
     *            <tt>true</tt> if newlines are to be output, <tt>false</tt> otherwise.
     */
    public void setNewLines(boolean newLines)
    {
        this.newLines = newLines;
    }
}
