/*
 * Supplies snap lines for positioning in the screen editor. collectSnapTargets gathers the owner's
 * child parts, descending into master parts, and drops the excluded parts and any part whose
 * figure is hidden. computeSnapLines turns each listed part's bounds into three vertical and three
 * horizontal lines: edges and centers. Parts whose figure adjusts insets get further lines at each
 * inset edge and at a fixed distance inside it. The results are stored in the inherited xLines and
 * yLines arrays.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.InsetsAdjuster;
import com.ralnelin.ui.MasterEditPart;
import com.ralnelin.ui.WidgetEditPart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;

/**
 * Snap to calculation logic, based on alignment, distance between elements etc.
 * 
 */
public class SnapToElements extends SnapStrategy {
  private static final int[] offsets = {10};
  /**
   * Inward distance from each inset edge; every entry adds one extra line per side.
   */
  private static final int[] insetOffsets = {10};

  /**
   * Constructor
   * 
   * @param owner
   */
  public SnapToElements(GraphicalEditPart owner) {
    super(owner);
  }

  /** Computes snap lines from the bounds of the given parts. */
  @Override
  protected void computeSnapLines(List exclude) {
    List horizontal = new ArrayList(exclude.size() * 6);
    List vertical = new ArrayList(exclude.size() * 6);

    // Adjusting zero insets yields only the figure's own insets.
    Insets zero = new Insets(0);

    for (int i = 0; i < exclude.size(); i++) {
      GraphicalEditPart child = (GraphicalEditPart) exclude.get(i);
      Rectangle r = this.getBounds(child);

      vertical.add(new SnapPoint(-1, r.x)); // left
      horizontal.add(new SnapPoint(-1, r.y)); // top
      // Positions count the last pixel as inclusive. Example: x=10 and width=21 give a center of
      // 10 + 20/2 = 20 and a right edge of 31 - 1 = 30.
      vertical.add(new SnapPoint(0, r.x + (r.width -1) /2)); // center
      horizontal.add(new SnapPoint(0, r.y + (r.height -1)/2)); // center
      vertical.add(new SnapPoint(1, r.right() - 1)); // right
      horizontal.add(new SnapPoint(1, r.bottom() - 1)); // bottom

      if (child instanceof WidgetEditPart) {
        IFigure fig = child.getFigure();
        if (fig instanceof InsetsAdjuster) {
          Insets insets = ((InsetsAdjuster) fig).adjust(zero);

          for (int j = 0; j < insetOffsets.length; j++) {
            // Example: x=0 with a left inset of 5 adds lines at 15 and at 5. A zero inset skips
            // the second line because it would repeat the outer left edge.
            vertical.add(new SnapPoint(-1, r.x + insets.left + this.insetOffsets[j]));
            if (insets.left != 0) vertical.add(new SnapPoint(-1, r.x + insets.left));

            vertical.add(new SnapPoint(1, r.right() - 1 - insets.right - this.insetOffsets[j]));
            if (insets.right != 0) vertical.add(new SnapPoint(1, r.right() - 1 - insets.right));

            horizontal.add(new SnapPoint(-1, r.y + insets.top + this.insetOffsets[j]));
            if (insets.top != 0) horizontal.add(new SnapPoint(-1, r.y + insets.top));

            horizontal.add(new SnapPoint(1, r.bottom() - 1 - insets.bottom - this.insetOffsets[j]));
            if (insets.bottom != 0)
              horizontal.add(new SnapPoint(1, r.bottom() - 1 - insets.bottom));
          }
        }
      }
    }

    (yLines) =
        (SnapPoint[]) horizontal.toArray(new SnapPoint[horizontal.size()]);
    (xLines) =
        (SnapPoint[]) vertical.toArray(new SnapPoint[vertical.size()]);
  }
  
  @Override
  protected List collectSnapTargets(List exclude) {
    List result = new ArrayList();
    // Recursion means widgets inside masters can also be snap targets.
    collectChildParts(owner, result);
    
    // Exclude edit parts that are being selected
    result.removeAll(exclude);
    
    // Exclude invisible edit parts
    List invisibles = new ArrayList();
    // Hidden parts are collected first and removed afterwards, so the list is not changed while it
    // is being iterated.
    for (Iterator iter = result.iterator(); iter.hasNext();) {
      GraphicalEditPart part = (GraphicalEditPart) iter.next();
      if (!part.getFigure().isVisible()) {
        invisibles.add(part);
      }
    }
    result.removeAll(invisibles);
    
    return result;
  }

  private void collectChildParts(GraphicalEditPart parent, List result) {
    List children = parent.getChildren();
    int count = children.size();
    for (int i = 0; i < count; i++) {
      GraphicalEditPart child = (GraphicalEditPart) children.get(i);
      result.add(child);
      
      // Only master parts are descended into; any other part contributes just itself.
      if (child instanceof MasterEditPart) {
        collectChildParts(child, result);
      }
    }
  }
}
