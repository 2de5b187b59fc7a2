/*
 * Sizes each selected graphical edit part to the height of the primary selection. run builds one
 * CompoundCommand from a resize request per non-primary part, computed from absolute bounds. It
 * appends a ModelUpdateCommand on the primary part's model and passes the whole command to the
 * inherited execute.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.ModelUpdateCommand;
import com.ralnelin.ui.UIPlugin;

import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.ui.actions.MatchHeightAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A variant of GEF's MatchHeightAction that resizes the selected widgets and
 * combines the resize commands with a ModelUpdateCommand for the primary
 * widget into one compound command.
 * 
 * @see org.eclipse.gef.ui.actions.MatchHeightAction
 */
@SuppressWarnings("restriction")
public class MatchHeightAction2 extends MatchHeightAction
{
  public static final String ID = "com.ralnelin.ui.matchHeight";
  public static final String LABEL = "Match &Height";

  /**
   * Instantiates a new match height action.
   * 
   * @param part
   *          the workbench part
   */
  public MatchHeightAction2( IWorkbenchPart part)
  {
    super( part);
    ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
    setId( ID);
    setActionDefinitionId( ID);
    icons.setActionIcons( this, "match-height");
  }

  /**
   * Returns the first part marked SELECTED_PRIMARY, or null when there is none, casting each
   * element it visits to GraphicalEditPart.
   */
  private GraphicalEditPart findPrimaryPart( List selectedObjects)
  {
    GraphicalEditPart primarySelected = null;
    for( int i = 0; i < selectedObjects.size(); i++)
    {
      GraphicalEditPart part = (GraphicalEditPart)selectedObjects.get( i);
      if( part.getSelected() == EditPart.SELECTED_PRIMARY)
      {
        primarySelected = part;
        break;
      }
    }
    return primarySelected;
  }

  private Command buildHeightCommand( List objects)
  {
    // Null means there is nothing to run: the selection is empty, its first element is not
    // graphical, or no part is primary.
    if( objects.isEmpty())
      return null;
    if( !( objects.get( 0) instanceof GraphicalEditPart))
      return null;

    GraphicalEditPart baseEditpart = findPrimaryPart( getSelectedObjects());
    if( baseEditpart == null)
      return null;

    ChangeBoundsRequest req = null;
    Command resizeCmd = null;
    PrecisionRectangle baseRect = null;
    PrecisionRectangle rect = null;
    CompoundCommand result = null;

    result = new CompoundCommand();

    // Copy first so the figure's own bounds are not modified, and use absolute coordinates so
    // sizes compare across zoom and nesting.
    baseRect = new PrecisionRectangle( baseEditpart.getFigure().getBounds().getCopy());
    baseEditpart.getFigure().translateToAbsolute( baseRect);

    for( int i = 0; i < objects.size(); i++)
    {
      GraphicalEditPart editPart = (GraphicalEditPart)objects.get( i);
      if( editPart.equals( baseEditpart))
        continue;
      req = new ChangeBoundsRequest( RequestConstants.REQ_RESIZE);
      rect = new PrecisionRectangle( editPart.getFigure().getBounds().getCopy());
      editPart.getFigure().translateToAbsolute( rect);
      PrecisionDimension dim = new PrecisionDimension();
      // The inherited GEF deltas give a width change of zero and a height change of base minus
      // part. For example, a 25-high part beside a 40-high primary gets +15.
      dim.preciseWidth = getPreciseWidthDelta( rect, baseRect);
      dim.preciseHeight = getPreciseHeightDelta( rect, baseRect);
      // Rounds the precise values into the int width and height that the request also carries.
      dim.updateInts();

      req.setSizeDelta( dim);
      // Parts whose edit policies do not answer the resize return null and are left out.
      resizeCmd = editPart.getCommand( req);
      if( resizeCmd != null)
        result.add( resizeCmd);
    }
    // Added last, so it executes after every resize in the compound command.
    if( baseEditpart.getModel() instanceof EObject)
      result.add( new ModelUpdateCommand( (EObject)baseEditpart.getModel()));
    return result;
  }

  /**
   * Changes the height of the objects to match that of the primary object
   * selected.
   */
  @Override
  public void run()
  {
    execute( buildHeightCommand( getSelectedObjects()));
  }
}
