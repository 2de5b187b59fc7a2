/*
 * Holds two static lookup tables: one from lowercase color names to SWT RGB values, and one from
 * RGB values to the Draw2D ColorConstants Color objects. Both are filled once when the class
 * loads. getNamedRgb lowercases its argument before the lookup, so names match regardless of case.
 * getColor returns a Color only for an RGB equal to one of the cached constants and never creates
 * one. Static field initializers and static blocks run in source order, so BLACK can read the name
 * table only because the first block has already filled it.
 */
package com.ralnelin.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class NamedColors {

    /**
     * Raw map from String name to RGB, so readers must cast; 150 is only an initial capacity, not
     * a limit on entries.
     */
    static final Map NAMED_COLORS = new HashMap(150);
    
    static {
        // Keys must be entered in lowercase, because getNamedRgb lowercases before looking up; a
        // key written with capitals here could never be found. HashMap keeps no order, so the
        // alphabetical order below is only for reading.
        putNamedColor("aliceblue", rgb(240, 248, 255));
        putNamedColor("antiquewhite", rgb(250, 235, 215));
        // aqua and cyan hold equal RGB values; the table is only ever read by name, so sharing a
        // value between names is harmless.
        putNamedColor("aqua", rgb(0, 255, 255));
        putNamedColor("aquamarine", rgb(127, 255, 212));
        putNamedColor("azure", rgb(240, 255, 255));
        putNamedColor("beige", rgb(245, 245, 220));
        putNamedColor("bisque", rgb(255, 228, 196));
        putNamedColor("black", rgb(0, 0, 0));
        putNamedColor("blanchedalmond", rgb(255, 235, 205));
        putNamedColor("blue", rgb(0, 0, 255));
        putNamedColor("blueviolet", rgb(138, 43, 226));
        putNamedColor("brown", rgb(165, 42, 42));
        putNamedColor("burlywood", rgb(222, 184, 135));
        putNamedColor("cadetblue", rgb(95, 158, 160));
        putNamedColor("chartreuse", rgb(127, 255, 0));
        putNamedColor("chocolate", rgb(210, 105, 30));
        putNamedColor("coral", rgb(255, 127, 80));
        putNamedColor("cornflowerblue", rgb(100, 149, 237));
        putNamedColor("cornsilk", rgb(255, 248, 220));
        putNamedColor("crimson", rgb(220, 20, 60));
        putNamedColor("cyan", rgb(0, 255, 255));
        putNamedColor("darkblue", rgb(0, 0, 139));
        putNamedColor("darkcyan", rgb(0, 139, 139));
        putNamedColor("darkgoldenrod", rgb(184, 134, 11));
        // Both the gray and grey spellings are separate keys with equal values, so either spelling
        // resolves; the same holds for every grey/gray pair below.
        putNamedColor("darkgray", rgb(169, 169, 169));
        putNamedColor("darkgreen", rgb(0, 100, 0));
        putNamedColor("darkgrey", rgb(169, 169, 169));
        putNamedColor("darkkhaki", rgb(189, 183, 107));
        putNamedColor("darkmagenta", rgb(139, 0, 139));
        putNamedColor("darkolivegreen", rgb(85, 107, 47));
        putNamedColor("darkorange", rgb(255, 140, 0));
        putNamedColor("darkorchid", rgb(153, 50, 204));
        putNamedColor("darkred", rgb(139, 0, 0));
        putNamedColor("darksalmon", rgb(233, 150, 122));
        putNamedColor("darkseagreen", rgb(143, 188, 143));
        putNamedColor("darkslateblue", rgb(72, 61, 139));
        putNamedColor("darkslategray", rgb(47, 79, 79));
        putNamedColor("darkslategrey", rgb(47, 79, 79));
        putNamedColor("darkturquoise", rgb(0, 206, 209));
        putNamedColor("darkviolet", rgb(148, 0, 211));
        putNamedColor("deeppink", rgb(255, 20, 147));
        putNamedColor("deepskyblue", rgb(0, 191, 255));
        putNamedColor("dimgray", rgb(105, 105, 105));
        putNamedColor("dimgrey", rgb(105, 105, 105));
        putNamedColor("dodgerblue", rgb(30, 144, 255));
        putNamedColor("firebrick", rgb(178, 34, 34));
        putNamedColor("floralwhite", rgb(255, 250, 240));
        putNamedColor("forestgreen", rgb(34, 139, 34));
        // fuchsia and magenta hold equal values, like aqua and cyan.
        putNamedColor("fuchsia", rgb(255, 0, 255));
        putNamedColor("gainsboro", rgb(220, 220, 220));
        putNamedColor("ghostwhite", rgb(248, 248, 255));
        putNamedColor("gold", rgb(255, 215, 0));
        putNamedColor("goldenrod", rgb(218, 165, 32));
        putNamedColor("gray", rgb(128, 128, 128));
        putNamedColor("grey", rgb(128, 128, 128));
        putNamedColor("green", rgb(0, 128, 0));
        putNamedColor("greenyellow", rgb(173, 255, 47));
        putNamedColor("honeydew", rgb(240, 255, 240));
        putNamedColor("hotpink", rgb(255, 105, 180));
        putNamedColor("indianred", rgb(205, 92, 92));
        putNamedColor("indigo", rgb(75, 0, 130));
        putNamedColor("ivory", rgb(255, 255, 240));
        putNamedColor("khaki", rgb(240, 230, 140));
        putNamedColor("lavender", rgb(230, 230, 250));
        putNamedColor("lavenderblush", rgb(255, 240, 245));
        putNamedColor("lawngreen", rgb(124, 252, 0));
        putNamedColor("lemonchiffon", rgb(255, 250, 205));
        putNamedColor("lightblue", rgb(173, 216, 230));
        putNamedColor("lightcoral", rgb(240, 128, 128));
        putNamedColor("lightcyan", rgb(224, 255, 255));
        putNamedColor("lightgoldenrodyellow", rgb(250, 250, 210));
        putNamedColor("lightgray", rgb(211, 211, 211));
        putNamedColor("lightgreen", rgb(144, 238, 144));
        putNamedColor("lightgrey", rgb(211, 211, 211));
        putNamedColor("lightpink", rgb(255, 182, 193));
        putNamedColor("lightsalmon", rgb(255, 160, 122));
        putNamedColor("lightseagreen", rgb(32, 178, 170));
        putNamedColor("lightskyblue", rgb(135, 206, 250));
        putNamedColor("lightslategray", rgb(119, 136, 153));
        putNamedColor("lightslategrey", rgb(119, 136, 153));
        putNamedColor("lightsteelblue", rgb(176, 196, 222));
        putNamedColor("lightyellow", rgb(255, 255, 224));
        putNamedColor("lime", rgb(0, 255, 0));
        putNamedColor("limegreen", rgb(50, 205, 50));
        putNamedColor("linen", rgb(250, 240, 230));
        putNamedColor("magenta", rgb(255, 0, 255));
        putNamedColor("maroon", rgb(128, 0, 0));
        putNamedColor("mediumaquamarine", rgb(102, 205, 170));
        putNamedColor("mediumblue", rgb(0, 0, 205));
        putNamedColor("mediumorchid", rgb(186, 85, 211));
        putNamedColor("mediumpurple", rgb(147, 112, 219));
        putNamedColor("mediumseagreen", rgb(60, 179, 113));
        putNamedColor("mediumslateblue", rgb(123, 104, 238));
        putNamedColor("mediumspringgreen", rgb(0, 250, 154));
        putNamedColor("mediumturquoise", rgb(72, 209, 204));
        putNamedColor("mediumvioletred", rgb(199, 21, 133));
        putNamedColor("midnightblue", rgb(25, 25, 112));
        putNamedColor("mintcream", rgb(245, 255, 250));
        putNamedColor("mistyrose", rgb(255, 228, 225));
        putNamedColor("moccasin", rgb(255, 228, 181));
        putNamedColor("navajowhite", rgb(255, 222, 173));
        putNamedColor("navy", rgb(0, 0, 128));
        putNamedColor("oldlace", rgb(253, 245, 230));
        putNamedColor("olive", rgb(128, 128, 0));
        putNamedColor("olivedrab", rgb(107, 142, 35));
        putNamedColor("orange", rgb(255, 165, 0));
        putNamedColor("orangered", rgb(255, 69, 0));
        putNamedColor("orchid", rgb(218, 112, 214));
        putNamedColor("palegoldenrod", rgb(238, 232, 170));
        putNamedColor("palegreen", rgb(152, 251, 152));
        putNamedColor("paleturquoise", rgb(175, 238, 238));
        putNamedColor("palevioletred", rgb(219, 112, 147));
        putNamedColor("papayawhip", rgb(255, 239, 213));
        putNamedColor("peachpuff", rgb(255, 218, 185));
        putNamedColor("peru", rgb(205, 133, 63));
        putNamedColor("pink", rgb(255, 192, 203));
        putNamedColor("plum", rgb(221, 160, 221));
        putNamedColor("powderblue", rgb(176, 224, 230));
        putNamedColor("purple", rgb(128, 0, 128));
        putNamedColor("red", rgb(255, 0, 0));
        putNamedColor("rosybrown", rgb(188, 143, 143));
        putNamedColor("royalblue", rgb(65, 105, 225));
        putNamedColor("saddlebrown", rgb(139, 69, 19));
        putNamedColor("salmon", rgb(250, 128, 114));
        putNamedColor("sandybrown", rgb(244, 164, 96));
        putNamedColor("seagreen", rgb(46, 139, 87));
        putNamedColor("seashell", rgb(255, 245, 238));
        putNamedColor("sienna", rgb(160, 82, 45));
        putNamedColor("silver", rgb(192, 192, 192));
        putNamedColor("skyblue", rgb(135, 206, 235));
        putNamedColor("slateblue", rgb(106, 90, 205));
        putNamedColor("slategray", rgb(112, 128, 144));
        putNamedColor("slategrey", rgb(112, 128, 144));
        putNamedColor("snow", rgb(255, 250, 250));
        putNamedColor("springgreen", rgb(0, 255, 127));
        putNamedColor("steelblue", rgb(70, 130, 180));
        putNamedColor("tan", rgb(210, 180, 140));
        putNamedColor("teal", rgb(0, 128, 128));
        putNamedColor("thistle", rgb(216, 191, 216));
        putNamedColor("tomato", rgb(255, 99, 71));
        putNamedColor("turquoise", rgb(64, 224, 208));
        putNamedColor("violet", rgb(238, 130, 238));
        putNamedColor("wheat", rgb(245, 222, 179));
        putNamedColor("white", rgb(255, 255, 255));
        putNamedColor("whitesmoke", rgb(245, 245, 245));
        putNamedColor("yellow", rgb(255, 255, 0));
        putNamedColor("yellowgreen", rgb(154, 205, 50));
    }
    
	/**
	 * Each call builds a new RGB, so aliases such as gray and grey hold distinct but equal
	 * objects; compare the results with equals, not ==.
	 */
	private static RGB rgb(int red, int green, int blue) {
        return new RGB(red, green, blue);
    }

    /**
     * put replaces any earlier value under the same name, so a repeated name would keep only its
     * last RGB.
     */
    private static void putNamedColor(String name, RGB rgb) {
        NAMED_COLORS.put(name, rgb);
    }

    /**
     * Returns null for a name not in the table, and a null name throws NullPointerException from
     * toLowerCase. String.toLowerCase() follows the default locale.
     */
    public static RGB getNamedRgb(String name) {
        return (RGB) NAMED_COLORS.get(name.toLowerCase());
    }

    /**
     * Declared after the first static block, so the name table is already filled when this runs;
     * moved above that block, it would read an empty map and be null.
     */
    public static final RGB BLACK = getNamedRgb("black");

    /**
     * Keyed by RGB, whose equals compares the red, green and blue components, so any equal RGB
     * finds the cached Color, not only the same object.
     */
    private static final Map colorsByRgb;

    static {
        colorsByRgb = new HashMap();
        // A constant whose RGB equals one already cached replaces it, since put keeps the last
        // value for an equal key.
        cacheColor(ColorConstants.white);
        cacheColor(ColorConstants.lightGray);
        cacheColor(ColorConstants.gray);
        cacheColor(ColorConstants.darkGray);
        cacheColor(ColorConstants.black);
        cacheColor(ColorConstants.red);
        cacheColor(ColorConstants.orange);
        cacheColor(ColorConstants.yellow);
        cacheColor(ColorConstants.green);
        cacheColor(ColorConstants.lightGreen);
        cacheColor(ColorConstants.darkGreen);
        cacheColor(ColorConstants.cyan);
        cacheColor(ColorConstants.lightBlue);
        cacheColor(ColorConstants.blue);
        cacheColor(ColorConstants.darkBlue);
    }

    /**
     * Returns null for any RGB that doesn't equal a cached constant's RGB, so callers must handle
     * null; e.g. getColor(BLACK) yields ColorConstants.black only if that constant's RGB is 0, 0,
     * 0.
     */
    public static Color getColor(RGB rgb) {
        return (Color) colorsByRgb.get(rgb);
    }

    /**
     * The key is the RGB read from the color at caching time.
     */
    private static void cacheColor(Color color) {
        colorsByRgb.put(color.getRGB(), color);
    }

}
