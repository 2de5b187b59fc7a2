package com.ralnelin.ui.eclipse;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.custom.StyledText;

/**
 * Passes scrollbar visibility and dash offset through to the platform APIs, which the 3.x baseline
 * ignores.
 */
public class Eclipse38Compatibility extends Eclipse37Compatibility {

	@Override
	public void setAlwaysShowScrollbars(StyledText styledText, boolean alwaysShowScrollbars) {
		styledText.setAlwaysShowScrollBars(alwaysShowScrollbars);
	}

	@Override
	public void setLineDashOffset(Graphics graphics, float dashOffset) {
		graphics.setLineDashOffset(dashOffset);
	}

}
