/*
 * Hosts story editor pages that share one edit domain, one viewer manager and one action registry,
 * and keeps registered actions current. Actions are tracked by id in three lists, each refreshed
 * on its own trigger: stack actions after each command stack change, property actions whenever a
 * part property change is fired, and selection actions when the workbench selection changes while
 * this editor is active. init subscribes to the command stack and selection service, then calls
 * initialize, which builds the pages and refreshes property and stack actions; dispose removes
 * those subscriptions. Subclasses must set the edit domain before init, which reads the command
 * stack from it.
 */
package com.ralnelin.ui.editors.story;

import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.ViewerManager;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackEvent;
import org.eclipse.gef.commands.CommandStackEventListener;
import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

public abstract class BaseStoryMultiPageEditor extends MultiPageEditorPart implements
    CommandStackEventListener, ISelectionListener {

  private DefaultEditDomain editDomain;

  private DelegatingActionRegistry actionRegistry;

  private ViewerManager viewerManager;

  /**
   * These lists hold action registry keys, not actions; subclasses fill them through the getters,
   * and updateActions looks each key up.
   */
  private List selectionActions = new ArrayList();
  private List stackActions = new ArrayList();
  private List propertyActions = new ArrayList();

  protected void addPartPage(IEditorPart part, IEditorInput input) {
    try {
      addPage(part, input);
    } catch (PartInitException e) {
      UIPlugin.showError(e);
    }
    setPageText(getPageCount() - 1, part.getTitle());
  }

  @Override
  public final void stackChanged(CommandStackEvent event) {
    // Only post-change events trigger an update, so actions see the stack after the command has
    // executed, been undone or been redone.
    if (event.isPostChangeEvent()) {
      updateStackActions(event);
    }
  }

  public void updateStackActions(EventObject event) {
    updateActions(stackActions);
  }

  protected abstract void initPages();

  @Override
  public void dispose() {
    // Listeners are removed first so that no stack or selection event reaches the registry after
    // it is disposed below.
    getCommandStack().removeCommandStackEventListener(this);
    // Remove this from the SelectionService
    getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
    getEditDomain().setActiveTool(null);
    getActionRegistry().dispose();
    super.dispose();
  }

  @Override
  protected void firePropertyChange(int property) {
    super.firePropertyChange(property);

    updateActions(propertyActions);
  }

  /**
   * Created lazily on first use, so pages and subclasses share one instance however early they ask
   * for it.
   */
  public DelegatingActionRegistry getActionRegistry() {
    if (this.actionRegistry == null) {
      this.actionRegistry = new DelegatingActionRegistry();
    }
    return this.actionRegistry;
  }

  @Override
  public Object getAdapter(Class type) {
    if (type == IPropertySheetPage.class) {
      PropertySheetPage psPage = new PropertySheetPage();
      // The undoable root entry runs property edits as commands on the shared stack, so they can
      // be undone and they mark the editor dirty.
      psPage.setRootEntry(new UndoablePropertySheetEntry(getCommandStack()));
      return psPage;
    }
    if (type == CommandStack.class) {
      return getCommandStack();
    }
    if (type == ActionRegistry.class) {
      return getActionRegistry();
    }
    return super.getAdapter(type);
  }

  protected CommandStack getCommandStack() {
    return getEditDomain().getCommandStack();
  }

  protected DefaultEditDomain getEditDomain() {
    return this.editDomain;
  }

  protected List getPropertyActions() {
    return this.propertyActions;
  }

  protected List getSelectionActions() {
    return this.selectionActions;
  }

  public ViewerManager getViewerManager() {
    // Pages fetch this in their constructors, so every page of this editor registers its viewer
    // with the same manager.
    if (this.viewerManager == null) {
      this.viewerManager = new ViewerManager();
    }
    return this.viewerManager;
  }

  protected List getStackActions() {
    return this.stackActions;
  }

  @Override
  public void init(IEditorSite site, IEditorInput input) throws PartInitException {
    super.init(site, input);

    // Listen to the command stack and the SelectionService
    getCommandStack().addCommandStackEventListener(this);
    getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);

    initialize();
  }

  protected void initialize() {
    initPages();
    updateActions(propertyActions);
    updateActions(stackActions);
  }

  @Override
  public boolean isDirty() {
    return getCommandStack().isDirty();
  }

  @Override
  public void selectionChanged(IWorkbenchPart part, ISelection selection) {
    // Selection actions are refreshed only while this editor is the active editor, so selections
    // made in other editors are ignored.
    if (equals(getSite().getPage().getActiveEditor())) {
      updateActions(selectionActions);
    }
  }

  protected void setEditDomain(DefaultEditDomain ed) {
    this.editDomain = ed;
  }

  protected void updateActions(List actionIds) {
    ActionRegistry registry = getActionRegistry();
    Iterator iter = actionIds.iterator();
    while (iter.hasNext()) {
      // A key with no action in this registry or its fallback gives null and fails the instanceof
      // test, as does any action that is not an UpdateAction.
      IAction action = registry.getAction(iter.next());
      if (action instanceof UpdateAction) {
        ((UpdateAction) action).update();
      }
    }
  }

  @Override
  protected void pageChange(int newPageIndex) {
    super.pageChange(newPageIndex);
    // update the active editor in the contributor
    IEditorActionBarContributor contributor = getEditorSite().getActionBarContributor();
    // After every page switch the contributor is pointed at this editor again and its action bars
    // are rebuilt; other contributor types are left alone.
    if (contributor instanceof ActionBarContributor) {
      ((ActionBarContributor) contributor).setActiveEditor(this);
      ((ActionBarContributor) contributor).getActionBars().updateActionBars();
    }
  }
}
