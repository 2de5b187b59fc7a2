/*
 * Adds one storyboard panel for each URI the missing-screens check reports, as a single undoable
 * step. pickScreenUris runs a MissingScreensChecker under a busy cursor to get the URIs. runAction
 * then loads each URI through the editor's ScreenLoader and wraps the screen in a new Panel. It
 * queues an AddToListCommand on the storyboard's panels list and runs the combined command on the
 * editor's command stack.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.actions.SafeRunAction;
import com.ralnelin.ui.editors.story.StoryEditor;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

public class AddMissingScreensAction extends SafeRunAction {
   public static final String ACTION_ID = "com.ralnelin.ui.addMissingScreens";
   private final StoryEditor editor;
   public AddMissingScreensAction(StoryEditor editor) {
      this.editor = editor;
      setText("Add &Missing Screens...");
      setId(ACTION_ID);
      setActionDefinitionId(ACTION_ID);
   }
   @Override
   protected void runAction() {
      // A null result ends the action before the storyboard or command stack is touched.
      List uris = pickScreenUris();
      if (uris == null) return;
      Storyboard story = editor.getStoryboard();
      ScreenLoader loader = editor.getSupportHelper();
      CompoundCommand command = new CompoundCommand();
      for (Iterator i = uris.iterator(); i.hasNext();) {
         URI uri = (URI) i.next();
         Screen screen;
         try {
            screen = (Screen) loader.load(uri);
         } catch (IOException e) {
            continue;
         }
         Panel panel = StoryFactory.eINSTANCE.createPanel();
         panel.setScreen(screen);
         Command cmd = new AddToListCommand(story, panel, StoryPackage.Literals.STORYBOARD__PANELS);
         command.add(cmd);
      }
      // CompoundCommand.unwrap returns the lone command when exactly one was queued, so a single
      // addition is not nested in a compound.
      Command cmd = command.unwrap();
      cmd.setLabel("Add Missing Screens");
      editor.getCommandStack().execute(cmd);
   }
   private List pickScreenUris() {
      MissingScreensChecker checker = new MissingScreensChecker(editor, true);
      AddMissingScreensAction.runWithBusyCursor(checker);
      return checker.getMissingScreenUris();
   }
   /**
    * Blocks the UI behind a busy cursor while the checker runs. A failure inside the checker is
    * shown through UIPlugin.showError. An interruption is ignored, so the caller still reads
    * whatever the checker collected.
    */
   protected static void runWithBusyCursor(IRunnableWithProgress checker) {
      IProgressService service = PlatformUI.getWorkbench().getProgressService();
      try {
         service.busyCursorWhile(checker);
      } catch (InvocationTargetException e) {
         UIPlugin.showError(e);
      } catch (InterruptedException e) {
      }
   }
}
