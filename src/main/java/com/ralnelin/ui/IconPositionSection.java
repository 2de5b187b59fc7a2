/*
 * Property section for the icon position of widgets that adapt to IconPositionSupport, shown as a
 * radio toolbar with one item per entry of positions. refreshControls loads the input's position
 * into initialPosition and selectedPosition and checks the matching item. IconPositionListener
 * then updates selectedPosition. applyChanges writes it to every selected object in one
 * CompoundCommand, so the whole change is undone as one step.
 */
package com.ralnelin.ui;

import com.ralnelin.model.IconPositionSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Position;
import com.ralnelin.ui.editors.screen.NameUtils;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * {@link PropertySection} implementation for {@link IconPositionSupport}
 */
public class IconPositionSection extends PropertySection
{
  /**
   * This order sets the toolbar item order and matches positionItems index for index.
   */
  private static final Position[] positions = { Position.LEFT, Position.TOP };

  private ToolItem[] positionItems = new ToolItem[IconPositionSection.positions.length];

  Position initialPosition;

  Position selectedPosition;

  public IconPositionSection()
  {
  }

  @Override
  public String getLabelText()
  {
    return "Icon Pos.:";
  }

  @Override
  public void createControls(Composite parent)
  {
    ToolBar toolbar = createToolBar(parent);

    for (int i = 0; i < IconPositionSection.positions.length; i++)
    {
      Position position = IconPositionSection.positions[i];

      ToolItem item = new ToolItem(toolbar, SWT.RADIO);
      item.setToolTipText("Position " + NameUtils.splitCamelCase(position.getName()));
      {
        // The image name joins label-icon with the position's literal.
        String name = "label-icon";
        String suffix = position.getLiteral();
        Image image = getImage(name + suffix);
        item.setImage(image);
      }
      item.addSelectionListener(new IconPositionListener(this, position));

      positionItems[i] = item;
    }
  }

  @Override
  protected void refreshControls(Object input)
  {
    IconPositionSupport support = (IconPositionSupport) WidgetUtils.adapt(input, IconPositionSupport.class);
    // Both fields start equal, so a commit only follows a click on a different item.
    initialPosition = selectedPosition = support.getIconPosition();

    for (int i = 0; i < IconPositionSection.positions.length; i++)
    {
      Position position = IconPositionSection.positions[i];
      positionItems[i].setSelection(initialPosition == position);
    }
  }

  @Override
  protected void applyChanges()
  {
    CompoundCommand command = new CompoundCommand();

    Object[] al = getSelectedObjects();

    for (int i = 0; i < al.length; i++)
    {
      IconPositionSupport support = (IconPositionSupport) WidgetUtils.adapt(al[i], IconPositionSupport.class);
      command.add(new SetValueCommand(support, ModelPackage.Literals.ICON_POSITION_SUPPORT__ICON_POSITION, selectedPosition));
    }

    command.setLabel("Change Icon Position");
    getPropertiesForm().getCommandStack2().execute(command);
  }

  @Override
  protected boolean isApplicable(Object[] array)
  {
    // Every selected object must adapt to IconPositionSupport and already have an icon; an empty
    // array passes the loop and returns true.
    for (int i = 0; i < array.length; i++)
    {
      IconPositionSupport support = (IconPositionSupport) WidgetUtils.adapt(array[i], IconPositionSupport.class);

      if (support == null)
      {
        return false;
      }
      else if (support.getIcon() == null)
      {
        return false;
      }
    }
    return true;
  }
}
