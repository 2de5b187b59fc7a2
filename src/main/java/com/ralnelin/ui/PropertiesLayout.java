/*
 * Stacks the visible children of a composite top to bottom, in child order. Each child gets the
 * full client width minus the side margins and its preferred height at that width, with spacing
 * only between children. Hidden children are skipped when measuring and when placing. The minimum
 * width is the widest child, and the maximum width is the unconstrained preferred width.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.forms.widgets.ILayoutExtension;

/**
 * Used by the {@link PropertiesForm}.
 */
public class PropertiesLayout extends Layout implements ILayoutExtension {

   /**
    * PropertiesForm sets these to 5, 4 and 0 in configureLayout.
    */
   public int marginHeight = 0;
   public int marginWidth = 0;
   public int spacing = 0;

   /**
    * @see org.eclipse.ui.forms.widgets.ILayoutExtension#computeMinimumWidth(org.eclipse.swt.widgets.Composite, boolean)
    */
   public int computeMinimumWidth(Composite composite, boolean flushCache) {
      Control[] children = getVisibleChildren(composite);
      // The widest visible child's width plus both margins. Children of 120 and 200 px with a
      // margin of 5 give 210.
      int width = 0;
      for (int i = 0; i < children.length; i++) {
         width = Math.max(width, children[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache).x);
      }
      return width + marginWidth * 2;
   }

   /**
    * @see org.eclipse.ui.forms.widgets.ILayoutExtension#computeMaximumWidth(org.eclipse.swt.widgets.Composite, boolean)
    */
   public int computeMaximumWidth(Composite composite, boolean flushCache) {
      // With no hints this is the widest child's unconstrained width plus both margins.
      return computeSize(composite, SWT.DEFAULT, SWT.DEFAULT, false).x;
   }

   /*
    * @see org.eclipse.swt.widgets.Layout#computeSize(org.eclipse.swt.widgets.Composite, int, int, boolean)
    */
   protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
      Control[] children = getVisibleChildren(composite);
      int maxW = 0;
      int height = marginHeight * 2;
      // Spacing falls only between children: three children with spacing 2 add 4.
      if (children.length > 1) {
         height += spacing * (children.length - 1);
      }
      int childHint = SWT.DEFAULT;
      if (wHint != SWT.DEFAULT) {
         // Children are measured at the hint minus the margins, e.g. a hint of 300 with margin 5
         // gives 290.
         childHint = wHint - 2 * marginWidth;
      }
      for (int i = 0; i < children.length; i++) {
         Point size = children[i].computeSize(childHint, SWT.DEFAULT, flushCache);
         height += size.y;
         maxW = Math.max(maxW, size.x);
      }
      int width = maxW + marginWidth * 2;
      // An explicit hint replaces the computed value in either direction.
      if (wHint != SWT.DEFAULT) {
         width = wHint;
      }
      if (hHint != SWT.DEFAULT) {
         height = hHint;
      }
      return new Point(width, height);
   }

   /** 
    * @see org.eclipse.swt.widgets.Layout#layout(org.eclipse.swt.widgets.Composite, boolean)
    */
   protected void layout(Composite composite, boolean flushCache) {
      Control[] children = getVisibleChildren(composite);
      int x = marginWidth;
      int y = marginHeight;
      int width = composite.getClientArea().width;
      // Clamped at 0 so a composite narrower than its margins gives no negative width.
      width = Math.max(0, width - 2 * marginWidth);
      for (int i = 0; i < children.length; i++) {
         Point size = children[i].computeSize(width, SWT.DEFAULT, flushCache);
         // Every child gets the same width; only its height depends on the child.
         children[i].setBounds(x, y, width, size.y);
         // The spacing is also added after the last child, but nothing is placed after it.
         y += (size.y + spacing);
      }
   }

   /**
    * Get only the visible children.
    * @param composite the composite whose children are checked
    * @return the visible children
    */
   protected Control[] getVisibleChildren(Composite composite) {
      // Sections hidden by PropertiesViewer are filtered here, so they take no vertical space.
      Control[] allChildren = composite.getChildren();
      List visibleChildren = new ArrayList(allChildren.length);
      for (int i = 0; i < allChildren.length; i++) {
         if (allChildren[i].isVisible()) {
            visibleChildren.add(allChildren[i]);
         }
      }
      return (Control[]) visibleChildren.toArray(new Control[visibleChildren.size()]);
   }

}
