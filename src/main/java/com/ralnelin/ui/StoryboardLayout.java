/*
 * Places panels that have no position yet, marked by Integer.MIN_VALUE in x or y, on a four-column
 * grid. Each panel takes the first slot clear of every placed panel plus a gap.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.Storyboard;

import java.util.Iterator;

/**
 * Storyboard layout algorithm.
 * 
 */
public class StoryboardLayout {

	public static final int PANEL_WIDTH = 150;
	public static final int PANEL_HEIGHT = 150;
	private static final int GAP_X = PANEL_WIDTH;
	private static final int GAP_Y = PANEL_HEIGHT;

	private StoryboardLayout() {
	}

	public static void layoutPanels(Storyboard storyboard) {
		// Panels placed earlier in this loop count as obstacles for later ones, so iteration order
		// decides slot order.
		for (Iterator iter = storyboard.getPanels().iterator(); iter.hasNext();) {
			Panel panel = (Panel) iter.next();
			placePanel(panel);
		}
	}

	public static void placePanel(Panel panel) {
		if (isUnplaced(panel)) {
			Storyboard storyboard = (Storyboard) panel.eContainer();
			int initialX = 75;
			int initialY = 75;
			int x = initialX;
			int y = initialY;
			int COLUMNS = 4;

			// Starting at 75, this evaluates to 975, so x takes 75, 375, 675 and 975 before
			// wrapping to the next row 300 lower.
			int maxX = x + PANEL_WIDTH * COLUMNS + GAP_X * (COLUMNS - 1)
					- PANEL_WIDTH;

			while (overlapsAny(storyboard, x, y)) {
				x += PANEL_WIDTH + GAP_X;
				if (x > maxX) {
					x = initialX;
					y += PANEL_HEIGHT + GAP_Y;
				}
			}

			// place the panel at the current position
			panel.setX(x);
			panel.setY(y);
		}
	}

	private static boolean overlapsAny(Storyboard storyboard, int x, int y) {
		for (Iterator iter = storyboard.getPanels().iterator(); iter.hasNext();) {
			Panel panel = (Panel) iter.next();
			// Unplaced panels, including the one being placed, are ignored. A candidate one slot,
			// 300, to the right of or below a placed panel does not overlap it.
			if (!isUnplaced(panel)
					&& x < panel.getX() + PANEL_WIDTH + GAP_X
					&& y < panel.getY() + PANEL_HEIGHT + GAP_Y
					&& x + PANEL_WIDTH >= panel.getX() - GAP_X
					&& y + PANEL_HEIGHT >= panel.getY() - GAP_Y) {
				return true;
			}
		}
		return false;
	}

	public static boolean isUnplaced(Panel panel) {
		return panel.getX() == Integer.MIN_VALUE
				|| panel.getY() == Integer.MIN_VALUE;
	}
}
