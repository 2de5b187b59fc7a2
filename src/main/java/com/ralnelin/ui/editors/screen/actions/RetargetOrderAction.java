/*
 * Builds the workbench retarget action that stands in for a ReorderAction in menus and toolbars.
 * For each order code it copies the same id, definition id, text and icon key, so RetargetAction
 * can find the active part's handler registered under that id.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.ui.actions.RetargetAction;

/**
 * A retarget action for reordering widgets.
 */
public class RetargetOrderAction extends RetargetAction
{
  public RetargetOrderAction( int order)
  {
    // The null id and text are replaced below, and an unknown order leaves them null.
    super( null, null);
    ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
    // These cases must stay in step with ReorderAction.configureFromOrder.
    switch( order)
    {
      case ReorderAction.BRING_TO_FRONT:
        setId( ReorderAction.BRING_TO_FRONT_ID);
        setActionDefinitionId( ReorderAction.BRING_TO_FRONT_ID);
        setText( "Bring to Front");
        icons.setActionIcons( this, "order-bring-to-front");
        break;
      case ReorderAction.BRING_FORWARD:
        setId( ReorderAction.BRING_FORWARD_ID);
        setActionDefinitionId( ReorderAction.BRING_FORWARD_ID);
        setText( "Bring Forward");
        icons.setActionIcons( this, "order-bring-forward");
        break;
      case ReorderAction.SEND_BACKWARD:
        setId( ReorderAction.SEND_BACKWARD_ID);
        setActionDefinitionId( ReorderAction.SEND_BACKWARD_ID);
        setText( "Send Backward");
        icons.setActionIcons( this, "order-send-backward");
        break;
      case ReorderAction.SEND_TO_BACK:
        setId( ReorderAction.SEND_TO_BACK_ID);
        setActionDefinitionId( ReorderAction.SEND_TO_BACK_ID);
        setText( "Send to Back");
        icons.setActionIcons( this, "order-send-to-back");
        break;
    }
  }
}
