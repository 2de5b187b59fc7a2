/*
 * Interface that supplies a fallback, a set of defaults, and a SketchCodec built from a raw
 * property map.
 */
package com.ralnelin.ui;

import java.util.Map;

public interface ResourceSource {

  LicenseData getFallback();

  SketchCodec createFromProperties(Map properties);

  KeyRepository getDefaults();
}
