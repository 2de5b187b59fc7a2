/*
 * SvgFigure variant marked as a cross-out figure; adds no behavior.
 */
package com.ralnelin.ui;

public class CrossOutPlainFigure extends SvgFigure implements CrossOutMarker
{
    public CrossOutPlainFigure(ResourceEditPart editPart)
    {
        super(editPart);
    }
}
