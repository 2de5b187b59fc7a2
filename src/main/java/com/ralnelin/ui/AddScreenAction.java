/*
 * Adds chosen screens or storyboards as panels of the open storyboard. runAction opens an
 * AddScreenDialog whose filter hides files collectExistingPaths has already gathered. If the
 * dialog's New Screen button is used, it runs a NewScreenWizard and takes the file that wizard
 * creates. Each chosen file is loaded through the editor's ScreenLoader and becomes a Panel. All
 * panel additions go into one compound command on the editor's command stack, so they undo
 * together, and the wizard's finishCreation runs only after that command.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.actions.SafeRunAction;
import com.ralnelin.ui.editors.story.PanelUtils;
import com.ralnelin.ui.editors.story.StoryEditor;
import com.ralnelin.ui.wizards.NewScreenWizard;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class AddScreenAction extends SafeRunAction {
   public static final String ACTION_ID = "com.ralnelin.ui.addScreen";
   private final StoryEditor editor;
   public AddScreenAction(StoryEditor editor) {
      this.editor = editor;
      setText("&Add Screen...");
      setId(ACTION_ID);
      setActionDefinitionId(ACTION_ID);
   }
   /**
    * Gathers the workspace paths of the storyboard's own file and of every screen or nested
    * storyboard its panels reference, for ExistingFileFilter to hide. The initial capacity is the
    * panel count plus one for the storyboard itself.
    */
   final Set collectExistingPaths() {
      Storyboard sb = editor.getStoryboard();
      Set set = new HashSet(sb.getPanels().size() + 1);
      addPath(sb.eResource(), set);
      for (Iterator i = PanelUtils.iteratePanels(sb); i.hasNext();) {
         Panel panel = (Panel) i.next();
         // A panel with a screen adds only the screen's path; its story is consulted only when the
         // screen is null.
         if (panel.getScreen() != null)
            addPath(panel.getScreen().eResource(), set);
         else if (panel.getStory() != null)
            addPath(panel.getStory().eResource(), set);
      }
      return set;
   }
   /**
    * Only platform URIs map to workspace files. A missing resource, a missing URI, a non-platform
    * URI or an unresolvable file each add nothing.
    */
   private void addPath(Resource resource, Set set) {
      if (resource == null) return;
      URI uri = resource.getURI();
      if (uri == null || !uri.isPlatform()) return;
      IFile file = ResourceUris.getFile(uri);
      if (file != null)
         set.add(file.getFullPath());
   }
   @Override
   protected void runAction() {
      Storyboard sb = editor.getStoryboard();
      Resource resource = sb.eResource();
      AddScreenDialog dialog = new AddScreenDialog(this, UIPlugin.getActiveShell2(), resource);
      int rc = dialog.open();
      // Any return code other than Cancel or NEW_SCREEN_BUTTON falls through to the dialog's own
      // selection.
      if (rc == Window.CANCEL) return;
      Object[] result = null;
      NewScreenWizard wizard = null;
      if (rc == AddScreenDialog.NEW_SCREEN_BUTTON) {
         wizard = new NewScreenWizard();
         IStructuredSelection initial = StructuredSelection.EMPTY;
         // The storyboard's file seeds the wizard's selection only when its resource is in the
         // workspace; otherwise the wizard starts with an empty selection.
         if (resource.getURI().isPlatform())
            initial = new StructuredSelection(ResourceUris.getFile(resource));
         wizard.init(PlatformUI.getWorkbench(), initial);
         // The new screen is not opened in its own editor; it is added as a panel below instead.
         wizard.setOpenEditor(false);
         WizardDialog dialog2 = new WizardDialog(UIPlugin.getActiveShell2(), wizard);
         rc = dialog2.open();
         // Leaving the wizard by any means other than OK abandons the whole action.
         if (rc == Window.OK) {
            IFile file = wizard.getCreatedFile();
            result = new Object[]{file};
         } else {
            return;
         }
      } else {
         result = dialog.getResult();
      }
      if (result == null || result.length == 0) return;
      ScreenLoader loader = editor.getSupportHelper();
      CompoundCommand command = new CompoundCommand();
      for (int k = 0; k < result.length; k++) {
         IFile file = (IFile) result[k];
         Panel panel = StoryFactory.eINSTANCE.createPanel();
         boolean skip = false;
         EObject res;
         // A single load failure reports the path and returns before any command runs, so no
         // partial set of panels is added.
         try {
            res = loader.load(file);
         } catch (IOException e) {
            UIPlugin.showErrorWithMessage("Failed to load file: " + file.getFullPath(), e);
            return;
         }
         if (res instanceof Screen) {
            panel.setScreen((Screen) res);
         } else {
            Storyboard story = (Storyboard) res;
            panel.setStory(story);
            // The panel for this storyboard is dropped when PanelUtils.isNestedIn(sb, story)
            // holds; the other files are still added.
            if (PanelUtils.isNestedIn(sb, story))
               skip = true;
         }
         if (!skip) {
            Command cmd = new AddToListCommand(sb, panel, StoryPackage.Literals.STORYBOARD__PANELS);
            command.add(cmd);
         }
      }
      Command cmd = command.unwrap();
      // The label follows the count of queued commands. For example, three chosen files with one
      // skipped storyboard leave two commands, giving "Add Screens".
      cmd.setLabel(command.getCommands().size() == 1 ? "Add Screen" : "Add Screens");
      editor.getCommandStack().execute(cmd);
      // Runs only on the new-screen path, and only after the panel command has executed.
      if (wizard != null) {
         wizard.finishCreation();
      }
   }
}
