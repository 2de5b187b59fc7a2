package com.ralnelin.ui;

import org.eclipse.draw2d.IFigure;

/**
 * An IFigure whose content is set from a String array and matching styled texts.
 *
 */
public interface ListItemsFigure extends IFigure {

	/**
	 * Both arrays are passed together in a single call.
	 */
	void setItems(String[] labels, StyledText2[] items);

}
