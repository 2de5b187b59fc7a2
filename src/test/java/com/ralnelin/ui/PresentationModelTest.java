/*
 * Checks how PresentationModel moves through an array of screens. Next, previous and selectIndex
 * stop at the first and last index. selectUri selects a listed screen with that resource URI,
 * loads and appends a screen saved on disk, or changes nothing when the file is missing. The
 * screens get file URIs in a temporary folder through resources that are never saved.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Screen;
import com.ralnelin.model.util.Persister;

import java.io.File;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PresentationModelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * One persister, so every screen made by screen() lives in the same resource set.
	 */
	private final Persister persister = new Persister();

	@Test
	public void nextAndPreviousStopAtTheEnds() {
		Screen a = screen("a.screen"), b = screen("b.screen");
		PresentationModel model = new PresentationModel(new Screen[] { a, b });
		assertSame(a, model.getScreen());
		assertFalse(model.hasPrevious());
		model.previous();
		assertEquals(0, model.getIndex());

		model.next();
		assertSame(b, model.getScreen());
		assertFalse(model.hasNext());
		model.next();
		assertEquals(1, model.getIndex());

		// Index 5 lies past the last screen and leaves the index at 1.
		model.selectIndex(5);
		assertEquals(1, model.getIndex());
	}

	@Test
	public void followingALinkSelectsAListedScreenOrLoadsAndAppendsTheLinkedOne() throws Exception {
		File file = new File(folder.getRoot(), "linked.screen");
		// A separate Persister's resource set saves the linked screen, so the model has to read it
		// back from the file.
		Resource saved = new Persister().getResourceSet().createResource(URI.createFileURI(file.getAbsolutePath()));
		Screen linked = ModelFactory.eINSTANCE.createScreen();
		linked.setNote("linked");
		saved.getContents().add(linked);
		saved.save(null);

		Screen a = screen("a.screen"), b = screen("b.screen");
		PresentationModel model = new PresentationModel(new Screen[] { a, b });

		model.selectUri(b.eResource().getURI());
		assertSame(b, model.getScreen());

		model.selectUri(URI.createFileURI(file.getAbsolutePath()));
		assertEquals(2, model.getIndex());
		assertEquals(3, model.getScreens().length);
		assertEquals("linked", model.getScreen().getNote());
		assertTrue(model.hasPrevious());

		// A link to a file that doesn't exist leaves the index at 2 and the array at three
		// screens, and nothing is thrown.
		model.selectUri(URI.createFileURI(new File(folder.getRoot(), "missing.screen").getAbsolutePath()));
		assertEquals(2, model.getIndex());
		assertEquals(3, model.getScreens().length);
	}

	private Screen screen(String name) {
		Screen screen = ModelFactory.eINSTANCE.createScreen();
		persister.getResourceSet().createResource(URI.createFileURI(new File(folder.getRoot(), name).getAbsolutePath()))
				.getContents().add(screen);
		return screen;
	}
}
