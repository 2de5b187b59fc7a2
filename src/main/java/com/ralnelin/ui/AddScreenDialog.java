/*
 * A resource selection dialog for adding screens, limited to ".screen" files through
 * ScreenContentProvider. It uses ExistingFileFilter to hide files the storyboard already
 * references. An extra New Screen button closes the dialog with NEW_SCREEN_BUTTON as the return
 * code, so the action can run its wizard instead of reading a selection.
 */
package com.ralnelin.ui;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

final class AddScreenDialog extends ResourceSelectionDialog {
   public static final int NEW_SCREEN_BUTTON = 1025;
   final AddScreenAction action;
   AddScreenDialog(AddScreenAction action, Shell shell, Resource resource) {
      super(shell, true, resource);
      this.action = action;
      setFileExtensions(new String[]{".screen"});
      setInitialPattern("*.*");
      setTitle("Add Screen");
      setHelpContextId("com.ralnelin.ui.working_with_storyboards/adding_screens");
      setLinkMessage("Screens can also be added using drag && drop from Project Explorer. <a>Learn how</a>.");
      setContentProvider(new ScreenContentProvider());
      setFilter(new ExistingFileFilter(action));
   }
   @Override
   protected void createButtonsForButtonBar(Composite parent) {
      // The button is created before the superclass buttons, so it comes first in the button bar.
      createButton(parent, AddScreenDialog.NEW_SCREEN_BUTTON, "&New Screen...", false);
      super.createButtonsForButtonBar(parent);
   }
   @Override
   protected void buttonPressed(int buttonId) {
      if (AddScreenDialog.NEW_SCREEN_BUTTON == buttonId) {
         // The return code is set before close, so open() reports NEW_SCREEN_BUTTON instead of OK
         // or Cancel.
         setReturnCode(AddScreenDialog.NEW_SCREEN_BUTTON);
         close();
      } else {
         super.buttonPressed(buttonId);
      }
   }
}
