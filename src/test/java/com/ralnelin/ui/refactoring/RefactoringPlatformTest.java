/*
 * Runs the workbench's own rename and move refactorings on a screen and checks that a master in
 * another screen and a panel in a storyboard still resolve to the screen at its new path. perform
 * builds the refactoring from a descriptor, runs it as a workspace operation and fails on any
 * error status. assertReferTo reloads both referring files and compares the platform path that
 * their references resolve to. The steps build on each other: the move acts on the file that the
 * rename produced.
 */
package com.ralnelin.ui.refactoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Master;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.Ui;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.IResource;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.RefactoringContribution;
import org.eclipse.ltk.core.refactoring.RefactoringCore;
import org.eclipse.ltk.core.refactoring.RefactoringDescriptor;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.resource.MoveResourcesDescriptor;
import org.eclipse.ltk.core.refactoring.resource.RenameResourceDescriptor;
import org.junit.Test;

/** Rename and move of a screen, run as the IDE runs them: the storyboard and the masters follow. */
public class RefactoringPlatformTest {

	private static void perform(RefactoringDescriptor descriptor) throws Exception {
		// Problems that createRefactoring reports go into this status, which is checked only after
		// the operation has run.
		RefactoringStatus status = new RefactoringStatus();
		PerformRefactoringOperation operation = new PerformRefactoringOperation(descriptor.createRefactoring(status),
				CheckConditionsOperation.ALL_CONDITIONS);
		// Running through the workspace applies the refactoring's resource changes as one
		// workspace operation; no progress monitor is passed.
		ResourcesPlugin.getWorkspace().run(operation, null);
		assertTrue(status.toString(), status.isOK());
		assertFalse(String.valueOf(operation.getConditionStatus()), operation.getConditionStatus().hasError());
		// The validation status may be null, which counts as having no error.
		assertTrue(String.valueOf(operation.getValidationStatus()), operation.getValidationStatus() == null
				|| !operation.getValidationStatus().hasError());
	}

	private static String text(IFile file) throws Exception {
		// Used only in assertion messages, so that a failure shows the referring file's XML.
		return new String(file.getContents(true).readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The screen the master and the panel refer to, as loading each referrer resolves it. */
	private static void assertReferTo(IFile screen, IFile main, IFile story) throws Exception {
		// A separate loader is made for each check rather than reusing the test's own loader.
		ScreenLoader loader = new ScreenLoader(null);
		Master master = (Master) ((Screen) loader.load(main)).getWidgets().get(0);
		// getFullPath gives for example /refs/Start.screen; makeRelative drops the leading slash
		// and the prefix adds it back, which is the form that toPlatformString(true) returns.
		assertEquals(text(main), "/" + screen.getFullPath().makeRelative(),
				master.getScreen().eResource().getURI().toPlatformString(true));
		// The screen must also be a resolved object and not a proxy that is left behind when its
		// file could not be loaded.
		assertFalse(master.getScreen().eIsProxy());
		Panel panel = ((Storyboard) loader.load(story)).getPanels().get(0);
		assertFalse(text(story), panel.getScreen().eIsProxy());
		assertEquals(text(story), "/" + screen.getFullPath().makeRelative(), panel.getScreen().eResource().getURI().toPlatformString(true));
	}

	@Test
	public void renameAndMoveOfScreenUpdateReferences() throws Exception {
		IProject project = Ui.project("refs");
		IFile home = project.getFile("Home.screen");
		ScreenLoader loader = new ScreenLoader(null);
		// Home is saved and loaded back first, so the master and panel refer to an object held in
		// a resource with a file of its own, and they are saved as references to that file.
		loader.saveAs(ScreenUtils.createScreen(), home);
		Screen homeScreen = (Screen) loader.load(home);
		Screen main = ScreenUtils.createScreen();
		Master master = ModelFactory.eINSTANCE.createMaster();
		master.setScreen(homeScreen);
		main.getWidgets().add(master);
		IFile mainFile = project.getFile("Main.screen");
		loader.saveAs(main, mainFile);
		Storyboard story = StoryFactory.eINSTANCE.createStoryboard();
		Panel panel = StoryFactory.eINSTANCE.createPanel();
		panel.setScreen(homeScreen);
		story.getPanels().add(panel);
		IFile storyFile = project.getFile("Flow.story");
		loader.saveAs(story, storyFile);
		// This baseline shows that the references work before any refactoring runs.
		assertReferTo(home, mainFile, storyFile);

		// The contribution registered under the ID creates an empty descriptor, and the setters
		// below fill it in.
		RenameResourceDescriptor rename = (RenameResourceDescriptor) contribution(RenameResourceDescriptor.ID).createDescriptor();
		rename.setResourcePath(home.getFullPath());
		rename.setNewName("Start.screen");
		perform(rename);
		IFile start = project.getFile("Start.screen");
		assertTrue(start.exists());
		assertReferTo(start, mainFile, storyFile);

		// The destination folder has to exist before the move descriptor points at it.
		project.getFolder("sub").create(true, true, null);
		MoveResourcesDescriptor move = (MoveResourcesDescriptor) contribution(MoveResourcesDescriptor.ID).createDescriptor();
		move.setResourcesToMove(new IResource[] { start });
		move.setDestination(project.getFolder("sub"));
		perform(move);
		// Main.screen and Flow.story keep their places; only the references they contain have to
		// follow the screen.
		assertReferTo(project.getFile("sub/Start.screen"), mainFile, storyFile);
	}

	private static RefactoringContribution contribution(String id) {
		return RefactoringCore.getRefactoringContribution(id);
	}
}
