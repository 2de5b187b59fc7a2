/*
 * Drives the plug-in's new-project, new-screen and new-storyboard wizards, the tutorial action and
 * the clone handler in the running workbench, then checks the files they create and the editor
 * they leave active. Each test is preceded by Ui.watchdog and a clear of Ui.closedDialogs, and
 * followed by a check that this list prints as "[]", so a test also fails when anything was added
 * to it while it ran. dialog builds a wizard's controls without opening it. activeFile returns the
 * active editor's file, or fails with the status held by an editor that is not one of the
 * plug-in's own.
 */
package com.ralnelin.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.Ui;
import com.ralnelin.ui.actions.CloneScreenActionHandler;
import com.ralnelin.ui.actions.TutorialAction;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISources;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.ResourceUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** New > Project, Screen and Storyboard, the tutorial project and Clone Screen, as the workbench runs them. */
public class WizardsPlatformTest {

	@Before
	public void watch() {
		Ui.watchdog();
		Ui.closedDialogs.clear();
	}

	@After
	public void noErrorShown() {
		assertEquals("[]", Ui.closedDialogs.toString());
	}

	private static WizardDialog dialog(IWizard wizard) {
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// create builds the shell and pages without entering the dialog's modal loop, so the test
		// keeps control and calls performFinish itself.
		dialog.create();
		return dialog;
	}

	private static IFile activeFile() throws Exception {
		Ui.spin(200);
		// a screen or story editor, not the error part of one that failed to open
		Object editor = Ui.page().getActiveEditor();
		// An editor class outside com.ralnelin.ui.editors counts as one that failed to open. Its
		// private field "error" is read by reflection, and that status's message and exception
		// become the assertion error.
		if (!editor.getClass().getName().startsWith("com.ralnelin.ui.editors.")) {
			java.lang.reflect.Field error = editor.getClass().getDeclaredField("error");
			error.setAccessible(true);
			org.eclipse.core.runtime.IStatus status = (org.eclipse.core.runtime.IStatus) error.get(editor);
			throw new AssertionError(status.getMessage(), status.getException());
		}
		return ResourceUtil.getFile(Ui.page().getActiveEditor().getEditorInput());
	}

	@Test
	public void newProjectFromEachTemplate() throws Exception {
		// Row i lists names that must exist in project "template"+i after template i is chosen;
		// its first name must also load as a screen. The third template is expected to produce the
		// tutorial's files.
		String[][] expected = { { "NewScreen.screen", "assets" }, { "NewScreen.screen", "assets" },
				{ "Start.screen", "Tutorial.story" } };
		for (int i = 0; i < expected.length; i++) {
			NewProjectWizard wizard = new NewProjectWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = dialog(wizard);
			Composite projectPage = (Composite) wizard.getPages()[0].getControl();
			Ui.find(projectPage, Text.class, "").setText("template" + i);
			List templates = Ui.find((Composite) wizard.getPages()[1].getControl(), List.class, null);
			templates.select(i);
			// Selecting in an SWT List from code fires no event, so the test sends Selection
			// itself so that the wizard's listener sees the choice.
			templates.notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
			assertTrue(wizard.canFinish());
			assertTrue(wizard.performFinish());
			// The dialog is closed before the checks, and each pass builds a new wizard and
			// dialog.
			dialog.close();
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("template" + i);
			for (String name : expected[i]) {
				assertTrue(project + "/" + name, project.findMember(name) != null);
			}
			assertNotNull(new ScreenLoader(null).load(project.getFile(expected[i][0])));
			// Finishing is expected to leave an editor open on a file of the new project.
			assertEquals(project, activeFile().getProject());
		}
	}

	@Test
	public void newScreenAndStoryboard() throws Exception {
		IProject project = Ui.project("files");
		ScreenNewWizard screenWizard = new ScreenNewWizard();
		// The selected project is where the file is expected to appear, under the default name
		// NewScreen.screen.
		screenWizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
		dialog(screenWizard);
		assertTrue(screenWizard.performFinish());
		assertEquals(project.getFile("NewScreen.screen"), activeFile());
		assertTrue(new ScreenLoader(null).load(activeFile()) instanceof Screen);

		StoryNewWizard storyWizard = new StoryNewWizard();
		storyWizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
		dialog(storyWizard);
		assertTrue(storyWizard.performFinish());
		// The storyboard wizard is expected to use the default name NewStoryboard.story in the
		// same project.
		assertEquals(project.getFile("NewStoryboard.story"), activeFile());
		assertTrue(Ui.page().getActiveEditor().getClass().getName().endsWith("StoryEditor"));
	}

	@Test
	public void tutorialProject() throws Exception {
		new TutorialAction().run();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("wireframing-tutorial");
		assertTrue(project.getFile("Tutorial.story").exists());
		assertTrue(project.getFile("Start.screen").exists());
		// The tutorial action is expected to switch to the plug-in's perspective and to show the
		// project explorer, link and notes views.
		assertEquals("com.ralnelin.ui.perspective", Ui.page().getPerspective().getId());
		for (String view : new String[] { "org.eclipse.ui.navigator.ProjectExplorer", "com.ralnelin.ui.linkView", "com.ralnelin.ui.notesView" }) {
			assertNotNull(view, Ui.page().findViewReference(view));
		}
		assertEquals(project, activeFile().getProject());
	}

	@Test
	public void cloneScreen() throws Exception {
		IProject project = Ui.project("clone");
		IFile home = project.getFile("Home.screen");
		new ScreenLoader(null).saveAs(ScreenUtils.createScreen(), home);
		EvaluationContext context = new EvaluationContext(null, new Object());
		// Only the current-selection variable is set, so the event carries the file to clone
		// through this context and nothing else.
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(home));
		// This is set up before execute, so that the dialog the handler opens is answered by
		// pressing Finish.
		Ui.onNextDialog(shell -> Ui.click(Ui.find(shell, Button.class, "&Finish")));
		new CloneScreenActionHandler().execute(new ExecutionEvent(null, java.util.Collections.EMPTY_MAP, null, context));
		// The clone is expected beside the original under the name Home(1).screen, and to be the
		// file now open in the active editor.
		IFile clone = project.getFile("Home(1).screen");
		assertTrue(clone.exists());
		assertTrue(new ScreenLoader(null).load(clone) instanceof Screen);
		assertEquals(clone, activeFile());
	}
}
