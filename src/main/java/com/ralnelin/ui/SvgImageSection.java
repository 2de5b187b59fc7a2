/*
 * Property section for one selected object that adapts to SVGImage, with a label for the image
 * location and buttons for Change Image, two flips and Rotate. Each flip or rotate listener raises
 * one request flag and commits, while Change Image runs an action directly. applyChanges builds a
 * CompoundCommand for the first raised flag over all selected objects and runs it on the editor
 * command stack. refreshControls clears the flags and reloads the item states from the model.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.SVGImage;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * {@link PropertySection} implementation for {@link SVGImage}
 */
public class SvgImageSection extends PropertySection
{
  private CLabel label;

  private ToolItem changeImageItem, flipHorizontalItem, flipVerticalItem, rotateItem;

  /**
   * Raised by the flip and rotate listeners; applyChanges checks them in the order rotate,
   * horizontal, vertical and acts only on the first one set.
   */
  boolean rotateRequested, flipHorizontalRequested, flipVerticalRequested;

  public SvgImageSection()
  {
  }

  @Override
  public String getLabelText()
  {
    return "SVG Image:";
  }

  @Override
  public void createControls(Composite parent)
  {
    FormToolkit toolkit = getManagedForm().getToolkit();

    this.label = new CLabel(parent, SWT.SINGLE);
    toolkit.adapt(label, false, false);
    GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(label);

    ToolBar toolbar = createToolBar(parent);

    this.changeImageItem = new ToolItem(toolbar, SWT.PUSH);
    changeImageItem.setToolTipText("Change Image");
    {
      Image image = getImage("open");
      changeImageItem.setImage(image);
    }
    changeImageItem.addSelectionListener(new ChangeImageListener(this));

    this.flipHorizontalItem = new ToolItem(toolbar, SWT.CHECK);
    flipHorizontalItem.setToolTipText("Flip Horizontally");
    flipHorizontalItem.setImage(getImage("flip-horizontally")); //$NON-NLS-1$
    flipHorizontalItem.addSelectionListener(new FlipHorizontalListener(this));

    this.flipVerticalItem = new ToolItem(toolbar, SWT.CHECK);
    flipVerticalItem.setToolTipText("Flip Vertically");
    flipVerticalItem.setImage(getImage("flip-vertically")); //$NON-NLS-1$
    flipVerticalItem.addSelectionListener(new FlipVerticalListener(this));

    this.rotateItem = new ToolItem(toolbar, SWT.PUSH);
    rotateItem.setToolTipText("Rotate 90\u00b0");
    {
      Image image = getImage("rotate"); //$NON-NLS-1$
      rotateItem.setImage(image);
    }
    rotateItem.addSelectionListener(new RotateListener(this));
  }

  @Override
  protected void refreshControls(Object input)
  {
    SVGImage img = (SVGImage) WidgetUtils.adapt(input, SVGImage.class);
    label.setText(formatLabel(ScreenUtils.getSvgLocation(img)));

    // Cleared on refresh so a stale request cannot steer the next commit.
    rotateRequested = false;
    flipHorizontalRequested = flipVerticalRequested = false;
    flipHorizontalItem.setSelection(img.isHFlip());
    flipVerticalItem.setSelection(img.isVFlip());

    // Change Image is enabled only when the selection is itself an SVGImage rather than another
    // object that adapts to one.
    changeImageItem.setEnabled(img == input);
    {
      // Rotate and both flips are enabled only when the image has a non-null src.
      boolean canEdit = img.getSrc() != null;
      rotateItem.setEnabled(canEdit);
      flipHorizontalItem.setEnabled(canEdit);
      flipVerticalItem.setEnabled(canEdit);
    }
  }

  @Override
  protected void applyChanges()
  {
    if (rotateRequested)
    {
      CompoundCommand command = new CompoundCommand();

      Object[] al = getSelectedObjects();

      for (int i = 0; i < al.length; i++)
      {
        SVGImage p = (SVGImage) WidgetUtils.adapt(al[i], SVGImage.class);
        // Each rotation subtracts 90 degrees, and adding 360 first keeps the sum non-negative.
        // Example: 0 gives (0 + 270) % 360 = 270, 90 gives 0, and 270 gives 180.
        int v = (p.getRotation().getValue() + 360 - 90) % 360;
        Rotation90 r = Rotation90.get(v);
        command.add(new SetValueCommand(p, ModelPackage.Literals.ROTATION_SUPPORT__ROTATION, r));
      }

      command.setLabel("Rotate");
      getPropertiesForm().getCommandStack2().execute(command);
    }
    else if (flipHorizontalRequested)
    {
      CompoundCommand command = new CompoundCommand();
      // The check item has already toggled when the listener fires, so its selection is the new
      // flip value for every selected image.
      Boolean flip = flipHorizontalItem.getSelection();

      Object[] al = getSelectedObjects();

      for (int i = 0; i < al.length; i++)
      {
        SVGImage p = (SVGImage) WidgetUtils.adapt(al[i], SVGImage.class);
        command.add(new SetValueCommand(p, ModelPackage.Literals.FLIP_SUPPORT__HFLIP, flip));
      }

      command.setLabel("Flip Horizontally");
      getPropertiesForm().getCommandStack2().execute(command);
    }
    else if (flipVerticalRequested)
    {
      CompoundCommand command = new CompoundCommand();
      // Same as the horizontal branch, using the vertical item and the VFLIP feature.
      Boolean flip = flipVerticalItem.getSelection();

      Object[] al = getSelectedObjects();

      for (int i = 0; i < al.length; i++)
      {
        SVGImage p = (SVGImage) WidgetUtils.adapt(al[i], SVGImage.class);
        command.add(new SetValueCommand(p, ModelPackage.Literals.FLIP_SUPPORT__VFLIP, flip));
      }

      command.setLabel("Flip Vertically");
      getPropertiesForm().getCommandStack2().execute(command);
    }
  }

  @Override
  protected boolean isApplicable(Object[] array)
  {
    return array.length == 1 && WidgetUtils.adapt(array[0], SVGImage.class) != null;
  }
}
