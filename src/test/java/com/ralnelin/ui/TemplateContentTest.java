/*
 * Loads the shipped model files through the Persister's ResourceSet and checks that they resolve.
 * The tutorial storyboard's two panels must reach real screens, and the start screen must be the
 * same object as a separate load of Start.screen. One of that screen's buttons must link to the
 * details screen. The gallery template's image must resolve to an asset that exists in the gallery
 * zip.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Button;
import com.ralnelin.model.SVGImage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.model.util.Persister;

import java.io.File;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.junit.Test;

/**
 * The files the bundle ships: the tutorial project, which the tutorial opens, and the gallery
 * template with the assets it names.
 */
public class TemplateContentTest {

	private static Resource load(ResourceSet set, File file) {
		// With loadOnDemand true, getResource loads the file on the first request and returns the
		// already loaded resource for the same URI afterwards, which the assertSame below relies
		// on.
		return set.getResource(URI.createFileURI(file.getAbsolutePath()), true);
	}

	@Test
	public void tutorialStoryboardShowsItsScreensAndTheirLinks() {
		ResourceSet set = new Persister().getResourceSet();
		File dir = new File("src/main/zips/wireframing-tutorial");
		Storyboard story = (Storyboard) load(set, new File(dir, "Tutorial.story")).getContents().get(0);
		assertEquals(2, story.getPanels().size());
		Screen start = story.getPanels().get(0).getScreen();
		Screen details = story.getPanels().get(1).getScreen();
		// eIsProxy false means the cross-file reference resolved to a loaded screen.
		assertFalse(start.eIsProxy());
		assertFalse(details.eIsProxy());
		assertSame(start, load(set, new File(dir, "Start.screen")).getContents().get(0));
		URI detailsUri = details.eResource().getURI();
		boolean linked = false;
		for (Widget widget : start.getWidgets()) {
			// A single matching button is enough; the |= keeps linked true through later widgets.
			linked |= widget instanceof Button && detailsUri.equals(((Button) widget).getLink());
		}
		assertTrue(linked);
	}

	@Test
	public void galleryTemplateNamesAnAssetOfItsZip() {
		ResourceSet set = new Persister().getResourceSet();
		Screen screen = (Screen) load(set, new File("src/main/resources/gallery/templates/mobile.screen")).getContents().get(0);
		SVGImage image = (SVGImage) screen.getWidgets().get(0);
		URI src = image.getSrc();
		assertNotNull(src);
		// GalleryTemplate puts the template at the project root and the "mobile" zip in assets/mobile
		URI projectRoot = screen.eResource().getURI().trimSegments(1);
		// appendSegment("") gives the root a trailing slash, so deresolve yields a path relative
		// to that folder rather than to its parent.
		String relative = src.deresolve(projectRoot.appendSegment("")).toString();
		assertEquals("assets/mobile/statusbar.svg", relative);
		assertTrue(new File("src/main/zips/gallery/assets/mobile/statusbar.svg").isFile());
	}
}
