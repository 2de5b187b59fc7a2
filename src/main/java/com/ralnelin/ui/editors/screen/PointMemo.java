/*
 * Remembers one point for one piece of clipboard content, so a later lookup with matching content
 * gets the point back. Two keys match when both are equal strings, or when both are widget arrays
 * that are structurally equal element by element. Any other pair of keys never matches, and store
 * overwrites the single remembered entry.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Widget;
import com.ralnelin.ui.ObjectUtils;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class PointMemo {

    private final ScreenEditor editor;
    private Object key;
    private Point point;

    public PointMemo(ScreenEditor editor) {
        if (editor == null)
            throw new NullPointerException();
        this.editor = editor;
    }

    public Point getPoint(Object clipboardData) {
        // Before anything is stored the key is null, so every lookup returns null; on a match the
        // stored point itself is returned.
        if (sameKey(key, clipboardData))
            return point;
        return null;
    }

    public void store(Object clipboardData, Point point) {
        key = clipboardData;
        // A copy is kept so later changes to the caller's point do not alter the memo.
        this.point = point.getCopy();
    }

    private boolean sameKey(Object key1, Object key2) {
        if (key1 instanceof Widget[] && key2 instanceof Widget[])
            return sameWidgets((Widget[]) key1, (Widget[]) key2);
        else if (key1 instanceof String && key2 instanceof String)
            return ObjectUtils.isEqual(key1, key2);
        return false;
    }

    private boolean sameWidgets(Widget[] widgets1, Widget[] widgets2) {
        if (widgets1 == null)
            return widgets2 == null;
        if (widgets2 == null)
            return false;

        if (widgets1.length != widgets2.length)
            return false;

        for (int i = 0; i < widgets2.length; ++i) {
            Widget w1 = widgets1[i];
            Widget w2 = widgets2[i];
            // EcoreUtil.equals compares model content, not identity, so copied widgets with the
            // same content still match.
            if (!EcoreUtil.equals(w1, w2))
                return false;
        }
        return true;
    }

}
