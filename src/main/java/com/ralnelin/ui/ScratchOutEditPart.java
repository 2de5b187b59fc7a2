/*
 * Builds the figure for a ScratchOut model when createFigure runs: a ScratchOutFigure when its
 * skin is null, otherwise a PlainFigure2.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ScratchOut;

import org.eclipse.draw2d.IFigure;

public class ScratchOutEditPart extends WidgetEditPart
{
  protected ScratchMarker updateVisibility()
  {
    if (((ScratchOut)getModelObject()).getSkin() == null) {
      return new ScratchOutFigure(this);
    }
    return new PlainFigure2(this);
  }

  @Override
  protected IFigure createFigure()
  {
    return updateVisibility();
  }
}
