/*
 * SvgFigure variant marked as a cover-flow figure; adds no behavior.
 */
package com.ralnelin.ui;

public class CoverFlowPlainFigure extends SvgFigure implements CoverFlowMarker
{
    public CoverFlowPlainFigure(ResourceEditPart editPart)
    {
        super(editPart);
    }
}
