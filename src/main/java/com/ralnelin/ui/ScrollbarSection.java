/*
 * Property section for the vertical scrollbar of widgets that adapt to VerticalScrollbarSupport.
 * It adds a check item that turns the scrollbar on or off alongside ValueSection's slider.
 * ScrollbarToggleListener sets toggleRequested and commits. applyChanges then writes the item's
 * state to every selected object in one CompoundCommand and passes any other commit to
 * ValueSection.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ValueSupport;
import com.ralnelin.model.VerticalScrollbarSupport;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * {@link PropertySection} implementation for {@link VerticalScrollbarSupport}
 */
public class ScrollbarSection extends ValueSection
{
  private ToolItem toggleItem;

  /**
   * Chooses between the toggle command and ValueSection's change in applyChanges; cleared on each
   * refresh.
   */
  boolean toggleRequested;

  public ScrollbarSection()
  {
  }

  @Override
  public String getLabelText()
  {
    return "Scrollbar:";
  }

  @Override
  public void createControls(Composite parent)
  {
    // The toolbar is created before super.createControls, so the toggle comes before the inherited
    // controls in the parent.
    ToolBar toolbar = createToolBar(parent);

    this.toggleItem = new ToolItem(toolbar, SWT.CHECK);
    toggleItem.setToolTipText("Toggle Scollbar");
    {
      Image image = getImage("vscrollbar"); //$NON-NLS-1$
      toggleItem.setImage(image);
    }
    toggleItem.addSelectionListener(new ScrollbarToggleListener(this));

    super.createControls(parent);

    slider.setToolTipText("Value");
  }

  @Override
  protected void refreshControls(Object input)
  {
    boolean visible = ((VerticalScrollbarSupport) WidgetUtils.adapt(input, VerticalScrollbarSupport.class)).isVerticalScrollbar();

    toggleItem.setSelection(visible);
    // Reset so that a later slider commit is not taken for a toggle.
    toggleRequested = false;

    // Only a widget with a value has one for the slider; for the others the slider stays hidden.
    boolean hasValue = WidgetUtils.adapt(input, ValueSupport.class) != null;
    if (hasValue)
      super.refreshControls(input);

    // Example: scrollbar on but no ValueSupport gives true && false, so the slider is hidden.
    slider.setVisible(visible && hasValue);
  }

  @Override
  protected void applyChanges()
  {
    if (toggleRequested)
    {
      // The check item has already changed state when the listener fires, so its selection is the
      // new value.
      Boolean value = toggleItem.getSelection();
      CompoundCommand command = new CompoundCommand();
      Object[] al = getSelectedObjects();

      for (int i = 0; i < al.length; i++)
      {
        VerticalScrollbarSupport container = (VerticalScrollbarSupport) WidgetUtils.adapt(al[i], VerticalScrollbarSupport.class);
        command.add(new SetValueCommand(container, ModelPackage.Literals.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR, value));
      }

      command.setLabel("Change Scrollbar Property");
      getPropertiesForm().getCommandStack2().execute(command);
    }
    else
    {
      super.applyChanges();
    }
  }

  @Override
  protected boolean isApplicable(Object[] array)
  {
    for (int i = 0; i < array.length; i++)
    {
      if (WidgetUtils.adapt(array[i], VerticalScrollbarSupport.class) == null)
      {
        return false;
      }
    }
    return true;
  }
}
