package com.ralnelin.ui;

import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IContributedContentsView;

/**
 * Reports the page's editor as the part contributing the contents.
 */
class ContributedContentsAdapter implements IContributedContentsView {

   final PropertySheetPage2 page;

   ContributedContentsAdapter(PropertySheetPage2 page) {
      this.page = page;
   }

   @Override
   public IWorkbenchPart getContributingPart() {
      // The Properties view treats the screen editor as the source of this page's contents.
      return page.editor;
   }

}
