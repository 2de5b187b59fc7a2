/*
 * Property section that switches the shape type of every selected Shape and rotates the shapes by
 * 90 degrees. createControls builds one radio tool item per ShapeType plus a rotate push button.
 * The listeners record the user's choice in pendingType or rotatePending and then commit.
 * refreshControls reloads the type from the input, checks the matching radio item and clears
 * rotatePending. applyChanges turns the pending action into one compound command on the properties
 * form's command stack.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.Shape;
import com.ralnelin.model.ShapeType;
import com.ralnelin.ui.editors.screen.NameUtils;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ShapeTypeSection extends PropertySection {
  private static final ShapeType[] shapeTypes = ShapeType.values();

  /**
   * Parallel to shapeTypes: shapeButtons[i] is the radio item for shapeTypes[i].
   */
  private ToolItem[] shapeButtons = new ToolItem[shapeTypes.length];

  private ToolBar rotateBar;
  private ToolItem rotateButton;

  /**
   * selectedType is the type last read from the model. pendingType is the type chosen in the
   * toolbar, and it equals selectedType until a button is pressed.
   */
  ShapeType selectedType;
  ShapeType pendingType;

  /**
   * Set by RotateSelectionListener before it commits. applyChanges checks this flag first, so a
   * rotation never also changes the type.
   */
  boolean rotatePending;

  public String getLabelText() {
    return "Shape:";
  }

  @Override
  public void createControls(Composite parent) {
    ToolBar toolBar = createToolBar(parent);
    for (int i = 0; i < shapeTypes.length; i++) {
      final ShapeType shapeType = shapeTypes[i];
      ToolItem button = new ToolItem(toolBar, SWT.RADIO);
      button.setToolTipText(typeLabel(shapeType));
      button.setImage(getImage("shape-" + shapeType.getLiteral()));
      button.addSelectionListener(new ShapeTypeSelectionListener(this, shapeType));
      shapeButtons[i] = button;
    }
    rotateBar = createToolBar(parent);
    rotateButton = new ToolItem(rotateBar, SWT.PUSH);
    rotateButton.setToolTipText("Rotate 90\u00B0");
    rotateButton.setImage(getImage("rotate"));
    rotateButton.addSelectionListener(new RotateSelectionListener(this));
  }

  private static String typeLabel(ShapeType shapeType) {
    return NameUtils.splitCamelCase(shapeType.getName());
  }

  @Override
  protected void refreshControls(Object input) {
    Shape shape = (Shape)WidgetUtils.adapt(input, Shape.class);
    pendingType = selectedType = shape.getShapeType();
    for (int i = 0; i < shapeTypes.length; i++) {
      final ShapeType shapeType = shapeTypes[i];
      ToolItem button = shapeButtons[i];
      button.setSelection(selectedType == shapeType);
    }
    rotatePending = false;
    // The rotate bar is visible only when every selected object is a rotatable Shape.
    rotateBar.setVisible(allRotatable(getSelectedObjects()));
  }

  @Override
  protected void applyChanges() {
    if (rotatePending) {
      CompoundCommand cmd = new CompoundCommand();
      Object[] selectedObjects = getSelectedObjects();
      for (int i = 0; i < selectedObjects.length; i++) {
        Shape shape = (Shape)WidgetUtils.adapt(selectedObjects[i], Shape.class);
        Rotation90 oldRotation = shape.getRotation();
        Rotation90 newRotation =
            Rotation90.get((oldRotation.getValue() + 360 - 90) % 360);
        cmd.add(new SetValueCommand(shape,
            ModelPackage.Literals.ROTATION_SUPPORT__ROTATION, newRotation));
      }
      cmd.setLabel("Rotate");
      getPropertiesForm().getCommandStack2().execute(cmd);
    }
    else {
      // Every selected shape receives the same pendingType, and the changes are undone together as
      // one compound command.
      CompoundCommand cmd = new CompoundCommand();
      Object[] selectedObjects = getSelectedObjects();
      for (int i = 0; i < selectedObjects.length; i++) {
        Shape shape = (Shape)WidgetUtils.adapt(selectedObjects[i], Shape.class);
        cmd.add(new SetValueCommand(shape,
            ModelPackage.Literals.SHAPE__SHAPE_TYPE, pendingType));
      }
      cmd.setLabel("Change Shape Type");
      getPropertiesForm().getCommandStack2().execute(cmd);
    }
  }

  @Override
  protected boolean isApplicable(Object[] selectedObjects) {
    // Every selected object must adapt to Shape and have no skin; an empty selection passes.
    for (int i = 0; i < selectedObjects.length; i++) {
      Shape object = (Shape)WidgetUtils.adapt(selectedObjects[i], Shape.class);
      if (object == null) return false;
      if (object.getSkin() != null) return false;
    }
    return true;
  }

  private static boolean allRotatable(Object[] selectedObjects) {
    for (int i = 0; i < selectedObjects.length; i++) {
      Shape object = (Shape)WidgetUtils.adapt(selectedObjects[i], Shape.class);
      if (object == null) return false;
      if (!object.isRotatable()) return false;
    }
    return true;
  }
}
