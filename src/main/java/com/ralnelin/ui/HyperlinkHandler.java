/*
 * Finds e-mail addresses and https URLs in a StyledText's text, colours them as links, and
 * registers mouse listeners that switch the cursor and open a link on click. The constructor scans
 * the text only once, so the widget's text must already be set, and later edits are not rescanned.
 * The link list, the two cursors and the mouseDown and dragging flags are package-visible state
 * shared with HyperlinkMouseListener, HyperlinkMoveListener and CursorDisposeListener.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

class HyperlinkHandler
{
    final StyledText text;
    private final List<LayoutEntry> links;
    Cursor handCursor;
    Cursor arrowCursor;

    /**
     * True while the left button is held. The move listener reads it to tell a drag from plain
     * hovering.
     */
    boolean mouseDown;

    /**
     * Set when the mouse moves with the button held, so that mouseUp ends a text selection drag
     * without opening a link.
     */
    boolean dragging;
    final LicenseDialog2 dialog;

    public HyperlinkHandler(LicenseDialog2 dialog, StyledText text)
    {
        this.dialog = dialog;
        this.mouseDown = false;
        this.dragging = false;

        this.text = text;
        this.links = findLinks(text.getText());

        createCursors();
        addMouseListeners();
        applyLinkStyles();
    }

    private void applyLinkStyles()
    {
        // apply styles to links
        Display display = text.getShell().getDisplay();
        // Uses the JFace hyperlink colour for this display. A null background in the style range
        // keeps the widget's own background.
        Color linkColor = JFaceColors.getHyperlinkText(display);
        for (LayoutEntry link : links)
        {
            // linkAt treats x as the start offset and y as the length, so the colour covers
            // exactly the matched characters.
            StyleRange linkRange = new StyleRange(link.x, link.y, linkColor, null);
            text.setStyleRange(linkRange);
        }
    }

    private List<LayoutEntry> findLinks(String txt)
    {
        List<LayoutEntry> ret = new ArrayList<LayoutEntry>();
        Pattern pattern;
        pattern = Pattern.compile("[a-z]+@[a-z]+(\\.[a-z]+)+", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(txt);
        while (matcher.find())
        {
            ret.add(new LayoutEntry(this, matcher.start(), matcher.end() - matcher.start(), "mailto:" + matcher.group()));
        }
        // A URL runs up to the next whitespace, so a sentence-ending period right after it becomes
        // part of the link.
        pattern = Pattern.compile("https://\\S+");
        matcher = pattern.matcher(txt);
        while (matcher.find())
        {
            ret.add(new LayoutEntry(this, matcher.start(), matcher.end() - matcher.start(), matcher.group()));
        }
        return ret;
    }

    private void createCursors()
    {
        handCursor = new Cursor(text.getDisplay(), SWT.CURSOR_HAND);
        // Despite its name, this holds the SWT wait cursor. The mouse listener shows it while a
        // link is being opened.
        arrowCursor = new Cursor(text.getDisplay(), SWT.CURSOR_WAIT);
        text.addDisposeListener(new CursorDisposeListener(this));
    }

    protected void addMouseListeners()
    {
        text.addMouseListener(new HyperlinkMouseListener(this));

        // Change the cursor over link positions
        text.addMouseMoveListener(new HyperlinkMoveListener(this));
    }

    /**
     * Scans the links in list order. An offset is inside a link when start <= offset < start +
     * length. For example, a link at 5 with length 7 covers offsets 5 through 11. Because every
     * start is 0 or more, the offset -1 never matches.
     */
    private LayoutEntry linkAt(int offset)
    {
        for (LayoutEntry link : links)
        {
            if (link.x <= offset && offset < link.x + link.y)
            {
                return link;
            }
        }
        return null;
    }

    /**
     * Returns the stored target, which carries the "mailto:" prefix for e-mail matches, or null
     * when no link covers the offset.
     */
    final String urlAt(int offset)
    {
        LayoutEntry link = linkAt(offset);
        return link == null ? null : link.label;
    }

    final boolean isLinkAt(int offset)
    {
        return linkAt(offset) != null;
    }

    // Computes the offset at the current mouse location

    // Returns -1 if the mouse is not over a character
    final int offsetAt(StyledText text, MouseEvent event)
    {
        int offset = -1;
        try
        {
            offset = text.getOffsetAtLocation(new Point(event.x, event.y));
        }
        catch (IllegalArgumentException e)
        {
        }
        return offset;
    }

}
