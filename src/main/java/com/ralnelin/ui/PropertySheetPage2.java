/*
 * Property sheet page for one screen editor. It hosts a PropertiesViewer and feeds it the editor's
 * selection. createControl builds the viewer with the editor's current selection, then follows the
 * site's selection provider, which init sets to the editor's own. The workbench selectionChanged
 * overload moves a part listener to the page of the part that last sent a structured selection.
 * Global and save actions go to the editor.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISaveablePart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.part.IContributedContentsView;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * Property sheet page of a screen editor, showing its properties in a form.
 */
@SuppressWarnings("restriction")
public class PropertySheetPage2 extends Page implements IAdaptable, ISelectionChangedListener, ISaveablePart, IPropertySheetPage {

   ScreenEditor editor;
   /**
    * Null until createControl and again after dispose; every use checks for null.
    */
   PropertiesViewer viewer;

   private PropertyPartListener partListener = new PropertyPartListener(this);

   /**
    * Part whose workbench page currently holds partListener; it is null when no listener is
    * registered.
    */
   IWorkbenchPart activePart;

   public PropertySheetPage2(ScreenEditor e) {
      super();
      this.editor = e;
   }

   @Override
   public void init(IPageSite pageSite) {
      super.init(pageSite);
      IContextService service = (IContextService) pageSite.getService(IContextService.class);
      service.activateContext("com.ralnelin.ui.context"); //$NON-NLS-1$

      // Makes the site's provider the editor's, so the listener added in createControl receives
      // editor selections.
      pageSite.setSelectionProvider(editor.getSite().getSelectionProvider());
   }

   public void createControl(Composite parent) {
      this.viewer = new PropertiesViewer(parent, editor);
      // Shows the current selection at once instead of waiting for the first change event.
      setSelectionInput(editor.getGraphicalViewer().getSelection());

      getSite().getSelectionProvider().addSelectionChangedListener(this);

      PlatformUI.getWorkbench().getHelpSystem()
            .setHelp(viewer.getControl(), "com.ralnelin.ui.user_interface/properties");
   }

   public Control getControl() {
      if (viewer == null) {
         return null;
      }
      return viewer.getControl();
   }

   public void setFocus() {
      if (viewer != null) {
         viewer.setFocus();
      }
   }

   private void setSelectionInput(ISelection sel) {
      // Non-structured selections are ignored and leave the viewer's input unchanged.
      if (viewer != null && sel instanceof IStructuredSelection) {
         viewer.setInput(((IStructuredSelection) sel).toArray());
      }
   }

   public void selectionChanged(SelectionChangedEvent event) {
      setSelectionInput(event.getSelection());
   }

   @Override
   public Object getAdapter(Class key) {
      if (IContributedContentsView.class.equals(key)) {
         // Lets the Properties view report the editor as the part contributing its contents.
         return new ContributedContentsAdapter(this);
      }
      return null;
   }

   public void selectionChanged(IWorkbenchPart part, ISelection selection) {
      if (viewer == null) {
         return;
      }

      // The listener is removed from the old part's page before any new registration, so it is
      // never registered twice.
      if (activePart != null) {
         activePart.getSite().getPage().removePartListener(partListener);
         activePart = null;
      }

      // A non-structured or null selection leaves no active part and no listener.
      if (selection instanceof IStructuredSelection) {
         activePart = part;
      }

      if (activePart != null) {
         activePart.getSite().getPage().addPartListener(partListener);
      }
   }

   @Override
   public void setActionBars(IActionBars actionBars) {
      super.setActionBars(actionBars);

      // Handle global actions
      ActionRegistry actionRegistry = editor.getActionRegistry();

      // Undo, redo, save and export keys map to the editor's actions, so they keep working while
      // the Properties view is focused.
      String[] globalActionKeys = new String[] { ActionFactory.UNDO.getId(), ActionFactory.REDO.getId(),
            "com.ralnelin.ui.saveAsImage", "com.ralnelin.ui.saveAsImageToClipboard",
            "com.ralnelin.ui.exportToPdf", "com.ralnelin.ui.exportToHtml",
            ActionFactory.SAVE.getId() };

      for (int i = 0; i < globalActionKeys.length; i++) {
         String key = globalActionKeys[i];
         actionBars.setGlobalActionHandler(key, actionRegistry.getAction(key));
      }
   }

   /**
    * Lets the viewer report its messages to the status line.
    *
    * @param menuManager the menu manager (main menu bar)
    * @param toolBarManager the tool bar manager (cool bar)
    * @param statusLineManager the status line manager
    */
   @Override
   public void makeContributions(IMenuManager menuManager, IToolBarManager toolBarManager,
         IStatusLineManager statusLineManager) {
      super.makeContributions(menuManager, toolBarManager, statusLineManager);
      // Routes the viewer's form messages to this page's status line.
      viewer.contributeToStatusLine(statusLineManager);
   }

   @Override
   public void dispose() {
      // Listeners are removed before the viewer is disposed, so no late event reaches a disposed
      // form.
      getSite().getSelectionProvider().removeSelectionChangedListener(this);

      if (activePart != null) {
         activePart.getSite().getPage().removePartListener(partListener);
      }

      if (viewer != null) {
         viewer.dispose();
         viewer = null;
      }
      super.dispose();
   }

   /**
    * Commit any pending edits.
    */
   public void commit() {
      if (viewer != null) {
         viewer.commit();
      }
   }

   public void doSave(IProgressMonitor monitor) {
      editor.doSave(monitor);
   }

   public void doSaveAs() {
      editor.doSaveAs();
   }

   public boolean isDirty() {
      // Never dirty, because edits go straight to the editor's model; saving delegates to the
      // editor.
      return false;
   }

   public boolean isSaveAsAllowed() {
      return editor.isSaveAsAllowed();
   }

   @Override
   public boolean isSaveOnCloseNeeded() {
      return false;
   }

}
