/*
 * Listens on the workbench page of the page's active part. It reflows the viewer when the
 * Properties view is activated, and clears the selection when the active part closes.
 */
package com.ralnelin.ui;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

class PropertyPartListener implements IPartListener {

   final PropertySheetPage2 page;

   PropertyPartListener(PropertySheetPage2 page) {
      this.page = page;
   }

   @Override
   public void partActivated(IWorkbenchPart part) {
      if (page.viewer != null) {
         // Matched by the Properties view's id; the form may have been resized while that view was
         // inactive.
         if (part != null && "org.eclipse.ui.views.PropertySheet".equals(part.getSite().getId())) {
            page.viewer.reflow();
         }
      }
   }

   @Override
   public void partBroughtToTop(IWorkbenchPart part) {
      // do nothing
   }

   @Override
   public void partClosed(IWorkbenchPart part) {
      // Clearing with an empty selection also removes this listener from the closed part's page.
      if (page.activePart == part) {
         page.selectionChanged(null, StructuredSelection.EMPTY);
      }
   }

   @Override
   public void partDeactivated(IWorkbenchPart part) {
      // do nothing
   }

   @Override
   public void partOpened(IWorkbenchPart part) {
      // do nothing
   }

}
