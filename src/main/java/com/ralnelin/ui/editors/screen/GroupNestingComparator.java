package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.WidgetGroup;

import java.util.Comparator;

/**
 * Orders a group ahead of the group that directly contains it. Any other pair compares equal.
 */
final class GroupNestingComparator implements Comparator {

  public int compareGroups(WidgetGroup g1, WidgetGroup g2) {
    if (g1.getContainer() == g2) {
      return -1;
    } else if (g2.getContainer() == g1) {
      return 1;
    }
    return 0;
  }

  public int compare(Object o1, Object o2) {
    return compareGroups((WidgetGroup) o1, (WidgetGroup) o2);
  }
}
