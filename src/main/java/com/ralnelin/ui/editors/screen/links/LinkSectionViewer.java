/*
 * Turns the current selection into a stack of link sections on a form. setInput unwraps edit parts
 * into model widgets and, when the selection changed, rebuild disposes the old sections and adds
 * new ones. A command stack listener added at construction and removed in dispose calls rebuild
 * after each command, so the sections follow undo and redo. Each addSection appends to both
 * sections and sectionControls, keeping the two lists in step.
 */
package com.ralnelin.ui.editors.screen.links;

import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.FormPartWithControls;
import com.ralnelin.ui.PropertiesForm;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetLinks;
import com.ralnelin.ui.WidgetUtils;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackEventListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

class LinkSectionViewer extends Viewer {

  /**
   * Returned when any element is not a widget, so rebuild then adds no sections.
   */
  private static final Widget[] EMPTY_WIDGETS = new Widget[0];

  private final PropertiesForm form;
  private final CommandStack commandStack;
  private final CommandStackEventListener stackListener = new LinkStackListener(this);

  private Object[] input;
  private Widget[] widgets;

  /**
   * Parts and their top controls are tracked separately because clearSections must both remove
   * parts from the form and dispose the controls that createControl returned.
   */
  private final List sections = new ArrayList();
  private final List sectionControls = new ArrayList();

  public LinkSectionViewer(Composite parent, ScreenEditor editor) {
    this.form = new LinkSectionForm(this, parent, editor, false);
    this.commandStack = editor.getEditDomain().getCommandStack();
    this.commandStack.addCommandStackEventListener(this.stackListener);
  }

  public Control getControl() {
    return this.form.getForm();
  }

  public Object getInput() {
    return this.input;
  }

  public ISelection getSelection() {
    return StructuredSelection.EMPTY;
  }

  public void refresh() {
    setInput(this.input);
  }

  /**
   * Measures a fixed label text once with a temporary GC, disposed in finally to free its native
   * handle, and passes that pixel width to every section so their labels line up.
   */
  private void updateSectionWidths() {
    int labelWidth = 0;
    GC gc = new GC(this.form.getForm().getBody());
    try {
      labelWidth = gc.textExtent("Selectioners:").x;
    } finally {
      gc.dispose();
    }
    Iterator iter = this.sections.iterator();
    while (iter.hasNext()) {
      ((FormPartWithControls) iter.next()).setState(labelWidth);
    }
  }

  private void addSection(FormPartWithControls section) {
    this.sections.add(section);
    this.form.addPart(section);
    Control control = section.createControl(this.form.getForm().getBody());
    this.sectionControls.add(control);
  }

  /**
   * An identical selection only refreshes titles and the form input; anything else recomputes the
   * widgets and rebuilds. The argument must be an Object array, or the cast fails.
   */
  public void setInput(Object inputObject) {
    if (isSameInput(inputObject)) {
      refreshSections();
      return;
    }
    Object[] input = (Object[]) inputObject;
    Widget[] widgets = toWidgets(input);
    this.input = input;
    this.widgets = widgets;
    rebuild();
  }

  /**
   * Takes each edit part's model and keeps it when it is a widget; one non-widget element discards
   * the whole result. Example: two edit parts whose models are widgets A and B give [A, B], while
   * [partA, someString] gives an empty array.
   */
  private Widget[] toWidgets(Object[] input) {
    Widget[] widgets = new Widget[input.length];
    if (input.length > 0) {
      for (int i = 0; i < input.length; i++) {
        Object obj = input[i];
        if ((obj instanceof EditPart)) {
          obj = ((EditPart) obj).getModel();
        }
        if (!(obj instanceof Widget)) {
          return EMPTY_WIDGETS;
        }
        widgets[i] = (Widget) obj;
      }
    }
    return widgets;
  }

  private boolean isSameInput(Object newInput) {
    Object[] oldArray = this.input;
    Object[] newArray = (Object[]) newInput;
    if (sameElements(oldArray, newArray)) {
      return true;
    }
    return false;
  }

  /**
   * Compares element by element with reference identity, so a new array holding the same objects
   * in the same order counts as the same input; a null on either side, as on the first call, never
   * matches.
   */
  private static boolean sameElements(Object[] oldArray, Object[] newArray) {
    if ((oldArray == null) || (newArray == null)) {
      return false;
    }
    if (oldArray.length != newArray.length) {
      return false;
    }

    for (int i = 0; i < newArray.length; i++) {
      if (oldArray[i] != newArray[i]) {
        return false;
      }
    }
    return true;
  }

  private boolean allSupported(Widget[] widgets) {
    if (widgets.length == 0) {
      return false;
    }
    for (int i = 0; i < widgets.length; i++) {
      if (!WidgetLinks.isLinkOnly(widgets[i])) {
        return false;
      }
    }
    return true;
  }

  void rebuild() {
    // A disposed form cannot take new sections, so the call is logged and dropped.
    if ((getControl() == null) || (getControl().isDisposed())) {
      UIPlugin.logError(new Exception("Form is disposed on refresh. Ignoring."));
      return;
    }
    clearSections();
    if (this.widgets.length == 1) {
      Widget widget = this.widgets[0];
      boolean linkOnly = WidgetLinks.isLinkOnly(widget);
      boolean itemsWithoutLink = WidgetLinks.hasItemsWithoutLink(widget);
      // For one widget, item sections come first, then the hint and the widget section when the
      // widget is link-only; several widgets get one widget section only if all are link-only.
      if (itemsWithoutLink) {
        EList items = ((ItemSupport) WidgetUtils.adapt(widget, ItemSupport.class)).getItems();
        for (int i = 0; i < items.size(); i++) {
          Item item = (Item) items.get(i);
          addSection(new ItemLinkAction(item));
        }
      }
      if (linkOnly) {
        if (itemsWithoutLink) {
          addSection(new LinkHintFormPart());
        }
        addSection(new WidgetLinkAction(this.widgets));
      }
    } else if ((allSupported(this.widgets))) {
      addSection(new WidgetLinkAction(this.widgets));
    }
    if (!this.sections.isEmpty()) {
      updateSectionWidths();
    }
    // A second reflow is needed when the first one toggled the vertical scrollbar
    boolean hadVerticalScrollbar = hasVerticalScrollbar();
    this.form.reflow(true);
    if (hadVerticalScrollbar != hasVerticalScrollbar()) {
      this.form.reflow(true);
    }
    this.form.setInput(this.widgets);
  }

  public void reflowForScrollbar() {
    boolean hadVerticalScrollbar = hasVerticalScrollbar();
    this.form.reflow(true);
    if (hadVerticalScrollbar != hasVerticalScrollbar()) {
      this.form.reflow(true);
    }
  }

  /**
   * A null vertical bar, as for a form without a vertical scroll style, counts as no scrollbar.
   */
  private boolean hasVerticalScrollbar() {
    return (this.form.getForm().getVerticalBar() != null) && (this.form.getForm().getVerticalBar().isVisible());
  }

  /**
   * Keeps existing sections and pushes the widgets to the form again, then resets each Label or
   * CLabel title to the section's current title, with null shown as empty.
   */
  private void refreshSections() {
    this.form.setInput(this.widgets);
    Iterator iter = this.sections.iterator();
    while (iter.hasNext()) {
      FormPartWithControls section = (FormPartWithControls) iter.next();
      String title = StringUtil.nullToEmpty(section.getTitle());
      Control control = section.getTitleControl();
      if ((control instanceof Label)) {
        ((Label) control).setText(title);
      } else if ((control instanceof CLabel)) {
        ((CLabel) control).setText(title);
      }
    }
  }

  /**
   * Removes each part from the form before disposing it, then disposes the recorded controls; both
   * lists end empty.
   */
  private void clearSections() {
    Iterator iter = this.sections.iterator();
    while (iter.hasNext()) {
      FormPartWithControls section = (FormPartWithControls) iter.next();
      this.form.removePart(section);
      section.dispose();
    }
    this.sections.clear();

    iter = this.sectionControls.iterator();
    while (iter.hasNext()) {
      Control control = (Control) iter.next();
      control.dispose();
    }
    this.sectionControls.clear();
  }

  public void setSelection(ISelection selection, boolean reveal) {
  }

  public void dispose() {
    this.commandStack.removeCommandStackEventListener(this.stackListener);
    if (this.form != null) {
      this.form.dispose();
    }
  }

  public void commit() {
    this.form.commit(true);
  }

  public void giveFocus() {
    this.form.setFocus();
  }
}
