/*
 * Immutable snap line made of a coordinate and a type of -1, 0 or 1; SnapToElements uses these for
 * the left or top edge, the center, and the right or bottom edge.
 */
package com.ralnelin.ui.editors.screen;

/**
 * Snap point geometry.
 * 
 */
public class SnapPoint {

  final int type;
  final int value;

  /**
   * Constructor
   * 
   * @param type -1, 0 or 1
   * @param value
   */
  protected SnapPoint(int type, int value) {
    if (type < -1 || type > 1) {
      throw new IllegalArgumentException("Unrecognized snap type");
    }
    this.type = type;
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public int getType() {
    return type;
  }
}
