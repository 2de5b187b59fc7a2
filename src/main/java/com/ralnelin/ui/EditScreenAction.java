/*
 * Opens the target of each selected panel through PanelUtils.openPanelTarget, in selection order.
 * calculateEnabled requires a non-empty selection made only of EditParts whose model is a Panel,
 * which is what makes the casts in performAction hold.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.story.PanelUtils;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.ui.IWorkbenchPart;

public class EditScreenAction extends SelectionActionBase {
   public static final String ACTION_ID = "com.ralnelin.ui.editScreen";
   public EditScreenAction(IWorkbenchPart part) {
      super(part);
      setText("&Edit Screen");
      setId(ACTION_ID);
      setActionDefinitionId(ACTION_ID);
   }
   @Override
   protected void performAction() {
      List selection = getSelectedObjects();
      for (Iterator i = selection.iterator(); i.hasNext();) {
         EditPart ep = (EditPart) i.next();
         Panel panel = (Panel) ep.getModel();
         PanelUtils.openPanelTarget(panel);
      }
   }
   /**
    * A single element that is not an EditPart with a Panel model disables the action for the whole
    * selection.
    */
   protected boolean calculateEnabled() {
      if (isSelectionEmpty()) return false;
      List selection = getSelectedObjects();
      for (Iterator i = selection.iterator(); i.hasNext();) {
         Object element = i.next();
         if (!(element instanceof EditPart))
            return false;
         EditPart part = (EditPart) element;
         if (!(part.getModel() instanceof Panel))
            return false;
      }
      return true;
   }
}
