package com.ralnelin.ui;

/**
 * Attribute keys.
 */
public class LayoutKeys {

  /**
   * Only the constants are used. Changing a value renames the attribute key that readers and
   * writers must match.
   */
  private LayoutKeys() {
    // No instances
  }

  /** Layout key. */
  public static final String LAYOUT = "ws-layout";

  /** Layout data key. */
  public static final String LAYOUT_DATA = "ws-layout-data";

  /** Skip marker. */
  public static final String SKIP = "skip";

  /** Fill key. */
  public static final String FILL = "ws-fill";

  /** Stroke key. */
  public static final String STROKE = "ws-stroke";
}
