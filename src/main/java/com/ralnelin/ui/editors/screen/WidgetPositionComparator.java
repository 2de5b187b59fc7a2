/*
 * Orders widgets in reading order: by y coordinate with the top first, then by x coordinate when
 * two widgets share a row.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Widget;

import java.util.Comparator;

final class WidgetPositionComparator implements Comparator {

  public int compare(Object o1, Object o2) {
    Widget left = (Widget) o1;
    Widget right = (Widget) o2;
    int ret = left.getY() - right.getY();
    if (ret == 0) {
      ret = left.getX() - right.getX();
    }
    return ret;
  }
}
