package com.ralnelin.ui;

/**
 * Preference key names
 * 
 */
public interface PreferenceKeys {

    /**
     * The string values are the keys, not the field names. Changing a value makes every lookup use
     * a different key.
     */
    String showGridKey = "showGrid"; //$NON-NLS-1$
    String snapToGridKey = "snapToGrid"; //$NON-NLS-1$
    String showRulersKey = "showRulers"; //$NON-NLS-1$
    String snapToGuidesKey = "snapToGuides"; //$NON-NLS-1$
    String snapToGeometryKey = "snapToGeometry"; //$NON-NLS-1$
    String gridSizeKey = "gridSize"; //$NON-NLS-1$
    String showAnnotationsKey = "showAnnotations"; //$NON-NLS-1$
    String fontNameKey = "fontName"; //$NON-NLS-1$
    String fontSizeKey = "fontSize"; //$NON-NLS-1$
    String fontBoldKey = "fontBold"; //$NON-NLS-1$
    String fontItalicKey = "fontItalic"; //$NON-NLS-1$
    /**
     * PreferenceKeyRegistry.isKnownKey returns false for this key and for every key from here
     * through presentationHideAnnotationsKey.
     */
    String timestampKey = "timestamp"; //$NON-NLS-1$
    String locationKey = "location"; //$NON-NLS-1$
    String paletteMementoKey = "paletteMemento"; //$NON-NLS-1$
    String presentationLinksKey = "presentationLinks"; //$NON-NLS-1$
    String presentationHideAnnotationsKey = "presentationHideAnnotations"; //$NON-NLS-1$

    /**
     * Known to PreferenceKeyRegistry. cleanKey, sketchKey and the keys below it are not.
     */
    String themeKey = "theme"; //$NON-NLS-1$
    // key names for themes
    String cleanKey = "clean"; //$NON-NLS-1$
    String sketchKey = "sketch"; //$NON-NLS-1$

    String paletteCustomizationsKey = "paletteCustomizations"; //$NON-NLS-1$

    String wiresketchStoryExpirationPeriodKey = "wiresketchStoryExpirationPeriod"; //$NON-NLS-1$
}
