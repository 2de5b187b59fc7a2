/*
 * Moves selected widgets within their container's z-order: to the front, one step forward, one
 * step back or to the back, as set by the order code given at construction. A single widget moves
 * to a computed index through a MovePanelCommand. Several widgets that share one container are
 * shifted by a signed delta through CopyableWidgets. calculateEnabled checks the conditions that
 * performAction then assumes when it casts without checks.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.CopyableWidgets;
import com.ralnelin.ui.MovePanelCommand;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action used to reorder widgets.
 */
public class ReorderAction extends SelectionActionBase
{
  public static final String BRING_TO_FRONT_ID = "com.ralnelin.ui.bringToFront";
  public static final String BRING_FORWARD_ID = "com.ralnelin.ui.bringForward";
  public static final String SEND_BACKWARD_ID = "com.ralnelin.ui.sendBackward";
  public static final String SEND_TO_BACK_ID = "com.ralnelin.ui.sendToBack";

  public static final int BRING_TO_FRONT = 0;
  public static final int BRING_FORWARD = 1;
  public static final int SEND_BACKWARD = 2;
  public static final int SEND_TO_BACK = 3;
  /**
   * The valid order codes; each switch below has one case for every one of them.
   */
  public static final int[] ORDERS = new int[] { BRING_TO_FRONT, BRING_FORWARD, SEND_BACKWARD, SEND_TO_BACK};

  /**
   * One of ORDERS, set only in the constructor.
   */
  private int order;

  public ReorderAction( IWorkbenchPart part, int order)
  {
    super( part);
    this.order = order;
    configureFromOrder();
  }

  /**
   * Any other order value leaves the id, text and icons unset.
   */
  private void configureFromOrder()
  {
    ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
    switch( order)
    {
      case BRING_TO_FRONT:
        setId( BRING_TO_FRONT_ID);
        setActionDefinitionId( BRING_TO_FRONT_ID);
        setText( "Bring to Front");
        icons.setActionIcons( this, "order-bring-to-front");
        break;
      case BRING_FORWARD:
        setId( BRING_FORWARD_ID);
        setActionDefinitionId( BRING_FORWARD_ID);
        setText( "Bring Forward");
        icons.setActionIcons( this, "order-bring-forward");
        break;
      case SEND_BACKWARD:
        setId( SEND_BACKWARD_ID);
        setActionDefinitionId( SEND_BACKWARD_ID);
        setText( "Send Backward");
        icons.setActionIcons( this, "order-send-backward");
        break;
      case SEND_TO_BACK:
        setId( SEND_TO_BACK_ID);
        setActionDefinitionId( SEND_TO_BACK_ID);
        setText( "Send to Back");
        icons.setActionIcons( this, "order-send-to-back");
        break;
    }
  }

  @Override
  protected boolean calculateEnabled()
  {
    int selectionSize = getSelectionSize();
    if( selectionSize == 0)
      return false;

    // A single widget is enabled only when it has a container and its index there leaves room to
    // move in this direction.
    if( selectionSize == 1)
    {
      Object selection = getFirstSelected();
      if( !( selection instanceof EditPart))
        return false;

      Object model = ( (EditPart)selection).getModel();
      if( !( model instanceof Widget))
        return false;
      Widget widget = (Widget)model;
      WidgetContainer container = widget.getContainer();
      if( container == null)
        return false;
      return canMove( container.getWidgets().indexOf( widget), container.getWidgets().size());
    }
    else
    {
      List selectedObjects = getSelectedObjects();

      // The cast assumes the part is a ScreenEditor, and the root container itself may not be
      // reordered.
      WidgetContainer parentContainer = ((ScreenEditor)getWorkbenchPart()).getRootContainer();
      WidgetContainer commonContainer = null;

      for( int i = 0; i < selectionSize; i++)
      {
        Object selection = selectedObjects.get( i);
        if( !( selection instanceof EditPart))
          return false;

        Object model = ( (EditPart)selection).getModel();
        if( !( model instanceof Widget))
          return false;

        if( model instanceof WidgetGroup && model == parentContainer)
          return false;

        WidgetContainer otherContainer = ( (Widget)model).getContainer();
        // Every selected widget must share one container; a mix is refused.
        if( commonContainer == null)
          commonContainer = otherContainer;
        else if( commonContainer != otherContainer)
          return false;
      }

      // The edit-part children of the first selection's parent are used as the container's current
      // order.
      EditPart parentPart = ( (EditPart)selectedObjects.get( 0)).getParent();
      if( parentPart == null)
        return false;

      List children = parentPart.getChildren();
      int delta = getOrderDelta( selectedObjects, children, children.size());
      return CopyableWidgets.canReorder( selectedObjects, children, delta);
    }
  }

  private int getOrderDelta( List selectedObjects, List children, int childrenCount)
  {
    int delta;
    switch( order)
    {
      case BRING_TO_FRONT:
        // Half of MAX_VALUE (1073741823) stands for "as far as possible", and halving leaves room
        // to add a list index without int overflow.
        delta = Integer.MAX_VALUE >> 1;
        break;
      case BRING_FORWARD:
        delta = 1;
        break;
      case SEND_BACKWARD:
        delta = -1;
        break;
      case SEND_TO_BACK:
        delta = Integer.MIN_VALUE >> 1;
        break;
      default:
        // Reached only for an order outside ORDERS.
        throw new IllegalStateException();
    }
    return delta;
  }

  /**
   * With count 3, index 2 cannot go forward and index 0 cannot go back; an unknown order is never
   * movable.
   */
  protected boolean canMove( int index, int count)
  {
    boolean result = false;
    switch( order)
    {
      case BRING_TO_FRONT:
      case BRING_FORWARD:
        result = index < count - 1;
        break;
      case SEND_BACKWARD:
      case SEND_TO_BACK:
        result = index > 0;
    }
    return result;
  }

  /**
   * With index 1 and count 4, the results are 3, 2, 0 and 0 for front, forward, backward and back.
   */
  protected int targetIndex( int index, int count)
  {
    int result = 0;
    switch( order)
    {
      case BRING_TO_FRONT:
        result = count - 1;
        break;
      case BRING_FORWARD:
        result = index + 1;
        break;
      case SEND_BACKWARD:
        result = index - 1;
        break;
      case SEND_TO_BACK:
        result = 0;
        break;
    }
    return result;
  }

  @Override
  public void performAction()
  {
    List selectedObjects = getSelectedObjects();

    // One selection uses a direct index move, and more than one uses the shared delta path.
    if( selectedObjects.size() == 1)
    {
      Object selection = selectedObjects.get( 0);
      Widget widget = (Widget)( (EditPart)selection).getModel();
      WidgetContainer widgetContainer = (WidgetContainer)widget.eContainer();
      // The index stays within 0..count-1 because canMove passed for this same index when the
      // action was enabled.
      int targetIndex = targetIndex( widgetContainer.getWidgets().indexOf( widget), widgetContainer.getWidgets().size());
      MovePanelCommand movePanelCommand = new MovePanelCommand( widget, targetIndex);
      movePanelCommand.setLabel( "Reorder");
      execute( movePanelCommand);
    }
    else
    {
      List children = ( (EditPart)selectedObjects.get( 0)).getParent().getChildren();
      int delta = getOrderDelta( selectedObjects, children, children.size());
      // CopyableWidgets turns the order delta into the moves for the whole group.
      Command command = CopyableWidgets.buildReorderCommand( selectedObjects, children, delta);
      command.setLabel( "Reorder");
      execute( command);
    }
  }
}
