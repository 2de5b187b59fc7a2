/*
 * Shows the editor's selection as a form of property sections. The constructor builds the form,
 * creates every section with its control hidden, and registers on the editor's command stack.
 * setInput turns edit parts into model objects and rejects unsupported selections. refresh2 then
 * sets the header title and image, passes the objects to the form, shows only the applicable
 * sections and reflows. refresh2 also runs after each command stack change, until dispose removes
 * the listener.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Master;
import com.ralnelin.model.RulerGuide;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.WidgetNames;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackEventListener;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Show user a set of sections. Each section is designed for a group of properties.
 * All properties are related to the same selection.
 */
class PropertiesViewer extends Viewer {

   /**
    * Shared empty selection for no input and for unsupported selections.
    */
   private static final Object[] EMPTY_ARRAY = new Object[0];

   private final PropertiesForm form;
   private final CommandStack commandStack;
   private final CommandStackEventListener commandStackListener
         = new PropertiesStackListener(this);
   /**
    * Raw selection as given; the title uses its length for the object count.
    */
   private Object[] input; // set by callers
   private Object[] selectedObjects = EMPTY_ARRAY; // normalized version
   /**
    * sections and sectionControls are parallel lists: index i in one matches index i in the other,
    * which setSectionVisible relies on.
    */
   private final List sections = new ArrayList();
   private final List sectionControls = new ArrayList();

   public PropertiesViewer(Composite parent, ScreenEditor editor) {
      this.form = new PropertiesForm(parent, editor, true);
      this.commandStack = editor.getEditDomain().getCommandStack();
      createSections();
      commandStack.addCommandStackEventListener(commandStackListener);
   }

   /**
    * Creation order is display order, because PropertiesLayout places the body's children in child
    * order.
    */
   private void createSections() {
      addSection(new NameSection());
      addSection(new RulerGuidePositionSection());
      addSection(new ScreenSelectionSection());
      addSection(new TextAlignSection());
      addSection(new ShapeTypeSection());
      addSection(new LineStyleSection());
      addSection(new CurlyBracePositionSection());
      addSection(new TooltipPositionSection());

      addSection(new ChartTypeSection());
      addSection(new WindowButtonsSection());

      addSection(new TabsSection());
      addSection(new ScrollbarSection());
      addSection(new TextSection());
      addSection(new SingleColorSection());
      addSection(new DualColorSection());
      addSection(new ValueSection());
      addSection(new LabelRotationSection());
      addSection(new IconPropertySection());
      addSection(new IconPositionSection());
      addSection(new FontSection2());
      addSection(new ThemeSection());
      addSection(new ThemeLinkSection());
      addSection(new StateSection());
      addSection(new ImagePropertySection());
      addSection(new SvgImageSection());
      addSection(new LinkTargetSection());

      addSection(new PositionSizeSection());

      // Runs after every section exists, so the widest title across all sections is known.
      equalizeWidths();
   }

   /**
    * Passes the widest preferred title width to every part, e.g. titles of 60 and 85 px give 85
    * for all.
    */
   private void equalizeWidths() {
      int maxWidth = 0;
      for (Iterator iter = sections.iterator(); iter.hasNext();) {
         FormPartWithControls part = ((FormPartWithControls) iter.next());
         Control control = part.getTitleControl();
         maxWidth = Math.max(maxWidth, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
      }
      for (Iterator iter = sections.iterator(); iter.hasNext();) {
         FormPartWithControls part = ((FormPartWithControls) iter.next());
         part.setState(maxWidth);
      }
   }

   private void addSection(FormPartWithControls part) {
      sections.add(part);
      form.addPart(part);
      Control c = part.createControl(form.getForm().getBody());
      sectionControls.add(c);
      // Hidden, so an unused section takes no space in PropertiesLayout until refresh2 shows it.
      c.setVisible(false); // hidden until an input shows it
   }

   @Override
   public Control getControl() {
      return form.getForm();
   }

   @Override
   public Object getInput() {
      return input;
   }

   @Override
   public ISelection getSelection() {
      return StructuredSelection.EMPTY;
   }

   @Override
   public void refresh() {
      // Re-normalizes the same raw input and refreshes.
      setInput(input);
   }

   @Override
   public void setInput(Object input) {
      this.input = (Object[]) input;
      // convert editparts to model objects
      selectedObjects = new Object[this.input.length];
      // A single object that is not an EObject, or that sits inside a Master, empties the whole
      // selection, so mixed selections show no sections.
      if (this.input.length > 0) {
         for (int i = 0; i < this.input.length; i++) {
            Object input2 = this.input[i];
            if (input2 instanceof EditPart) {
               input2 = ((EditPart) input2).getModel();
            }

            if (!(input2 instanceof EObject)) {
               // don't support non-instances of EObject
               selectedObjects = EMPTY_ARRAY;
               break;
            }

            if (((EObject) input2).eContainer() instanceof Master) {
               // don't display properties of contents of master
               selectedObjects = EMPTY_ARRAY;
               break;
            }

            selectedObjects[i] = input2;
         }
      }
      refresh2();
   }

   /**
    * Labels are deduplicated: two widgets with the same default name give that name plus " (2
    * objects)". Differing labels give the generic text.
    */
   private String getTitle() {
      if (selectedObjects.length == 0) {
         return null;
      }
      // determine the names of selected objects
      Set labels = new HashSet(selectedObjects.length);
      for (int i = 0; i < selectedObjects.length; i++) {
         labels.add(getLabel(selectedObjects[i]));
      }
      String title;
      if (labels.size() == 1) {
         title = (String) labels.iterator().next();
      } else {
         // use a generic name
         title = "Multiple selection";
      }
      if (input.length > 1) {
         // indicate number of objects in selection
         title += " (" + input.length + " objects)";
      }
      return title;
   }

   /**
    * Returns the Screen image for a single screen, or the class image when all selected widgets
    * share one EClass; otherwise it returns null.
    */
   private Image getTitleImage() {
      if (selectedObjects.length == 0) {
         return null;
      }

      // check whether we have a single selected screen
      if (selectedObjects.length == 1 && selectedObjects[0] instanceof Screen) {
         return UIPlugin.getInstance().getEditorSupport().getImage("Screen"); //$NON-NLS-1$
      }

      // check whether we have only widgets
      for (int i = 0; i < selectedObjects.length; i++) {
         if (!(selectedObjects[i] instanceof Widget)) {
            // not a widget or screen
            return null;
         }
      }

      // check whether we have widgets of the same type
      EClass eClass = getEClass((Widget) selectedObjects[0]);
      for (int i = 1; i < selectedObjects.length; i++) {
         if (eClass != getEClass((Widget) selectedObjects[i])) {
            // not the same type
            return null;
         }
      }

      return UIPlugin.getInstance().getEditorSupport().getImage(eClass);
   }

   private static EClass getEClass(Widget widget) {
      if (widget instanceof Master) {
         Widget firstChild = WidgetUtils.getSingleWidget((Master) widget);
         if (firstChild != null) {
            return firstChild.eClass();
         }
      }
      return widget.eClass();
   }

   private String getLabel(Object object) {
      if (object instanceof Widget) {
         // use a default name for this widget type
         return WidgetNames.getDefaultName((Widget) object);
      }
      if (object instanceof RulerGuide) {
         return "Ruler Guide";
      }
      if (object instanceof Screen) {
         return "Screen";
      }
      return null;
   }

   /**
    * Updates the form header and the visibility of the sections for the current selection.
    */
   final void refresh2() {
      // Command stack events can arrive after the form is gone, so the refresh is logged and
      // skipped.
      if (getControl() == null || getControl().isDisposed()) {
         Exception exc = new Exception("Form is disposed on refresh. Ignoring.");
         UIPlugin.logError(exc);
         return;
      }

      Image titleImage = getTitleImage();
      // A disposed image cannot be set on the form, so the header shows none.
      if (titleImage != null && titleImage.isDisposed()) {
         titleImage = null;
      }
      form.getForm().setImage(titleImage);
      form.getForm().setText(StringUtil.nullToEmpty(getTitle()));

      // Parts receive the new selection before each one is asked whether it applies.
      form.setInput(selectedObjects);
      int i = 0;
      for (Iterator iter = sections.iterator(); iter.hasNext();) {
         FormPartWithControls part = (FormPartWithControls) iter.next();
         setSectionVisible(i, part.isApplicable());
         i++;
      }
      reflow();
   }

   public void reflow() {
      // A second reflow is needed when the first one shows or hides the vertical scrollbar,
      // because the client width, and with it the wrapped heights, change.
      boolean vertical = hasVerticalScrollbar();
      form.reflow(true);
      if (vertical != hasVerticalScrollbar()) {
         form.reflow(true);
      }
   }

   private boolean hasVerticalScrollbar() {
      return form.getForm().getVerticalBar() != null &&
            form.getForm().getVerticalBar().isVisible();
   }

   private void setSectionVisible(int index, boolean visible) {
      Control section = (Control) sectionControls.get(index);
      section.setVisible(visible);
   }

   @Override
   public void setSelection(ISelection selection, boolean reveal) {
      // ignore
   }

   public void dispose() {
      // Detach first so later command stack changes no longer refresh a disposed form.
      commandStack.removeCommandStackEventListener(commandStackListener);
      if (form != null) {
         form.dispose();
      }
   }

   public void commit() {
      // Passes true to ManagedForm.commit, the flag it documents as form save.
      form.commit(true);
   }

   public void setFocus() {
      form.setFocus();
   }

   public void contributeToStatusLine(IStatusLineManager statusLine) {
      // PropertiesForm uses this manager for setMessage and setErrorMessage.
      form.setStatusLineManager(statusLine);
   }

}
