/*
 * Converts between the model's ScreenFont and FontSize values, SWT fonts and preference entries
 * for the screen editor. Display facts, namely the resolution, the system font and the installed
 * font names, are each read once on the display thread through syncExec and cached in static
 * fields, and every method then reuses them; pixels and points are converted through the cached
 * DPI. A widget's effective font lays its own FontSupport attributes over the screen font found
 * from its edit part, which falls back to the system font, and createDescriptor turns the merged
 * result into an SWT FontDescriptor.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Font;
import com.ralnelin.model.FontSize;
import com.ralnelin.model.FontSupport;
import com.ralnelin.model.LineHeight;
import com.ralnelin.model.LineHeightSupport;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Screen;
import com.ralnelin.model.ScreenFont;
import com.ralnelin.ui.PreferenceKeys;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.WidgetEditPart;
import com.ralnelin.ui.WidgetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;

/**
 * Static font helpers: the screen font (unset name and size mean the system font), the effective
 * font of a widget (its own Font attributes over the screen font), sizes in pixels and points,
 * and the default font kept in the preferences.
 */
public final class FontLabels {

    /**
     * The sizes offered in the size lists and stepped through by adjustFontSize, in pixels.
     */
    private static final int[] SIZES = { 8, 9, 10, 11, 12, 13, 14, 16, 18, 20, 22, 24, 28, 32, 36, 48, 64, 72 };

    private static final String DEFAULT_NAME = "System Font";

    /**
     * Filled lazily by getSystemFontData and never refreshed; callers only receive copies.
     */
    private static FontData systemFontData;
    /**
     * Vertical DPI of the default display; 0 means it has not been read yet.
     */
    private static int dpi;
    /**
     * Sorted names with case-insensitive duplicates removed, filled once by getInstalledNames.
     */
    private static String[] installedNames;

    private FontLabels() {
    }

    /**
     * A new font with every attribute unset, that is the system font.
     */
    public static ScreenFont getDefaultFont() {
        return ModelFactory.eINSTANCE.createScreenFont();
    }

    /**
     * The default font stored in the preferences; an empty name or a size of 0 stays unset.
     */
    public static ScreenFont getDefaultFont(IPreferenceStore prefs) {
        ScreenFont font = getDefaultFont();
        // blankToNull turns the empty string that getString returns for a missing key into null,
        // so the name stays unset.
        font.setName(StringUtil.blankToNull(prefs.getString(PreferenceKeys.fontNameKey)));
        int size = prefs.getInt(PreferenceKeys.fontSizeKey);
        // getInt returns 0 for a missing key; that value and any negative one leave the size
        // unset.
        if (size > 0) {
            font.setSize(FontSize.inPixels(size));
        }
        font.setBold(prefs.getBoolean(PreferenceKeys.fontBoldKey));
        font.setItalic(prefs.getBoolean(PreferenceKeys.fontItalicKey));
        return font;
    }

    /**
     * Stores the font as getDefaultFont(IPreferenceStore) reads it back.
     */
    public static void saveFont(IPreferenceStore prefs, ScreenFont font) {
        prefs.setValue(PreferenceKeys.fontNameKey, StringUtil.nullToEmpty(font.getName()));
        // Sizes are always stored in pixels; a size in points is converted with toPixels at the
        // cached DPI first.
        prefs.setValue(PreferenceKeys.fontSizeKey, font.getSize() == null ? 0 : toPixels(font.getSize()).getSize());
        prefs.setValue(PreferenceKeys.fontBoldKey, font.isBold());
        prefs.setValue(PreferenceKeys.fontItalicKey, font.isItalic());
    }

    /**
     * For example "Arial, 12px, Bold Italic" or "System Font, 12px".
     */
    public static String describeFont(ScreenFont font) {
        if (font == null) {
            font = getDefaultFont();
        }
        StringBuilder text = new StringBuilder();
        // A blank name counts as unset, so the system font name is shown instead.
        text.append(isNamed(font) ? font.getName() : defaultName());
        // An unset size shows the system font's pixel size.
        FontSize size = font.getSize() != null ? font.getSize() : defaultSize();
        text.append(", ").append(size.toString(FontSize.Unit.PIXELS)).append("px");
        if (font.isBold() && font.isItalic()) {
            text.append(", Bold Italic");
        }
        else if (font.isBold()) {
            text.append(", Bold");
        }
        else if (font.isItalic()) {
            text.append(", Italic");
        }
        return text.toString();
    }

    public static boolean isNamed(ScreenFont font) {
        // A name made only of whitespace counts as no name.
        return font != null && !StringUtil.isBlankText(font.getName());
    }

    /**
     * Case-insensitive, against the fonts installed when first asked.
     */
    public static boolean isInstalled(ScreenFont font) {
        String[] names = getInstalledNames();
        for (int i = 0; i < names.length; i++) {
            // equalsIgnoreCase returns false for a null argument, so an unnamed font is never
            // reported as installed.
            if (names[i].equalsIgnoreCase(font.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The name shown for the unset (system) font.
     */
    public static String defaultName() {
        return DEFAULT_NAME;
    }

    /**
     * The size of the system font, in pixels.
     */
    public static FontSize defaultSize() {
        return fromFontData(getSystemFontData());
    }

    /**
     * defaultName() followed by the installed font names, sorted.
     */
    public static String[] getFontNames() {
        String[] names = getInstalledNames();
        // Index 0 holds the system font entry, so installed name i sits at index i + 1.
        String[] result = new String[names.length + 1];
        result[0] = defaultName();
        System.arraycopy(names, 0, result, 1, names.length);
        return result;
    }

    public static FontSize[] getFontSizes() {
        FontSize[] sizes = new FontSize[SIZES.length];
        for (int i = 0; i < SIZES.length; i++) {
            sizes[i] = FontSize.inPixels(SIZES[i]);
        }
        return sizes;
    }

    /**
     * A whole number of pixels, optionally followed by "px", or of points followed by "pt"; null
     * for anything else, including 0.
     */
    public static FontSize parseFontSize(String text) {
        if (text == null) {
            return null;
        }
        // Case and surrounding spaces are ignored, so " 12 PT " becomes "12 pt", then "12", and
        // parses as 12 points.
        String s = text.trim().toLowerCase();
        boolean points = false;
        if (s.endsWith("px")) {
            s = s.substring(0, s.length() - 2).trim();
        }
        else if (s.endsWith("pt")) {
            s = s.substring(0, s.length() - 2).trim();
            points = true;
        }
        // Allowing at most four digits keeps Integer.parseInt within int range; a unit alone, such
        // as "px", leaves an empty string and gives null.
        if (s.length() == 0 || s.length() > 4) {
            return null;
        }
        // Rejects signs, decimal points and inner spaces, as in "-3", "1.5" or "1 2".
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return null;
            }
        }
        int size = Integer.parseInt(s);
        // Reached only for all-zero text such as "0" or "000px".
        if (size <= 0) {
            return null;
        }
        return points ? FontSize.inPoints(size) : FontSize.inPixels(size);
    }

    /**
     * Moves the size by the given number of entries of getFontSizes(): +1 gives the next larger
     * listed size, -1 the next smaller one. Past either end of the list the size stays.
     */
    public static FontSize adjustFontSize(FontSize size, int step) {
        // Each pass moves to the first listed size strictly above, or the last strictly below, the
        // current pixels, so a size between entries lands on a neighbour: 15px with step +1 gives
        // 16 and with -1 gives 14, while 72px with +1 stays 72.
        int px = toPixels(size).getSize();
        for (int n = 0; n < Math.abs(step); n++) {
            int next = px;
            if (step > 0) {
                for (int i = 0; i < SIZES.length; i++) {
                    if (SIZES[i] > px) {
                        next = SIZES[i];
                        break;
                    }
                }
            }
            else {
                for (int i = SIZES.length - 1; i >= 0; i--) {
                    if (SIZES[i] < px) {
                        next = SIZES[i];
                        break;
                    }
                }
            }
            px = next;
        }
        // An unchanged size returns the original object with its unit kept; any move returns a
        // size in pixels.
        return px == toPixels(size).getSize() ? size : FontSize.inPixels(px);
    }

    /**
     * The size as an SWT font height, in points at the display resolution.
     */
    public static FontSize sizeOf(FontSize size) {
        // A size that differs from the pixel size with the same number is taken to be in points
        // already and is returned as it is.
        if (!size.equals(FontSize.inPixels(size.getSize()))) {
            // already in points
            return size;
        }
        // Converts pixels to points at the cached DPI, rounded and at least 1: 16px at 96 DPI
        // gives 16 * 72 / 96 = 12pt.
        return FontSize.inPoints(Math.max(1, Math.round(size.getSize() * 72f / getDpi())));
    }

    /**
     * The height of the font data in pixels at the display resolution.
     */
    public static FontSize fromFontData(FontData data) {
        // FontData heights are in points, so this is the inverse of sizeOf: a 9pt system font at
        // 96 DPI gives round(9 * 96 / 72) = 12px.
        return FontSize.inPixels(Math.max(1, Math.round(data.getHeight() * getDpi() / 72f)));
    }

    public static FontDescriptor getFontDescriptor(ScreenFont font) {
        if (font == null) {
            font = getDefaultFont();
        }
        return createDescriptor(font.getName(), font.getSize(), font.isBold(), font.isItalic());
    }

    /**
     * The font of the part's widget: its Font attributes where set, otherwise the screen font.
     */
    public static FontDescriptor getFontDescriptor(WidgetEditPart part) {
        FontSupport fontSupport = (FontSupport) WidgetUtils.adapt(part.getWidget(), FontSupport.class);
        ScreenFont screenFont = getScreenFont(part);
        // Only size, bold and italic are merged from the widget; the name is always the screen
        // font's, and underline is not part of the descriptor.
        return createDescriptor(screenFont.getName(), getFontSize(fontSupport, part), isBold(fontSupport, part),
                isItalic(fontSupport, part));
    }

    /**
     * The widget's size where set, else the screen font size, else defaultSize().
     */
    public static FontSize getFontSize(FontSupport fontSupport, WidgetEditPart part) {
        // With no widget font, or no size in it, the screen font and then the system font decide.
        Font font = fontSupport != null ? fontSupport.getFont() : null;
        if (font != null && font.getSize() != null) {
            return font.getSize();
        }
        ScreenFont screenFont = getScreenFont(part);
        return screenFont.getSize() != null ? screenFont.getSize() : defaultSize();
    }

    public static boolean isBold(FontSupport fontSupport, WidgetEditPart part) {
        Font font = fontSupport != null ? fontSupport.getFont() : null;
        // Bold is a Boolean: null inherits from the screen font, while an explicit false overrides
        // a bold screen font.
        if (font != null && font.getBold() != null) {
            return font.getBold().booleanValue();
        }
        return getScreenFont(part).isBold();
    }

    public static boolean isItalic(FontSupport fontSupport, WidgetEditPart part) {
        Font font = fontSupport != null ? fontSupport.getFont() : null;
        if (font != null && font.getItalic() != null) {
            return font.getItalic().booleanValue();
        }
        return getScreenFont(part).isItalic();
    }

    /**
     * The screen font has no underline, so an unset attribute is false.
     */
    public static boolean isUnderline(FontSupport fontSupport, WidgetEditPart part) {
        Font font = fontSupport != null ? fontSupport.getFont() : null;
        return font != null && font.getUnderline() != null && font.getUnderline().booleanValue();
    }

    /**
     * The line pitch in pixels for the widget's line height: the em value times the font size, or
     * 0 for normal line height and widgets without one.
     */
    public static int getLineHeight(WidgetEditPart part) {
        LineHeightSupport support = (LineHeightSupport) WidgetUtils.adapt(part.getWidget(), LineHeightSupport.class);
        if (support == null || support.getLineHeight() == null || LineHeight.NORMAL.equals(support.getLineHeight())) {
            return 0;
        }
        // The line height is read back as em text and parsed, so 1.5em on a 16px font gives
        // round(1.5 * 16) = 24 pixels.
        double em = Double.parseDouble(support.getLineHeight().toString(LineHeight.Unit.EM));
        FontSupport fontSupport = (FontSupport) WidgetUtils.adapt(part.getWidget(), FontSupport.class);
        // The font size follows the same widget-over-screen order as getFontSize and is converted
        // to pixels.
        int px = toPixels(getFontSize(fontSupport, part)).getSize();
        return (int) Math.round(em * px);
    }

    /**
     * Measured with a temporary GC on the device; a null font measures the device's default font.
     */
    public static FontMetrics getFontMetrics(Device device, org.eclipse.swt.graphics.Font font) {
        // The GC holds a native resource, so finally disposes it even when measuring throws.
        GC gc = new GC(device);
        try {
            if (font != null) {
                gc.setFont(font);
            }
            return gc.getFontMetrics();
        }
        finally {
            gc.dispose();
        }
    }

    private static FontDescriptor createDescriptor(String name, FontSize size, boolean bold, boolean italic) {
        FontData data = getSystemFontData();
        // A blank name or an unset size falls back to the system font's own name or point height.
        String fontName = StringUtil.isBlankText(name) ? data.getName() : name;
        // sizeOf turns a pixel size into the point height that FontData expects.
        int height = size != null ? sizeOf(size).getSize() : data.getHeight();
        // SWT.NORMAL is 0, so OR-ing the two flags combines bold and italic into one style.
        int style = (bold ? SWT.BOLD : SWT.NORMAL) | (italic ? SWT.ITALIC : SWT.NORMAL);
        return FontDescriptor.createFrom(new FontData(fontName, height, style));
    }

    private static ScreenFont getScreenFont(WidgetEditPart part) {
        Screen screen = ScreenUtils.findScreen(part);
        ScreenFont font = screen != null ? screen.getFont() : null;
        // An edit part outside any screen, or a screen without a font, gets the all-unset font,
        // that is the system font.
        return font != null ? font : getDefaultFont();
    }

    private static FontSize toPixels(FontSize size) {
        return size.toPixels(getDpi());
    }

    private static int getDpi() {
        // Cached after the first call; syncExec runs the read on the display thread and waits for
        // it, so callers on any thread get the value.
        if (dpi == 0) {
            final Display display = Display.getDefault();
            final int[] result = new int[1];
            display.syncExec(new Runnable() {
                public void run() {
                    result[0] = display.getDPI().y;
                }
            });
            // A reported resolution of 0 or less falls back to 96.
            dpi = result[0] > 0 ? result[0] : 96;
        }
        return dpi;
    }

    private static FontData getSystemFontData() {
        if (systemFontData == null) {
            final Display display = Display.getDefault();
            final FontData[] result = new FontData[1];
            display.syncExec(new Runnable() {
                public void run() {
                    result[0] = display.getSystemFont().getFontData()[0];
                }
            });
            // Only the first FontData of the system font is used.
            systemFontData = result[0];
        }
        // FontData is mutable, so a new one is returned and callers cannot change the cached
        // value.
        return new FontData(systemFontData.getName(), systemFontData.getHeight(),
                systemFontData.getStyle());
    }

    private static String[] getInstalledNames() {
        if (installedNames == null) {
            final Display display = Display.getDefault();
            final List<String> names = new ArrayList<String>();
            display.syncExec(new Runnable() {
                public void run() {
                    // Names from the scalable and the non-scalable lists, duplicates included, are
                    // merged below.
                    FontData[] scalable = display.getFontList(null, true);
                    FontData[] fixed = display.getFontList(null, false);
                    for (int i = 0; i < scalable.length; i++) {
                        names.add(scalable[i].getName());
                    }
                    for (int i = 0; i < fixed.length; i++) {
                        names.add(fixed[i].getName());
                    }
                }
            });
            // The case-insensitive set keeps the first of several names that differ only in case
            // and sorts the rest alphabetically, ignoring case.
            TreeSet<String> sorted = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            sorted.addAll(names);
            installedNames = sorted.toArray(new String[sorted.size()]);
        }
        // A copy is returned so that callers cannot reorder or overwrite the cached array.
        return Arrays.copyOf(installedNames, installedNames.length);
    }
}
