/*
 * GEF factory that maps model objects to edit parts: the container passed to the constructor gets
 * a TreeContainerEditPart and any other Widget gets a WidgetEditPart2. Each part receives its
 * model before it is returned.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class WidgetEditPartFactory implements EditPartFactory {

  private final WidgetContainer widgetContainer;
  
  public WidgetEditPartFactory(WidgetContainer widgetContainer) {
    this.widgetContainer = widgetContainer;
  }
  
  @Override
  public EditPart createEditPart(EditPart context, Object model) {
    EditPart part = null;

    // The container is matched by identity, not equals, so an equal but distinct container object
    // falls through to the Widget check.
    if (model == widgetContainer) {
      part = new TreeContainerEditPart();
    } else if (model instanceof Widget) {
      part = new WidgetEditPart2();
    }
    
    // Any other model type is rejected with an IllegalArgumentException naming its class.
    if (part == null) {
      throw new IllegalArgumentException("No edit part for: "
          + model.getClass().getName());
    }

    part.setModel(model);
    return part;
  }

}
