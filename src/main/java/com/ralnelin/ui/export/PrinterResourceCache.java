package com.ralnelin.ui.export;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.printing.Printer;

/**
 * Caches printer copies of images and colors that belong to another device. Call
 * {@link #disposeAll()} to dispose the cached resources.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PrinterResourceCache {

    private final Printer printer;
    // Identity maps key on the object itself, so two separate but equal sources get separate
    // printer copies. Every cached value is owned here until disposeAll.
    private final Map imageMap = new IdentityHashMap();
    private final Map fontMap = new IdentityHashMap();
    private final Map colorMap = new IdentityHashMap();

    public PrinterResourceCache(Printer printer) {
        if (printer == null) {
            throw new NullPointerException();
        }
        this.printer = printer;
    }

    public Image mapImage(final Image image) {
        // check trivial cases
        if (image == null) {
            return null;
        }
        // A resource already on the printer is returned without caching, so disposeAll never
        // disposes it.
        if (image.getDevice() == this.printer) {
            return image;
        }

        // cached image
        Image cachedImage = (Image) this.imageMap.get(image);
        if (cachedImage != null) {
            return cachedImage;
        }

        // now the image itself
        cachedImage = new Image(this.printer, image.getImageData());
        this.imageMap.put(image, cachedImage);
        return cachedImage;
    }

    /**
     * Fonts are used as they are.
     */
    public Font mapFont(Font font) {
        return font;
    }

    private Font convertFont(Font font) {
        // check trivial cases for the printer
        if (font == null) {
            return null;
        }
        if (font.getDevice() == this.printer) {
            return font;
        }

        // return cached font if it exists
        Font oc = (Font) this.fontMap.get(font);
        if (oc != null) {
            return oc;
        }

        // now the font itself
        oc = new Font(this.printer, font.getFontData());
        this.fontMap.put(font, oc);
        return oc;
    }

    public Color mapColor(Color color) {
        return convertColor(color);
    }

    private Color convertColor(Color color) {
        // check trivial cases for the printer
        if (color == null) {
            return null;
        }
        if (color.getDevice() == this.printer) {
            return color;
        }

        // return cached color if it exists
        Color oc = (Color) this.colorMap.get(color);
        if (oc != null) {
            return oc;
        }

        // now the color itself
        oc = new Color(this.printer, color.getRed(), color.getGreen(), color.getBlue());
        this.colorMap.put(color, oc);
        return oc;
    }

    // The maps are not cleared, so lookups after this call would return disposed resources. Call
    // this once, when printing is over.
    public void disposeAll() {
        Image image;
        for (Iterator it = this.imageMap.values().iterator(); it.hasNext();) {
            image = (Image) it.next();
            image.dispose();
        }
        Font font;
        for (Iterator it = this.fontMap.values().iterator(); it.hasNext();) {
            font = (Font) it.next();
            font.dispose();
        }
        Color color;
        for (Iterator it = this.colorMap.values().iterator(); it.hasNext();) {
            color = (Color) it.next();
            color.dispose();
        }
    }
}
