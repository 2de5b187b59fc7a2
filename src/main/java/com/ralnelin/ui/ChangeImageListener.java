/*
 * Handles the Change Image button of SvgImageSection by running an SvgImageChangeAction on the
 * editor's graphical viewer for the selected object adapted to SVGImage.
 */
package com.ralnelin.ui;

import com.ralnelin.model.SVGImage;
import com.ralnelin.ui.editors.screen.actions.SvgImageChangeAction;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ChangeImageListener extends SelectionAdapter
{
  final SvgImageSection section;

  ChangeImageListener(SvgImageSection section)
  {
    this.section = section;
  }

  @Override
  public void widgetSelected(SelectionEvent e)
  {
    GraphicalViewer viewer = section.getPropertiesForm().getEditor().getGraphicalViewer();
    // SvgImageSection.isApplicable allows exactly one selected object, so index 0 covers it.
    SVGImage img = (SVGImage) WidgetUtils.adapt(section.getSelectedObjects()[0], SVGImage.class);
    SvgImageChangeAction action = new SvgImageChangeAction(viewer, img);

    action.run();
  }
}
