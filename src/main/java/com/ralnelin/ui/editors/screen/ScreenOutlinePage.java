/*
 * Outline page that shows the editor's widget tree and shares the editor's edit domain, action
 * registry, key handler and selection synchronizer. init, which the workbench runs before
 * createControl, routes global actions to the registry and fills the toolbar. createControl wires
 * up the viewer and loads the editor's contents. dispose undoes the links to the editor and
 * detaches the toolbar decorators, and setScreen or setContents2 can swap the model shown later.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Screen;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.OutlineViewer;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetEditPartFactory;
import com.ralnelin.ui.actions.ActionDecorator;
import com.ralnelin.ui.actions.PropertiesAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.part.IPageSite;

public class ScreenOutlinePage extends ContentOutlinePage {

  final ScreenEditor editor;

  /**
   * Holds the decorators added to the toolbar, kept so dispose can detach them from the actions
   * they wrap.
   */
  private final List actions = new ArrayList();

  public ScreenOutlinePage(ScreenEditor editor) {
    super(new OutlineViewer());
    // The editor is stored as a viewer property keyed by ScreenEditor's class name, so code that
    // holds only the viewer can reach it.
    getViewer().setProperty(ScreenEditor.class.getName(), editor);
    this.editor = editor;
  }

  public void init(IPageSite pageSite) {
    super.init(pageSite);

    // activate action context
    IContextService cs = (IContextService) pageSite.getService(IContextService.class);
    // Activating the context enables key bindings declared for it while this page's site is
    // active.
    cs.activateContext("com.ralnelin.ui.context"); //$NON-NLS-1$

    ActionRegistry registry = editor.getActionRegistry();
    IActionBars bars = pageSite.getActionBars();
    String[] actionIds = new String[] {
      ActionFactory.CUT.getId(),
      ActionFactory.COPY.getId(),
      ActionFactory.PASTE.getId(),
      ActionFactory.UNDO.getId(),
      ActionFactory.REDO.getId(),
      ActionFactory.DELETE.getId(),
      "com.ralnelin.ui.saveAsImage", "com.ralnelin.ui.exportToPdf", //$NON-NLS-1$ //$NON-NLS-2$
      "com.ralnelin.ui.exportToHtml", "com.ralnelin.ui.saveAsImageToClipboard", //$NON-NLS-1$ //$NON-NLS-2$
      PropertiesAction.PROPERTIES_ACTION_ID,
      "com.ralnelin.ui.customProperties", "com.ralnelin.ui.links", //$NON-NLS-1$ //$NON-NLS-2$
      "com.ralnelin.ui.notes", "com.ralnelin.ui.group", //$NON-NLS-1$ //$NON-NLS-2$
      "com.ralnelin.ui.ungroup", "com.ralnelin.ui.bringForward", //$NON-NLS-1$ //$NON-NLS-2$
      "com.ralnelin.ui.bringToFront", "com.ralnelin.ui.sendBackward", //$NON-NLS-1$ //$NON-NLS-2$
      "com.ralnelin.ui.sendToBack", "com.ralnelin.ui.presentation", //$NON-NLS-1$ //$NON-NLS-2$
      "com.ralnelin.ui.quickAdd", "com.ralnelin.ui.masterDetach", //$NON-NLS-1$ //$NON-NLS-2$
      "com.ralnelin.ui.masterEditSource", "com.ralnelin.ui.masterCreate", //$NON-NLS-1$ //$NON-NLS-2$
      "com.ralnelin.ui.duplicate", "com.ralnelin.ui.annotation", //$NON-NLS-1$ //$NON-NLS-2$
      "com.ralnelin.ui.groupEnter", "com.ralnelin.ui.groupExit", //$NON-NLS-1$ //$NON-NLS-2$
      "com.ralnelin.ui.pasteInPlace", "com.ralnelin.ui.layoutParams",}; //$NON-NLS-1$ //$NON-NLS-2$
    // Each id is bound to the registry action with the same id, so workbench Cut, Undo, Delete and
    // the other listed commands act on the editor while the outline is active.
    for (int i = 0; i < actionIds.length; i++) {
      String id = actionIds[i];
      IAction action = registry.getAction(id);
      bars.setGlobalActionHandler(id, action);
    }

    IToolBarManager manager = bars.getToolBarManager();
    manager.add(registry.getAction("com.ralnelin.ui.groupExit")); //$NON-NLS-1$
    manager.add(registry.getAction("com.ralnelin.ui.groupEnter")); //$NON-NLS-1$
    manager.add(new Separator());
    manager.add(registry.getAction("com.ralnelin.ui.group")); //$NON-NLS-1$
    manager.add(registry.getAction("com.ralnelin.ui.ungroup")); //$NON-NLS-1$
    manager.add(new Separator());

    ActionDecorator action;
    ActionIconRegistry actionIcons = UIPlugin.getInstance().getActionIcons();

    // bringForward and sendBackward are wrapped in decorators that carry their own toolbar icons,
    // and each decorator is recorded so dispose can detach it.
    action = new ActionDecorator(registry.getAction("com.ralnelin.ui.bringForward")); //$NON-NLS-1$
    actionIcons.setActionIcons(action, "down"); //$NON-NLS-1$
    actions.add(action);
    manager.add(action);

    action = new ActionDecorator(registry.getAction("com.ralnelin.ui.sendBackward")); //$NON-NLS-1$
    actionIcons.setActionIcons(action, "up"); //$NON-NLS-1$
    actions.add(action);
    manager.add(action);

    // Makes the global handlers and toolbar items just added take effect.
    bars.updateActionBars();
  }

  public void createControl(Composite parent) {
    super.createControl(parent);
    EditPartViewer viewer = getViewer();
    // Sharing the edit domain puts outline edits on the editor's command stack, so a single undo
    // history covers both views.
    viewer.setEditDomain(editor.getEditDomain());
    viewer.setContextMenu(new ScreenContextMenuProvider(viewer, editor.getActionRegistry()));
    viewer.addDropTargetListener(new TemplateTransferDropTargetListener(viewer));
    viewer.setKeyHandler(editor.getKeyHandler());
    // Return, Escape and double-click reach the group enter action through these listeners.
    viewer.getControl().addTraverseListener(new GroupEnterTraverseListener(this));
    viewer.getControl().addMouseListener(new GroupEnterMouseListener(this));
    String contextId = "com.ralnelin.ui.user_interface/outline"; //$NON-NLS-1$
    PlatformUI.getWorkbench().getHelpSystem().setHelp(viewer.getControl(), contextId);

    // The contents are loaded before the viewer joins the selection synchronizer; dispose removes
    // it from the synchronizer again.
    setContents2(editor.getContents());
    editor.getSelectionSynchronizer().addViewer(viewer);
  }

  @Override
  public void dispose() {
    // Reverses createControl and init: the viewer leaves the synchronizer, the editor drops this
    // page, and each decorator is detached before the list is emptied.
    editor.getSelectionSynchronizer().removeViewer(getViewer());
    editor.clearOutline();
    for (Iterator iter = actions.iterator(); iter.hasNext();) {
      ActionDecorator action = (ActionDecorator) iter.next();
      action.detachDelegate();
    }
    actions.clear();
    super.dispose();
  }

  /**
   * Shows the widget tree of another screen, for example after the editor reloaded its input.
   */
  public void setScreen(Screen screen) {
    setContents2(screen);
  }

  public void setContents2(WidgetContainer model) {
    // A new factory is bound to each model and must be set before setContents, which creates the
    // root edit part through the viewer's factory.
    getViewer().setEditPartFactory(new WidgetEditPartFactory(model));
    getViewer().setContents(model);
  }
}
