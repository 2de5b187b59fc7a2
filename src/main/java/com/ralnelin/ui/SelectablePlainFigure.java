/*
 * SvgFigure variant marked as selectable; adds no behavior.
 */
package com.ralnelin.ui;

public class SelectablePlainFigure extends SvgFigure implements SelectableFigure
{
    public SelectablePlainFigure(ResourceEditPart editPart)
    {
        super(editPart);
    }
}
