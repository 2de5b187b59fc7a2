/*
 * Property section that edits one SelectionSupport object's selection index through a read-only
 * combo. refreshControls fills the combo with an empty first entry followed by the items from the
 * object's edit part, then selects the entry that matches the stored index. When the user picks an
 * entry, SelectionChangeListener commits. applyChanges then maps the combo position back to an
 * item index and executes a SetValueCommand on the properties form's command stack.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.SelectionSupport;
import com.ralnelin.ui.editors.screen.ItemsProvider;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

public class ScreenSelectionSection extends PropertySection {
  private ComboViewer comboViewer;

  @Override
  protected boolean isApplicable(Object[] selectedObjects) {
    // Only a single selected object that adapts to SelectionSupport qualifies; any other selection
    // makes the section inapplicable.
    return selectedObjects.length == 1 && WidgetUtils.adapt(
        selectedObjects[0], SelectionSupport.class) != null;
  }

  public String getLabelText() {
    return "Selection:";
  }

  @Override
  protected void createControls(Composite parent) {
    comboViewer = createComboViewer(parent, SWT.READ_ONLY);
    GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(
        comboViewer.getControl());
    comboViewer.addSelectionChangedListener(new SelectionChangeListener(this));
    comboViewer.setContentProvider(new ArrayContentProvider());
    comboViewer.setLabelProvider(new LabelProvider());
  }

  @Override
  protected void applyChanges() {
    SelectionSupport object =
        (SelectionSupport)WidgetUtils.adapt(getSelectedObjects()[0],
            SelectionSupport.class);
    // Null is stored when the combo has no selection. Otherwise combo position 0 is the empty
    // entry, so position 3 maps to item index 2 before validIndex checks it against the items.
    Integer newValue = null;
    if (!comboViewer.getSelection().isEmpty()) {
      int comboIndex;
      if (comboViewer.getControl() instanceof CCombo) {
        comboIndex = comboViewer.getCCombo().getSelectionIndex();
      }
      else {
        comboIndex = comboViewer.getCombo().getSelectionIndex();
      }
      ItemsProvider itemsProvider =
          (ItemsProvider)getPropertiesForm().getEditor().getGraphicalViewer().getEditPartRegistry().get(object);
      // With no edit part registered for the object, -1 is stored.
      newValue = itemsProvider == null ? -1
          : ScreenUtils.validIndex(itemsProvider.getItems(), comboIndex - 1);
    }
    SetValueCommand cmd =
        new SetValueCommand(object,
            ModelPackage.Literals.SELECTION_SUPPORT__SELECTION, newValue);
    cmd.setLabel("Change Selection");
    getPropertiesForm().getCommandStack2().execute(cmd);
  }

  @Override
  protected void refreshControls(Object input) {
    SelectionSupport selectable =
        (SelectionSupport)WidgetUtils.adapt(input, SelectionSupport.class);
    ItemsProvider itemsProvider =
        (ItemsProvider)getPropertiesForm().getEditor().getGraphicalViewer().getEditPartRegistry().get(selectable);
    String[] items = null;
    if (itemsProvider != null) items = itemsProvider.getItems();
    // One slot more than the items, because index 0 holds the empty entry: three items give four
    // combo entries.
    String[] names = new String[(items == null ? 0 : items.length) + 1];
    names[0] = "";
    if (items != null) System.arraycopy(items, 0, names, 1, items.length);
    setComboInput(comboViewer, names);
    int currentSelection = selectable.getSelection();
    // Stays -1 when there are no items, and the +1 offset below then selects the empty entry at
    // position 0.
    int validSelection = -1;
    if (items != null) {
      validSelection = ScreenUtils.validIndex(items, currentSelection);
    }
    if (comboViewer.getControl() instanceof CCombo) {
      comboViewer.getCCombo().select(validSelection + 1);
    }
    else {
      comboViewer.getCombo().select(validSelection + 1);
    }
  }
}
