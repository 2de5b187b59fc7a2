/*
 * Keeps an enabled flag for a toggle on the SVG-based figure. Changing the flag triggers a
 * relayout and repaint; setting the same value does nothing.
 */
package com.ralnelin.ui;

public class ToggleFigure extends SvgFigure implements ContainerFigure {

  protected boolean enabled = true;

  public ToggleFigure(ResourceEditPart editPart) {
    super(editPart);
  }

  public final void setEnabledState(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      updateLayout();
      repaint();
    }
  }
}
