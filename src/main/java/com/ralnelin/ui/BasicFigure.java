/*
 * Concrete SvgFigure tagged as a MarkerFigure, adding no behaviour itself.
 */
package com.ralnelin.ui;

public class BasicFigure extends SvgFigure implements MarkerFigure {

    public BasicFigure(ResourceEditPart owner) {
        super(owner);
    }

}
