/*
 * Draw2d graphics for a print job that routes fonts, colors and images through a
 * PrinterResourceCache before handing them to SWTGraphics, so drawing uses resources made for the
 * printer device. Text layouts get special handling: each one is rebuilt as a new printer-side
 * TextLayout with its styles mapped, drawn, then disposed. The cache is supplied by the caller and
 * is not disposed here, so its owner must call disposeAll once printing is done.
 */
package com.ralnelin.ui.export;

import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.printing.Printer;

/**
 * Graphics implementation for printing. This extension of {@link SWTGraphics} maps images, fonts
 * and colors through a {@link PrinterResourceCache} to get printer versions of them.
 */
@SuppressWarnings({ "restriction" })
public class PrinterGraphics extends SWTGraphics {

    // Printer used as the device for the temporary text layouts built in copyTextLayout.
    private final Printer printer;
    // Shared cache that supplies the printer versions of resources; mapFont in it returns the
    // given font unchanged.
    private final PrinterResourceCache resources;

    public PrinterGraphics(GC g, Printer printer, PrinterResourceCache resources) {
        super(g);
        // Both checks fail fast at construction, because every later override dereferences these
        // fields.
        if (printer == null) {
            throw new NullPointerException();
        }
        if (resources == null) {
            throw new NullPointerException();
        }
        this.printer = printer;
        this.resources = resources;
    }

    /**
     * @return Printer bound to this instance.
     */
    public Printer getPrinter() {
        return printer;
    }

    // Each setter maps its argument before storing it, so later primitives draw with printer
    // resources.
    @Override
    public void setFont(Font font) {
        super.setFont(this.resources.mapFont(font));
    }

    @Override
    public void setBackgroundColor(Color color) {
        super.setBackgroundColor(this.resources.mapColor(color));
    }

    @Override
    public void setForegroundColor(Color color) {
        super.setForegroundColor(this.resources.mapColor(color));
    }

    // A null image maps to null and an image already on the printer is passed through unchanged.
    @Override
    public void drawImage(final Image srcImage, final int x, final int y) {
        super.drawImage(this.resources.mapImage(srcImage), x, y);
    }

    @Override
    public void drawImage(final Image srcImage, final int srcX, final int srcY, final int srcWidth, final int srcHeight,
            final int destX, final int destY, final int destWidth, final int destHeight) {
        super.drawImage(this.resources.mapImage(srcImage), srcX, srcY, srcWidth, srcHeight, destX, destY, destWidth,
                destHeight);
    }

    // The copy is a printer resource that is used for this single call only, so it is disposed in
    // the finally block even if drawing throws.
    @Override
    public void drawTextLayout(TextLayout layout, int x, int y, int selectionStart, int selectionEnd,
            Color selectionForeground, Color selectionBackground) {
        // The given layout belongs to another device, so a printer copy is drawn in its place.
        TextLayout pl = copyTextLayout(layout);
        try {
            super.drawTextLayout(pl, x, y, selectionStart, selectionEnd, this.resources.mapColor(selectionForeground),
                    this.resources.mapColor(selectionBackground));
        } finally {
            pl.dispose();
        }
    }

    // Builds a new TextLayout on the printer, copying font, metrics, text, orientation, styles,
    // width and alignment, with fonts and colors passed through the cache.
    private TextLayout copyTextLayout(TextLayout layout) {
        TextLayout pl = new TextLayout(this.printer);
        pl.setFont(this.resources.mapFont(layout.getFont()));
        pl.setAscent(layout.getAscent());
        pl.setDescent(layout.getDescent());
        pl.setIndent(layout.getIndent());
        pl.setJustify(layout.getJustify());
        pl.setText(layout.getText());
        pl.setOrientation(layout.getOrientation());

        // getRanges returns a start and end offset for each style, so style i uses ranges[2i] and
        // ranges[2i+1]; for example, style 1 uses ranges[2] and ranges[3].
        TextStyle[] styles = layout.getStyles();
        int[] ranges = layout.getRanges();
        for (int i = 0, j = 0; i < styles.length; i++, j += 2) {
            pl.setStyle(copyTextStyle(styles[i]), ranges[j], ranges[j + 1]);
        }
        // A width of -1 means the text does not wrap, so alignment is copied only when a wrap
        // width is set.
        int wrapWidth = layout.getWidth();
        pl.setWidth(wrapWidth);
        if (wrapWidth != -1) {
            pl.setAlignment(layout.getAlignment());
        }
        return pl;
    }

    // Starts from an empty TextStyle and copies font and colors through the cache; underline,
    // strikeout, metrics and rise are copied as they are.
    private TextStyle copyTextStyle(TextStyle style) {
        TextStyle pl = new TextStyle(null, null, null);
        pl.font = this.resources.mapFont(style.font);
        pl.foreground = this.resources.mapColor(style.foreground);
        pl.background = this.resources.mapColor(style.background);
        pl.underline = style.underline;
        pl.strikeout = style.strikeout;
        pl.metrics = style.metrics;
        pl.rise = style.rise;
        return pl;
    }
}
