/*
 * Answers whether a string is one of twelve PreferenceKeys names, held in a set that is built once
 * when the class initializes.
 */
package com.ralnelin.ui;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks preference keys against a fixed set of known keys
 * 
 */
public class PreferenceKeyRegistry {

    // keys recognized by isKnownKey
    private static final Set knownKeys = new HashSet(Arrays.asList(new String[] { PreferenceKeys.showGridKey,
            PreferenceKeys.snapToGridKey, PreferenceKeys.showRulersKey, PreferenceKeys.snapToGuidesKey,
            PreferenceKeys.snapToGeometryKey, PreferenceKeys.gridSizeKey, PreferenceKeys.fontNameKey,
            PreferenceKeys.fontSizeKey, PreferenceKeys.fontBoldKey, PreferenceKeys.fontItalicKey, PreferenceKeys.themeKey,
            PreferenceKeys.showAnnotationsKey }));

    /**
     * Compares by String equality through the HashSet, so case matters. Names that PreferenceKeys
     * defines but that are left out of the set, such as timestampKey or locationKey, return false.
     */
    public static boolean isKnownKey(String key) {
        return knownKeys.contains(key);
    }
}
