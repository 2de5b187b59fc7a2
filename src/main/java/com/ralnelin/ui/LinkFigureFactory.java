/*
 * Declares one factory method that builds the link-marking figure for a widget figure and its
 * link.
 */
package com.ralnelin.ui;

import com.ralnelin.model.LinkSupport;

import org.eclipse.draw2d.IFigure;

/**
 * Makes the figure that marks the link of a widget or item on the link layer.
 */
public interface LinkFigureFactory {

	IFigure createLinkFigure(IFigure widgetFigure, LinkSupport link);
}
