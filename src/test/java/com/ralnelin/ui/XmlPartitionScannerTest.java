/*
 * Tests XmlPartitionScanner by running it through a FastPartitioner on a JFace Document. The
 * partitions helper lists each region as T, C or D with its text in brackets. The last test checks
 * the ranges DoubleClickSelector picks inside a tag line.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.junit.Test;

public class XmlPartitionScannerTest {

    private static String partitions(String xml) throws BadLocationException {
        IDocument document = new Document(xml);
        // The two legal content types. All other regions come back as the default type and are
        // printed as D.
        FastPartitioner partitioner = new FastPartitioner(new XmlPartitionScanner(),
                new String[] { "__xml_tag", "__xml_comment" });
        partitioner.connect(document);
        document.setDocumentPartitioner(partitioner);
        StringBuilder result = new StringBuilder();
        // Partitioning covers the whole document, so default regions between tags are listed too.
        ITypedRegion[] regions = document.computePartitioning(0, document.getLength());
        for (int i = 0; i < regions.length; i++) {
            String type = regions[i].getType();
            String name = "__xml_tag".equals(type) ? "T" : "__xml_comment".equals(type) ? "C" : "D";
            result.append(name).append('[')
                    .append(document.get(regions[i].getOffset(), regions[i].getLength())).append(']');
        }
        return result.toString();
    }

    /**
     * The new-screen wizard's sample: tags, content between them and a comment.
     */
    @Test
    public void splitsTagsCommentsAndContent() throws BadLocationException {
        // The <b> inside the comment stays part of the comment, and adjacent tags form separate
        // regions.
        assertEquals("T[<screen x=\"1\">]D[\n  ]C[<!-- a <b> -->]T[<label>]D[Hi]T[</label>]T[</screen>]",
                partitions("<screen x=\"1\">\n  <!-- a <b> --><label>Hi</label></screen>"));
    }

    @Test
    public void greaterThanInAQuotedValueStaysInTheTag() throws BadLocationException {
        // Single and double quotes both keep a > inside them from ending the tag.
        assertEquals("T[<a t='x>y' u=\"1>2\">]D[z]", partitions("<a t='x>y' u=\"1>2\">z"));
    }

    @Test
    public void unclosedTagRunsToTheEnd() throws BadLocationException {
        // A tag without > runs to the end of the document.
        assertEquals("D[a]T[<b c=\"d]", partitions("a<b c=\"d"));
    }

    @Test
    public void unclosedCommentIsNotATag() throws BadLocationException {
        // Without --> the text is all default content, even though it holds a >.
        assertEquals("D[<!-- a > b]", partitions("<!-- a > b"));
    }

    @Test
    public void doubleClickSelectsTheQuotedValueElseTheName() {
        String line = "<w:label text=\"Hello world\" id='x'>";
        // Ranges are start inclusive and end exclusive. In the line, the value Hello world spans
        // 15-25 between quotes at 14 and 26, so offset 20 gives [15, 26]. Offset 5 lies in the
        // name, giving no quoted range but [1, 8], which is w:label with the colon. Offset 2 in "a
        // b" sits between spaces and gives null.
        assertArrayEquals(new int[] { 15, 26 }, DoubleClickSelector.findQuoted(line, 20));
        assertNull(DoubleClickSelector.findQuoted(line, 5));
        assertArrayEquals(new int[] { 1, 8 }, DoubleClickSelector.findName(line, 5));
        assertNull(DoubleClickSelector.findName("a  b", 2));
    }
}
