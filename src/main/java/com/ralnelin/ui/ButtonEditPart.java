/*
 * Edit part for a button that picks one of two figures by skin, parses its text as button-styled
 * text, and applies icon, style and alignment from the model to the figure. The icon path loads a
 * sized, optionally rotated image through the resource manager and gives it to the figure. It then
 * releases the image held before and keeps the new descriptor in iconImage. Icon, rotation, style
 * and alignment notifications are handled here; everything else goes to the superclass.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Button;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.DeviceResourceException;

public class ButtonEditPart extends WidgetEditPart {

  /**
   * Descriptor of the image this part created in the resource manager, kept so it can be destroyed
   * when replaced; null when no image is held.
   */
  private ResourceDescriptor iconImage;

  protected StyledLabelFigure updateVisibility() {
    if (((Button) getWidget()).getSkin() == null) {
      return new ButtonFigure(this);
    }
    return new StyledButtonFigure(this);
  }

  @Override
  protected void setFigureText(String text) {
    StyledLabelFigure f = (StyledLabelFigure) getFigure();
    StyledText2 styledText = TextFactory.parseStyledText(text, TextContext.BUTTON, this);
    f.setIcon(styledText);
  }
  
  /**
   * A full refresh applies the icon, then the button style, then the text alignment.
   */
  @Override
  protected void refreshAdditional() {
    disposeForegroundColor();
    disposeBackgroundColor();
    refreshBorder();
  }
  
  @Override
  public void notifyChanged(Notification notification) {
    if (notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON) {
      disposeForegroundColor();
    }
    else if (notification.getFeature() == ModelPackage.Literals.ICON_SUPPORT__ICON_ROTATION) {
      disposeForegroundColor();
    }
    else if (notification.getFeature() == ModelPackage.Literals.BUTTON__STYLE) {
      disposeBackgroundColor();
    }
    else if (notification.getFeature() == ModelPackage.Literals.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT) {
      refreshBorder();
    }
    else {
      super.notifyChanged(notification);
    }
  }
  
  private void refreshBorder() {
    StyledLabelFigure figure = (StyledLabelFigure) getFigure();
    figure.setTextAlignment(((Button) getWidget()).getTextAlignment()); 
  }
  
  /**
   * Pushes the model's button style to the figure, then recomputes the figure size.
   */
  private void disposeBackgroundColor() {
    StyledLabelFigure styledFigure = (StyledLabelFigure) getFigure();
    styledFigure.setButtonStyle(((Button) getWidget()).getStyle());
    updateFigureSize();
  }
  
  /**
   * Resolves the icon: no icon, no sized descriptor, or a failed create each leave the figure with
   * a null icon.
   */
  private void disposeForegroundColor() {
    ResourceDescriptor newDesc = null;
    IconDesc desc = ((Button) getWidget()).getIcon();
    if (desc != null) {
      newDesc = ScreenUtils.getSizedIcon(this, desc);
    }

    if (newDesc != null) {
      // Rotation is applied only when non-zero; e.g. 90 yields a rotated descriptor, while 0 keeps
      // the sized one.
      int degrees = ((Button) getWidget()).getIconRotation().getValue();
      if (degrees != 0) {
        newDesc = newDesc.rotate(degrees);
      }
    }
    Drawable iconFigure = null;
    if (newDesc != null) {
      try {
        // The image from create is owned by the resource manager and needs a matching destroy
        // later, which is why its descriptor is stored.
        iconFigure = (Drawable) getResourceManager().create(newDesc);
      }
      catch (DeviceResourceException e) {
        UIPlugin.logError(e);
        // Clearing the descriptor on failure keeps iconImage from naming an image that was never
        // created, so destroy is never called for it.
        newDesc = null;
      }
    }
    StyledLabelFigure figure = (StyledLabelFigure) getFigure();
    figure.setFontStyle(iconFigure);
    // The old image is released only after the figure has been given the new one.
    disposeBorderColor();
    iconImage = newDesc;
    updateFigureSize();
  }
  
  /**
   * Destroys the held image once and nulls the field, so repeated calls do nothing.
   */
  private void disposeBorderColor() {
    if (iconImage != null) {
      getResourceManager().destroy(iconImage);
      iconImage = null;
    }
  }

  @Override
  protected IFigure createFigure() {
    return updateVisibility();
  }
}
