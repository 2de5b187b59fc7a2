/*
 * Base for edit parts whose figure is an IconLabelFigure and whose widget supports an icon, an
 * icon position and a text alignment. Text becomes styled text in the OTHER context. Icon and
 * rotation changes reload the image through the resource manager, while position and alignment
 * changes are copied to the figure. A full refresh runs all three in that order. Subclasses supply
 * createFigure, which must return an IconLabelFigure because every method here casts to it.
 */
package com.ralnelin.ui;

import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconPositionSupport;
import com.ralnelin.model.IconSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.DeviceResourceException;

abstract class IconWidgetEditPart extends WidgetEditPart {

  /**
   * Descriptor of the image this part created and must later destroy; null while none is held.
   */
  private ResourceDescriptor iconImage;

  @Override
  protected void setFigureText(String text) {
    IconLabelFigure f = (IconLabelFigure) getFigure();
    StyledText2 styledText = TextFactory.parseStyledText(text, TextContext.OTHER, this);
    f.setLabel(styledText);
  }
  
  @Override
  protected void refreshAdditional() {
    disposeBackgroundColor();
    refreshBorder();
    updateVisibility();
  }
  
  @Override
  public void notifyChanged(Notification notification) {
    if (notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON) {
      disposeBackgroundColor();
    }
    else if (notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON_ROTATION) {
      disposeBackgroundColor();
    }
    else if (notification.getFeature() == ModelPackage.Literals.ICON_POSITION_SUPPORT__ICON_POSITION) {
      refreshBorder();
    }
    else if (notification.getFeature() == ModelPackage.Literals.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT) {
      updateVisibility();
    }
    else {
      super.notifyChanged(notification);
    }
  }
  
  /**
   * Private, so a subclass method with the same name does not override it; it copies the text
   * alignment only and does not update the size.
   */
  private void updateVisibility() {
    IconLabelFigure figure = (IconLabelFigure) getFigure();
    figure.setAlignment(((TextAlignmentSupport) getWidget()).getTextAlignment());
  }
  
  /**
   * Copies the icon position, then recomputes the figure size.
   */
  private void refreshBorder() {
    IconLabelFigure figure = (IconLabelFigure) getFigure();
    figure.setPosition(((IconPositionSupport) getWidget()).getIconPosition()); 
    updateFigureSize();
  }
  
  /**
   * No icon, no sized descriptor, or a failed create each leave the figure with a null icon and
   * iconImage null.
   */
  private void disposeBackgroundColor() {
    ResourceDescriptor newDesc = null;
    IconDesc desc = ((IconSupport) getWidget()).getIcon();
    if (desc != null) {
      newDesc = ScreenUtils.getSizedIcon(this, desc);
    }

    if (newDesc != null) {
      // Only a non-zero rotation yields a new descriptor; e.g. 180 rotates, while 0 keeps the
      // sized one.
      int degrees = ((IconSupport) getWidget()).getIconRotation().getValue();
      if (degrees != 0) {
        newDesc = newDesc.rotate(degrees);
      }
    }

    Drawable iconFigure = null;
    if (newDesc != null) {
      try {
        iconFigure = (Drawable) getResourceManager().create(newDesc);
      }
      catch (DeviceResourceException e) {
        UIPlugin.logError(e);
        // Dropping the descriptor after a failure keeps destroy from later being called on an
        // image that was never created.
        newDesc = null;
      }
    }
    IconLabelFigure figure = (IconLabelFigure) getFigure();
    figure.setIcon(iconFigure);
    // The previous image is destroyed only after the figure holds the new one; then the new
    // descriptor takes its place.
    disposeForegroundColor();
    iconImage = newDesc;
    updateFigureSize();
  }
  
  /**
   * Destroys the held image once and nulls the field, so a second call does nothing.
   */
  private void disposeForegroundColor() {
    if (iconImage != null) {
      getResourceManager().destroy(iconImage);
      iconImage = null;
    }
  }
}
