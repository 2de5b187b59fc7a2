package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.WidgetGroup;

import java.util.Comparator;

/**
 * Orders a group ahead of the groups that contain it, deeper groups first. Groups of equal depth compare equal.
 */
final class GroupNestingComparator implements Comparator {

  public int compareGroups(WidgetGroup g1, WidgetGroup g2) {
    return depth(g2) - depth(g1);
  }

  private static int depth(WidgetGroup g) {
    int d = 0;
    Object c = g.getContainer();
    while (c instanceof WidgetGroup) {
      d++;
      c = ((WidgetGroup) c).getContainer();
    }
    return d;
  }

  public int compare(Object o1, Object o2) {
    return compareGroups((WidgetGroup) o1, (WidgetGroup) o2);
  }
}
