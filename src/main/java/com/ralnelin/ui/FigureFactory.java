/*
 * Supplies a new FeatureConfiguration, typed as a KeyRepository, on every call.
 */
package com.ralnelin.ui;

public class FigureFactory {

    public static KeyRepository create() {
        return new FeatureConfiguration();
    }

}
