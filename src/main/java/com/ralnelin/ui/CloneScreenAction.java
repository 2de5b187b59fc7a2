/*
 * Copies the screen of the one selected panel into a new file and inserts a panel for the copy
 * right after the original. If the source is a workspace file, the user confirms it through
 * ResourceConfirmer and the screen is reloaded from that file. The screen then goes to a
 * CloneScreenWizard. When the wizard finishes, the created file is loaded through the editor's
 * loader and added as one undoable command. calculateEnabled limits the action to a single
 * selected panel that has a screen.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.editors.story.StoryEditor;
import com.ralnelin.ui.wizards.CloneScreenWizard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class CloneScreenAction extends SelectionActionBase {
   public static final String ACTION_ID = "com.ralnelin.ui.duplicate";
   public CloneScreenAction(IWorkbenchPart part) {
      super(part);
      setText("&Clone Screen...");
      setId(ACTION_ID);
      setActionDefinitionId(ACTION_ID);
   }
   @Override
   protected void performAction() {
      // calculateEnabled guarantees exactly one EditPart whose model is a Panel with a screen, so
      // these casts hold.
      EditPart ep = (EditPart) getFirstSelected();
      Panel panel = (Panel) ep.getModel();
      Screen screen = panel.getScreen();
      Resource resource = screen.eResource();
      IFile file = null;
      IStructuredSelection initial = StructuredSelection.EMPTY;
      // Only a workspace resource yields a file, and that file also becomes the wizard's initial
      // selection.
      if (resource != null && resource.getURI().isPlatform()) {
         file = ResourceUris.getFile(resource);
         initial = new StructuredSelection(file);
      }
      if (file != null) {
         ArrayList list = new ArrayList(Collections.singleton(file));
         // Declining the confirmation cancels the clone before the wizard opens.
         boolean rc = ResourceConfirmer.confirm(UIPlugin.getActiveShell2(), list);
         if (!rc) return;
         // The wizard gets the screen reloaded from the file by a separate ScreenLoader built with
         // null. When there is no workspace file, the editor's in-memory screen is used instead.
         screen = loadScreen(file);
         if (screen == null) return;
      }
      CloneScreenWizard wizard = new CloneScreenWizard(screen);
      wizard.init(PlatformUI.getWorkbench(), initial);
      // The default file name for the copy comes from the source screen through
      // ScreenUtils.getUriName.
      String name = ScreenUtils.getUriName(screen);
      wizard.setFileName(name);
      wizard.setOpenEditor(false);
      WizardDialog dialog = new WizardDialog(UIPlugin.getActiveShell2(), wizard);
      int rc = dialog.open();
      if (rc == Window.OK) {
         IFile file2 = wizard.getCreatedFile();
         StoryEditor editor = (StoryEditor) getWorkbenchPart();
         Storyboard story = editor.getStoryboard();
         ScreenLoader loader = editor.getSupportHelper();
         CompoundCommand command = new CompoundCommand();
         Panel panel2 = StoryFactory.eINSTANCE.createPanel();
         EObject res;
         try {
            // A load failure reports the path and returns, so no panel is added and finishCreation
            // is not called.
            res = loader.load(file2);
         } catch (IOException e) {
            UIPlugin.showErrorWithMessage("Failed to load file: " + file2.getFullPath(), e);
            return;
         }
         panel2.setScreen((Screen) res);
         // Inserts at the original panel's index plus one, so a panel at index 2 gets its clone at
         // index 3. If the panel is not in story.getPanels(), indexOf gives -1 and the clone goes
         // to index 0.
         Command cmd = new AddToListCommand(story, panel2, StoryPackage.Literals.STORYBOARD__PANELS,
               story.getPanels().indexOf(panel) + 1);
         command.add(cmd);
         Command cmd2 = command.unwrap();
         cmd2.setLabel("Clone Screen");
         editor.getCommandStack().execute(cmd2);

         // Runs only after the panel command has executed on the stack.
         wizard.finishCreation();
      }
   }
   /**
    * Returns null after showing an error when the file cannot be read; performAction then stops.
    */
   private Screen loadScreen(IFile file) {
      ScreenLoader loader = new ScreenLoader(null);
      Screen screen;
      try {
         screen = (Screen) loader.load(file);
      } catch (IOException e) {
         UIPlugin.showErrorWithMessage("Failed to load screen from " + file.getFullPath(), e);
         return null;
      }
      return screen;
   }
   /**
    * Enabled only for exactly one selected EditPart whose model is a Panel with a non-null screen.
    */
   protected boolean calculateEnabled() {
      if (getSelectionSize() != 1) return false;
      Object sel = getFirstSelected();
      if (!(sel instanceof EditPart)) return false;
      Object model = ((EditPart) sel).getModel();
      if (!(model instanceof Panel)) return false;
      Panel panel = (Panel) model;
      if (panel.getScreen() == null) return false;
      return true;
   }
}
