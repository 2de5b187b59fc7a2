/*
 * Exercises the static helpers of FontLabels, which turn a ScreenFont into saved preferences, a
 * readable description and an SWT FontDescriptor, and turn sizes between typed text, pixels and
 * points. Each test builds its fonts with FontLabels.getDefaultFont() and changes only the
 * attributes it checks, so unset name and size stand for the system font. The pixel and point
 * checks depend on the display's resolution, so the tests need a running display.
 */
package com.ralnelin.ui.editors.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.FontSize;
import com.ralnelin.model.ScreenFont;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.junit.Test;

/**
 * Needs a display (DISPLAY=:97 under Xvfb) for the system font and resolution.
 */
public class FontLabelsTest {

    /**
     * The preference page keeps the default font: what is saved is read back, and the initial
     * preference values (empty name, size 0) give the system font.
     */
    @Test
    public void defaultFontRoundTripsThroughThePreferences() {
        PreferenceStore prefs = new PreferenceStore();
        // An empty name and a size of 0 are the values an untouched preference store gives, and
        // they must read back as unset (null) rather than as a font named "" of size 0.
        prefs.setDefault("fontName", "");
        prefs.setDefault("fontSize", 0);
        ScreenFont system = FontLabels.getDefaultFont(prefs);
        assertNull(system.getName());
        assertNull(system.getSize());

        ScreenFont font = FontLabels.getDefaultFont();
        font.setName("Arial");
        font.setSize(FontSize.inPixels(18));
        font.setBold(true);
        // Name, size and bold are written through saveFont and read back through the same store,
        // so a key written under one name and read under another shows up here.
        FontLabels.saveFont(prefs, font);
        ScreenFont read = FontLabels.getDefaultFont(prefs);
        assertEquals("Arial", read.getName());
        assertEquals(FontSize.inPixels(18), read.getSize());
        assertTrue(read.isBold());
        // Italic was never set, so it must come back false and not pick up the bold value.
        assertFalse(read.isItalic());
    }

    @Test
    public void describesNameSizeAndStyle() {
        ScreenFont font = FontLabels.getDefaultFont();
        font.setSize(FontSize.inPixels(12));
        // With no name the description says "System Font", and with no style bits nothing follows
        // the size.
        assertEquals("System Font, 12px", FontLabels.describeFont(font));
        font.setName("Arial");
        font.setItalic(true);
        assertEquals("Arial, 12px, Italic", FontLabels.describeFont(font));
        font.setBold(true);
        // Bold is written before Italic when both are set, in one "Bold Italic" part.
        assertEquals("Arial, 12px, Bold Italic", FontLabels.describeFont(font));
    }

    @Test
    public void parsesPixelsAndPointsOnly() {
        // Surrounding spaces are trimmed, and a number with no unit counts as pixels.
        assertEquals(FontSize.inPixels(14), FontLabels.parseFontSize(" 14 "));
        assertEquals(FontSize.inPixels(14), FontLabels.parseFontSize("14px"));
        assertEquals(FontSize.inPoints(10), FontLabels.parseFontSize("10pt"));
        // Empty text, zero, a negative value, an unknown unit and 99999999999, which is larger
        // than Integer.MAX_VALUE (2147483647), all give null rather than an exception.
        assertNull(FontLabels.parseFontSize(""));
        assertNull(FontLabels.parseFontSize("0"));
        assertNull(FontLabels.parseFontSize("-3"));
        assertNull(FontLabels.parseFontSize("1x"));
        assertNull(FontLabels.parseFontSize("99999999999"));
    }

    /**
     * Steps go to the neighbouring listed size, also from a size between two entries, and stop at
     * the ends of the list.
     */
    @Test
    public void adjustStepsThroughTheListedSizes() {
        assertEquals(FontSize.inPixels(13), FontLabels.adjustFontSize(FontSize.inPixels(12), 1));
        assertEquals(FontSize.inPixels(11), FontLabels.adjustFontSize(FontSize.inPixels(12), -1));
        // 15 is not in the list, so a step up lands on 16 and a step down on 14 instead of on 16
        // and 14 measured from a listed 15.
        assertEquals(FontSize.inPixels(16), FontLabels.adjustFontSize(FontSize.inPixels(15), 1));
        assertEquals(FontSize.inPixels(14), FontLabels.adjustFontSize(FontSize.inPixels(15), -1));
        FontSize largest = FontSize.inPixels(72);
        // At the largest listed size a further step returns the very same instance, not an equal
        // copy.
        assertSame(largest, FontLabels.adjustFontSize(largest, 1));
        FontSize smallest = FontSize.inPixels(8);
        assertSame(smallest, FontLabels.adjustFontSize(smallest, -1));
    }

    /**
     * Pixels become points at the display resolution and back; points are kept.
     */
    @Test
    public void convertsBetweenPixelsAndPoints() {
        FontSize points = FontLabels.sizeOf(FontSize.inPixels(24));
        // 24px becomes a point height for FontData and is read back as 24px, so the conversion
        // both ways must round to the same whole pixel.
        assertEquals(FontSize.inPixels(24), FontLabels.fromFontData(new FontData("x", points.getSize(), SWT.NORMAL)));
        FontSize tenPoints = FontSize.inPoints(10);
        // A size already in points is returned as the same instance.
        assertSame(tenPoints, FontLabels.sizeOf(tenPoints));
    }

    /**
     * An unset name and size take the system font; set ones and the style bits replace them.
     */
    @Test
    public void descriptorFillsUnsetAttributesFromTheSystemFont() {
        ScreenFont font = FontLabels.getDefaultFont();
        FontData system = FontLabels.getFontDescriptor(font).getFontData()[0];
        // The descriptor of a font with nothing set carries the system font, whose height reads
        // back as defaultSize().
        assertEquals(FontLabels.defaultSize(), FontLabels.fromFontData(system));

        font.setName("Serif");
        font.setSize(FontSize.inPoints(20));
        font.setBold(true);
        font.setItalic(true);
        FontDescriptor descriptor = FontLabels.getFontDescriptor(font);
        FontData data = descriptor.getFontData()[0];
        assertEquals("Serif", data.getName());
        // Points are FontData's own unit, so 20pt is passed through as height 20 unchanged.
        assertEquals(20, data.getHeight());
        assertEquals(SWT.BOLD | SWT.ITALIC, data.getStyle());
    }
}
