/*
 * Opens the notes view for one selected widget or screen, then returns focus to the editor. The
 * action is enabled only when exactly one edit part is selected and its model is a Widget or a
 * Screen.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SelectionActionBase;

import org.eclipse.gef.EditPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class NotesViewAction extends SelectionActionBase
{
  public final static String ID = "com.ralnelin.ui.notes";

  public NotesViewAction( IWorkbenchPart part)
  {
    super( part);
    setText( "Notes");
    setId( ID);
    setActionDefinitionId( ID);
    ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
    icons.setActionIcons( this, "notes");
  }

  @Override
  public void performAction()
  {
    try
    {
      final String viewId = "com.ralnelin.ui.notesView";
      IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
      // Without an active window or page there is nowhere to show the view, so return quietly.
      if( window == null)
        return;

      IWorkbenchPage page = window.getActivePage();
      if( page == null)
        return;
      IViewPart view = page.showView( viewId);
      // showView activates the new view, so reactivate the editor to keep focus there while
      // bringToTop keeps the view visible.
      page.activate( getWorkbenchPart());
      page.bringToTop( view);
    }
    catch( PartInitException e)
    {
      // A view that fails to initialise is reported to the user instead of thrown.
      UIPlugin.showError( e);
    }
  }

  @Override
  protected boolean calculateEnabled()
  {
    if( getSelectionSize() != 1)
      return false;
    Object selection = getFirstSelected();
    if( !( selection instanceof EditPart))
      return false;

    Object model = ( (EditPart)selection).getModel();
    return model instanceof Widget || model instanceof Screen;
  }
}
