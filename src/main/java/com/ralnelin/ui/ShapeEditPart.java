/*
 * Keeps a ShapeFigure2 in step with a Shape model. refreshAdditional pushes shape type, icon, icon
 * position, text alignment and rotation, while notifyChanged pushes only the property that changed
 * and hands any other notification to the superclass. The icon becomes a sized and optionally
 * rotated descriptor, which is created through the resource manager and set as the figure's skin.
 * Its descriptor stays in iconHandle so that it can be destroyed when the icon is replaced.
 */
package com.ralnelin.ui;

import com.ralnelin.model.IconDesc;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Shape;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.DeviceResourceException;

public class ShapeEditPart extends WidgetEditPart
{
  /**
   * Icon descriptor currently created through the resource manager, or null when there is no icon
   * or its creation failed.
   */
  private ResourceDescriptor iconHandle;

  protected ShapeFigure2 updateVisibility()
  {
    return new ShapeFigure2(this);
  }

  @Override
  protected void setFigureText(String text)
  {
    ((ShapeFigure2)getFigure()).setTextStyle(TextFactory.parseStyledText(text, TextContext.OTHER, this));
  }

  @Override
  protected void refreshAdditional()
  {
    disposeBackgroundColor();
    refreshLinks();

    disposeBorderColor();
    disposeForegroundColor();

    refreshBorder();
  }

  @Override
  public void notifyChanged(Notification notification)
  {
    if (notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON)
      refreshLinks();
    else if (notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON_ROTATION)
      refreshLinks();
    else if (notification.getFeature() == ModelPackage.Literals.ICON_POSITION_SUPPORT__ICON_POSITION)
      disposeBorderColor();
    else if (notification.getFeature() == ModelPackage.Literals.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT)
      disposeForegroundColor();
    else if (notification.getFeature() == ModelPackage.Literals.SHAPE__SHAPE_TYPE)
    {
      // Setting the shape type does not update the size on its own, so the size update follows
      // here; rotation below works the same way.
      disposeBackgroundColor();
      updateFigureSize();
    }
    else if (notification.getFeature() == ModelPackage.Literals.ROTATION_SUPPORT__ROTATION) {
      refreshBorder();
      updateFigureSize();
    }
    else
      super.notifyChanged(notification);
  }

  private void refreshBorder()
  {
    ((ShapeFigure2)getFigure()).setRotation(((Shape)getModelObject()).getRotation());
  }

  private void disposeBackgroundColor()
  {
    ((ShapeFigure2)getFigure()).setShapeType(((Shape)getModelObject()).getShapeType());
  }

  private void disposeForegroundColor() {
    ((ShapeFigure2)getFigure()).setTextAlignment(((Shape)getModelObject()).getTextAlignment());
  }

  private void disposeBorderColor() {
    ((ShapeFigure2)getFigure()).setTextPosition(((Shape)getModelObject()).getIconPosition());
    updateFigureSize();
  }

  private void refreshLinks() {
    ResourceDescriptor handle = null;

    IconDesc icon = ((Shape)getModelObject()).getIcon();
    // With no icon, or no sized icon for it, handle stays null and the figure's skin is cleared. A
    // rotation of 0 keeps the sized descriptor as is, and 90 replaces it with a rotated one.
    if (icon != null) {
      handle = ScreenUtils.getSizedIcon(this, icon);
    }
    if (handle != null) {
      int rotation = ((Shape)getModelObject()).getIconRotation().getValue();
      if (rotation != 0) {
        handle = handle.rotate(rotation);
      }
    }
    Drawable skin = null;
    if (handle != null) {
      try {
        skin = (Drawable)getResourceManager().create(handle);
      }
      catch (DeviceResourceException e) {
        // On failure the descriptor is dropped, so the figure gets no skin and nothing is kept to
        // destroy later.
        UIPlugin.logError(e);
        handle = null;
      }

    }

    ((ShapeFigure2)getFigure()).setSkin(skin);

    // The old icon is destroyed only after the figure has its new skin, so the figure never paints
    // a destroyed resource.
    removeLinkFigures();
    iconHandle = handle;
    updateFigureSize();
  }

  private void removeLinkFigures() {
    if (iconHandle != null) {
      getResourceManager().destroy(iconHandle);
      iconHandle = null;
    }
  }

  @Override
  protected IFigure createFigure()
  {
    return updateVisibility();
  }
}
