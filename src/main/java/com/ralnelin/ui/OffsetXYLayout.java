/*
 * Adjusts Draw2D XY layout so that children placed at large coordinates do not leave empty space
 * before them. minimumChildLocation finds the smallest x and y among the children's Rectangle
 * constraints. calculatePreferredSize subtracts that offset from the preferred size. getOrigin
 * shifts the children back by the same offset, and centers them when the client area is larger
 * than the preferred size.
 */
package com.ralnelin.ui;

import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * XY layout that shifts the children so that the smallest child location
 * starts at the client area, centering the content when it is smaller than
 * the client area.
 */
public class OffsetXYLayout extends XYLayout {

    public OffsetXYLayout() {
    }
    
    /**
     * Copies constraints and visibility setting of the given layout.
     *
     * @param xyLayout layout to copy
     */
    public OffsetXYLayout(XYLayout xyLayout) {
        // The map comes from R.getField under the name "constraints". Its entries are added to
        // this layout's own constraints map.
        @SuppressWarnings("unchecked")
        Map<IFigure, Object> map = 
            (Map<IFigure, Object>) R.getField(xyLayout, "constraints");
        constraints.putAll(map);
        setObserveVisibility(xyLayout.isObservingVisibility());
    }
    
    @Override
    protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
        // Children whose smallest location is (20, 30) would make the inherited size 20 wider and
        // 30 taller than the content. That margin is removed here. Negative offsets leave the size
        // unchanged.
        Dimension size = super.calculatePreferredSize(container, wHint, hHint);
        Point offset = minimumChildLocation(container);
        return size.getExpanded(-Math.max(0, offset.x), -Math.max(0, offset.y));
    }

    @Override
    public Point getOrigin(IFigure container) {
        Point location = minimumChildLocation(container); 
        Dimension size = container.getPreferredSize();
        Rectangle clientArea = container.getClientArea();
        // With children starting at x 20, a client area 200 wide and a preferred width of 100, dx
        // = -20 + 50 = 30. That shifts the leftmost child to 30 pixels inside the client area.
        int dx = -location.x + Math.max(0, (clientArea.width - size.width ) / 2);
        int dy = -location.y + Math.max(0, (clientArea.height - size.height) / 2);
        return clientArea.getLocation().getTranslated(dx, dy);
    }

    private Point minimumChildLocation(IFigure container) {
        @SuppressWarnings("unchecked")
        List<IFigure> children = container.getChildren();
        // Starting at MAX_VALUE lets the first constraint set the minimum. A container without
        // children gets (0, 0), so nothing is shifted. Every child's constraint is cast to
        // Rectangle.
        Point location = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
        if (!children.isEmpty()) {
            for (IFigure figure : children) {
                Rectangle r = (Rectangle) getConstraint(figure);
                location.x = Math.min(location.x, r.x);
                location.y = Math.min(location.y, r.y);
            }
        }
        else {
            location.x = location.y = 0;
        }
        return location;
    }
    
}
