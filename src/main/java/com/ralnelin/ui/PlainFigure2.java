/*
 * SVG figure with no members beyond SvgFigure, tagged as ScratchMarker.
 */
package com.ralnelin.ui;

public class PlainFigure2 extends SvgFigure implements ScratchMarker {

    public PlainFigure2(ResourceEditPart part) {
        super(part);
    }

}
