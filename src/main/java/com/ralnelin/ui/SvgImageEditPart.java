/*
 * Keeps an SvgImageFigure in step with an SVGImage model. refreshBorder loads the SVG source
 * through the resource manager and derives an image descriptor sized, flipped and rotated as the
 * model says. It creates the drawable and hands it to the figure with src and rotation, then
 * releases the source and the previous image. While no image is held and src is set, the part is
 * not resizable: preferred size comes from the model, and measured sizes are not stored.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.editors.screen.actions.SvgImageChangeAction;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.resource.DeviceResourceException;

public class SvgImageEditPart extends WidgetEditPart
{
  /**
   * Descriptor of the image currently created for the figure, or null; isResizable checks whether
   * it is set.
   */
  private ResourceDescriptor svgHandle;

  protected SvgImageFigure updateVisibility()
  {
    return new SvgImageFigure(this);
  }

  @Override
  protected void refreshAdditional()
  {
    refreshBorder();
  }

  @Override
  public void notifyChanged(Notification notification)
  {
    if (notification.getFeature() == ModelPackage.Literals.SVG_IMAGE__SRC) {
      refreshBorder();
    }
    else if (notification.getFeature() == ModelPackage.Literals.WIDGET__WIDTH || notification.getFeature() == ModelPackage.Literals.WIDGET__HEIGHT) {
      // A touch carries no new value, so the image is not rebuilt, but the notification still
      // reaches the superclass.
      if (!notification.isTouch()) {
        refreshBorder();
      }
      super.notifyChanged(notification);
    }
    else if (notification.getFeature() == ModelPackage.Literals.ROTATION_SUPPORT__ROTATION || notification.getFeature() == ModelPackage.Literals.FLIP_SUPPORT__HFLIP || notification.getFeature() == ModelPackage.Literals.FLIP_SUPPORT__VFLIP) {
      refreshBorder();
    }
    else {
      super.notifyChanged(notification);
    }
  }

  private void refreshBorder()
  {
    SVGImage svgImage = (SVGImage)getModelObject();
    StreamSvgDescriptor svgResource = svgImage.getSrc() == null ? null : new StreamSvgDescriptor(ScriptSourceFactory.fromURI(svgImage.getSrc()));

    Object svg = null;
    if (svgResource != null) {
      try {
        // If the source cannot be loaded, the error is logged and svg stays null, so the figure
        // gets no image and svgHandle becomes null.
        svg = getResourceManager().create(svgResource);
      }
      catch (DeviceResourceException e) {
        UIPlugin.logError(e);
      }
    }
    ResourceDescriptor resource = null;
    if (svg != null) {
      resource = svgImage.getSrc() == null ? null : buildSvgResource(svgImage, svgResource, svg);
    }
    Drawable image = null;
    if (resource != null) {
      try {
        image = (Drawable)getResourceManager().create(resource);
      }
      catch (DeviceResourceException e) {
        UIPlugin.logError(e);
        // A failed descriptor is not kept, so isResizable returns false while src is set.
        resource = null;
      }
    }
    ((SvgImageFigure)getFigure()).setImage(image);
    ((SvgImageFigure)getFigure()).setUri(svgImage.getSrc());
    ((SvgImageFigure)getFigure()).setRotation(svgImage.getRotation().getValue());

    if (svgHandle != null) {
      getResourceManager().destroy(svgHandle);
    }
    // The source is destroyed only when its create succeeded, which keeps each create paired with
    // one destroy.
    if ((svgResource != null) && (svg != null)) {
      getResourceManager().destroy(svgResource);
    }
    svgHandle = resource;
    updateFigureSize();
  }

  private ResourceDescriptor buildSvgResource(SVGImage svgImage, StreamSvgDescriptor svgResource, Object svg)
  {
    int rotation = svgImage.getRotation().getValue();

    // dimensions are swapped for 90 and 270 degree rotations
    int width = 0; int height = 0;
    // Example: a 200×100 widget at rotation 90 renders the SVG at 100×200, applies the flips, then
    // rotates it to fill 200×100.
    if ((rotation == 0) || (rotation == 180)) {
      width = svgImage.getWidth();
      height = svgImage.getHeight();
    }
    else {
      width = svgImage.getHeight();
      height = svgImage.getWidth();
    }

    ResourceDescriptor resource = ResourceDescriptor.fromScripted(svgResource, svg, width, height);
    // A null from fromScripted is returned as is, and the figure then gets no image.
    if (resource != null) {
      resource = resource.resize(width, height);
      if (svgImage.isHFlip()) resource = resource.mirror(true);
      if (svgImage.isVFlip()) resource = resource.mirror(false);
      resource = resource.rotate(rotation);
    }
    return resource;
  }

  public void runImageAction() {
    new SvgImageChangeAction(getViewer(), (SVGImage)getModelObject()).run();
  }

  @Override
  public Dimension getPreferredSize2() {
    if (!isResizable()) {
      Widget widget = (Widget)getModelObject();

      int width = widget.getWidth();
      int height = widget.getHeight();
      // A size of -1 falls back to the measured value, so width -1 with measured width 48 and
      // height 30 gives 48×30. If either stays -1, the superclass decides.
      if (width == -1) width = widget.getMeasuredWidth();
      if (height == -1) height = widget.getMeasuredHeight();
      if ((width != -1) && (height != -1)) return new Dimension(width, height);
    }
    return super.getPreferredSize2();
  }

  @Override
  protected void setMeasuredSize(Widget widget, int width, int height)
  {
    // While not resizable, measured sizes are not stored, so the values getPreferredSize2 falls
    // back on are not overwritten here.
    if (isResizable())
      super.setMeasuredSize(widget, width, height);
  }

  @Override
  public boolean isResizable()
  {
    return (svgHandle != null) || (((SVGImage)getModelObject()).getSrc() == null);
  }

  @Override
  protected void setFigureText(String text)
  {
    ((SvgImageFigure)getFigure()).setData(TextFactory.parseText(text, this));
  }

  @Override
  protected IFigure createFigure()
  {
    return updateVisibility();
  }
}
