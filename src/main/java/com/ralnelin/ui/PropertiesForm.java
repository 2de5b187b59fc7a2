package com.ralnelin.ui;

import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.forms.ManagedForm;

/**
 * <p>
 * Form for {@link PropertiesViewer}.
 * </p>
 */
@SuppressWarnings({ "restriction", "deprecation" })
public class PropertiesForm extends ManagedForm {

   private final ScreenEditor editor;

   /**
    * The font metrics information, cached to compute row heights.
    */
   private FontMetrics fontMetrics;

   // Flag to indicate that the input is being changed. 
   private boolean inputChanging;

   // Control to given focus once an input change ends
   private Control pendingFocusControl;

   // The last trigger time for a selection change
   private long lastSelectionTime;

   protected Layout createLayout() {
      // Stacks the visible sections vertically.
      return new PropertiesLayout();
   }

   protected void configureLayout(Layout layout) {
      PropertiesLayout propertiesLayout = (PropertiesLayout) layout;
      // Margins are 5 px at the sides and 4 px at top and bottom, with no gap between sections.
      propertiesLayout.marginWidth = 5;
      propertiesLayout.marginHeight = 4;
      propertiesLayout.spacing = 0;
   }

   public PropertiesForm(Composite parent, ScreenEditor editor, boolean decorateHeader) {
      super(parent);

      // editor is assigned last, so createLayout and configureLayout must not use it.
      Layout layout = createLayout();
      configureLayout(layout);
      getForm().getBody().setLayout(layout);
      ResourceManagers.setStyleKey(getForm(), "form"); //$NON-NLS-1$
      FormLayoutWorkaround.applyLayoutWorkaround(getForm().getForm());

      if (decorateHeader) {
          getToolkit().decorateFormHeading(getForm().getForm());
          // Trims the shared form image cache after decorating the heading. It is trimmed again on
          // dispose.
          FormImagesCleaner.trimImageCache();
      }

      if (ResourceManagers.useBorderStyle()) {
          getToolkit().setBorderStyle(SWT.BORDER);
      }

      this.editor = editor;
   }

   /**
    * Marks the given control as having focus when the form is activated.
    * In this case, focus pending will be granted if a selection was made
    * very recently.
    * @param c The control that will take pending focus.
    */
   public void markFocusPending(Control c) {
      pendingFocusControl = c;
      lastSelectionTime = System.currentTimeMillis();
   }

   @Override
   public void setFocus() {
      if (!tryFocusPending()) {
         super.setFocus();
      }
   }

   // Pending focus is honored only within 200 ms of markFocusPending, and only once. Marked at
   // t=1000, a setFocus at 1150 focuses the control, while at 1250 the default focus applies.
   protected boolean tryFocusPending() {
      boolean handled = false;
      if (pendingFocusControl != null) {
         if (ResourceManagers.isFocusPendingEnabled() && !pendingFocusControl.isDisposed()
               && System.currentTimeMillis() - lastSelectionTime < 200L) {
            handled = pendingFocusControl.setFocus();
         }
         // Cleared whether or not focus was granted, so a stale control is never focused later.
         pendingFocusControl = null;
      }
      return handled;
   }

   @Override
   public void dispose() {
      super.dispose();
      FormImagesCleaner.trimImageCache();
   }

   public ScreenEditor getEditor() {
      return editor;
   }

   /**
    * Returns the command stack of the editor.
    * 
    * @return the command stack
    */
   public CommandStack getCommandStack2() {
      return editor.getEditDomain().getCommandStack();
   }

   /**
    * Returns the font metrics for the font used in this form.
    * 
    * @return the font metrics
    */
   public FontMetrics getFontMetrics() {
      // Computed once on first use and then reused for later row heights.
      if (fontMetrics == null) {
         fontMetrics = computeFontMetrics();
      }
      return fontMetrics;
   }

   /**
    * Computes the font metrics information for this form.
    * 
    * @return the font metrics for the font used in this form
    */
   private FontMetrics computeFontMetrics() {
      // The GC must be disposed. The returned metrics stay usable afterwards.
      GC gc = new GC(getForm());
      fontMetrics = gc.getFontMetrics();
      gc.dispose();
      return fontMetrics;
   }

   @Override
   public boolean setInput(Object input) {
      // True while the parts receive the input, so they can tell programmatic updates from user
      // edits. The finally block resets it even if super throws.
      inputChanging = true;
      try {
         boolean result = super.setInput(input);
         // Clear the error message.
         setErrorMessage(null);
         return result;
      } finally {
         inputChanging = false;
      }
   }

   /**
    * Return the input changing flag. This flag is set to
    * true during a call to setInput().
    * @return the input changing flag
    */
   public boolean isInputChanging() {
      return inputChanging;
   }

   private IStatusLineManager statusLineManager;

   /**
    * Shows an error message in the status line.
    */
   public void setErrorMessage(String errorMessage) {
      // Messages are dropped until a status line manager is set.
      if (statusLineManager != null) {
         statusLineManager.setErrorMessage(errorMessage);
      }
   }

   /**
    * Shows a message in the status line.
    */
   public void setMessage(String message) {
      if (statusLineManager != null) {
         statusLineManager.setMessage(message);
      }
   }

   /**
    * Sets the status line manager used for messages.
    */
   public void setStatusLineManager(IStatusLineManager statusLineManager) {
      this.statusLineManager = statusLineManager;
   }

}
