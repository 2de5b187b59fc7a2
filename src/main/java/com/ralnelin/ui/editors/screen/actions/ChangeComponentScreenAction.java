/*
 * Replaces the screen that a component master points at with one the user picks in a file dialog.
 * runAction goes from the dialog to ScreenLoader, then through a containment guard, and ends with
 * a SetValueCommand on the viewer's command stack, which makes the change undoable.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Master;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Screen;
import com.ralnelin.ui.SetValueCommand;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SafeRunAction;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.dialogs.IDialogConstants;

/**
 * Action that lets users change the screen of a component.
 */
public class ChangeComponentScreenAction extends SafeRunAction
{
  /**
   * The viewer supplies the loader, the editor context and the command stack.
   */
  private final EditPartViewer viewer;
  private final Master master;

  public ChangeComponentScreenAction( EditPartViewer viewer, Master master)
  {
    this.viewer = viewer;
    this.master = master;
  }

  @Override
  protected void runAction()
  {
    // The master's resource tells the dialog which resource is current.
    Resource resource = master.eResource();
    ScreenFileDialog dialog = new ScreenFileDialog( UIPlugin.getActiveShell2(), resource);
    if( dialog.open() != IDialogConstants.OK_ID)
      return;
    
    Object array[] = dialog.getResult();
    if( array == null || array.length == 0)
      return;

    // Only the first chosen file is used.
    IFile selectedFile = (IFile)array[0];
    ScreenLoader loader = ScreenLoader.forViewer( viewer);
    Screen imported;
    
    try
    {
      imported = (Screen)loader.load( selectedFile);
    }
    catch( IOException e)
    {
      UIPlugin.showErrorWithMessage( "Failed to load screen file from " + selectedFile.getFullPath(), e);
      return;
    }
    
    // Abort without a message when ScreenUtils.containsScreen reports that the picked screen
    // contains the screen open in this editor.
    if( ScreenUtils.containsScreen( imported, ScreenEditorContext.get( viewer).getScreen()))
    {
      return;
    }

    SetValueCommand command = new SetValueCommand( master, ModelPackage.Literals.MASTER__SCREEN, imported);
    command.setLabel( "Change Component Screen");
    viewer.getEditDomain().getCommandStack().execute( command);
  }
}
