/*
 * Provides one page of a multi-page story editor, a single GEF canvas viewer tied to the edit
 * domain and viewer manager it takes from the owning BaseStoryMultiPageEditor when constructed.
 * createPartControl builds the control, adds the viewer to the shared edit domain, styles it,
 * registers it with the viewer manager and as the site's selection provider, and only then lets
 * the subclass fill it through initContents. Because the command stack comes from the shared
 * domain, dirty state and undoable property edits are common to every page of the same multi-page
 * editor.
 */
package com.ralnelin.ui.editors.story;

import com.ralnelin.ui.CanvasViewer;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.ViewerManager;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * Editor page showing a single graphical viewer that shares the edit domain
 * and viewer manager of its multi-page editor.
 */
public abstract class BaseStoryEditor extends EditorPart {

  private DefaultEditDomain editDomain;

  private final ViewerManager viewerManager;

  private GraphicalViewer viewer;

  /**
   * The multi-page editor must already hold its edit domain, because it is copied here once; a
   * later setEditDomain on the multi-page editor does not reach this page.
   */
  public BaseStoryEditor(BaseStoryMultiPageEditor multiPageEditor) {
    this.viewerManager = multiPageEditor.getViewerManager();
    setEditDomain(multiPageEditor.getEditDomain());
  }

  protected void configureViewer() {
    getViewer().getControl().setBackground(ColorConstants.listBackground);

    ResourceManagers.setStyleKey(getViewer().getControl(), "canvas");
  }

  protected void createViewer(Composite parent) {
    // Order matters: the control must exist before configureViewer styles it, and setViewer must
    // run before configureViewer, registerViewer and initContents, which all read the viewer
    // through getViewer.
    GraphicalViewer viewer = new CanvasViewer();
    viewer.createControl(parent);
    // hook the viewer into the editor
    setViewer(viewer);
    configureViewer();
    registerViewer();
    // initialize the viewer with input
    initContents();
  }

  @Override
  public void createPartControl(Composite parent) {
    createViewer(parent);
  }

  @Override
  public final void doSaveAs() {
    // not allowed
  }

  @Override
  public Object getAdapter(Class type) {
    if (type == IPropertySheetPage.class) {
      PropertySheetPage psPage = new PropertySheetPage();
      psPage.setRootEntry(new UndoablePropertySheetEntry(getCommandStack3()));
      return psPage;
    }
    if (type == GraphicalViewer.class) {
      return getViewer();
    }
    // EditPart and IFigure fall through to the superclass while the viewer is not yet created; the
    // IFigure branch relies on the root edit part being a GraphicalEditPart.
    if (type == EditPart.class && getViewer() != null) {
      return getViewer().getRootEditPart();
    }
    if (type == IFigure.class && getViewer() != null) {
      return ((GraphicalEditPart) getViewer().getRootEditPart()).getFigure();
    }
    return super.getAdapter(type);
  }

  /**
   * Returns the <code>CommandStack</code> of the editor's edit domain.
   */
  protected CommandStack getCommandStack3() {
    return getEditDomain().getCommandStack();
  }

  protected DefaultEditDomain getEditDomain() {
    return editDomain;
  }

  protected GraphicalViewer getViewer() {
    return viewer;
  }

  protected ViewerManager getViewerManager() {
    return viewerManager;
  }

  protected void registerViewer() {
    getViewerManager().addViewer(getViewer());

    // The viewer is the site's selection provider
    getSite().setSelectionProvider(getViewer());
  }

  @Override
  public void init(IEditorSite site, IEditorInput input) {
    setSite(site);
    setInput(input);
  }

  /**
   * Called at the end of createViewer() to initialize the viewer's contents.
   */
  protected abstract void initContents();

  @Override
  public boolean isDirty() {
    // Dirty state belongs to the shared command stack, so a change made on any page marks this
    // page dirty too.
    return getCommandStack3().isDirty();
  }

  @Override
  public final boolean isSaveAsAllowed() {
    return false;
  }

  protected void setEditDomain(DefaultEditDomain ed) {
    this.editDomain = ed;
  }

  /**
   * Transfers focus to the viewer's control.
   */
  @Override
  public void setFocus() {
    // Only valid after createPartControl, since the viewer is null until then.
    getViewer().getControl().setFocus();
  }

  protected void setViewer(GraphicalViewer viewer) {
    // adds the viewer to its EditDomain
    getEditDomain().addViewer(viewer);
    this.viewer = viewer;
  }

  @Override
  public void setInput(IEditorInput input) {
    super.setInput(input);
  }
}
