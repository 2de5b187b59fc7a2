/*
 * Copies the tutorial's storyboard and screens into a temporary folder, renames or moves files
 * there with java.io, and rewrites each referring file through rewrite. rewrite loads the file
 * through a tracking handler over a mapping handler and saves it only when the tracker reports a
 * change. Map keys and values are absolute file URIs made by uri. The tests then search the saved
 * XML for the expected relative href and link attributes. A file whose references are unaffected
 * must report no change and keep its exact text.
 */
package com.ralnelin.ui.refactoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Master;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelResource;
import com.ralnelin.model.Screen;
import com.ralnelin.model.util.Persister;
import com.ralnelin.model.util.ResourceURIHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rewrite that ReferenceUpdateChange does to each referring file, on the tutorial's files: a
 * load and save through the mapping and tracking URI handlers.
 */
public class ReferenceMappingTest {

	/**
	 * TemporaryFolder deletes the folder after each test, so every test copies the tutorial
	 * afresh.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File copyTutorial() throws Exception {
		File dir = folder.newFolder("tutorial");
		for (String name : new String[] { "Tutorial.story", "Start.screen", "Details.screen" }) {
			// The source path is relative to the working directory, so the tests must run from the
			// project root. Files.copy would fail if the target already existed, which the new
			// folder rules out.
			Files.copy(new File("src/main/zips/wireframing-tutorial", name).toPath(), new File(dir, name).toPath());
		}
		return dir;
	}

	/** Loads the file under its URI and saves it back; true when the handler saw a change. */
	private static boolean rewrite(File file, Map<String, String> map) throws Exception {
		TrackingUriHandler tracking = new TrackingUriHandler(new MappingUriHandler(map, new ResourceURIHandler()));
		// The same options, and so the same handler, serve both load and save. References resolved
		// on load are therefore deresolved on save through the same mapping.
		Map<String, Object> options = Collections.<String, Object>singletonMap(XMLResource.OPTION_URI_HANDLER, tracking);
		// The resource gets the file's own URI because loading from a stream sets none. Relative
		// references then resolve against the file's folder.
		Resource resource = new ModelResource(URI.createFileURI(file.getAbsolutePath()));
		try (InputStream in = new FileInputStream(file)) {
			resource.load(in, options);
		}
		// Unchanged files are never written, which the equal-text check at the end of the first
		// test relies on.
		if (tracking.hasChanges()) {
			try (OutputStream out = new FileOutputStream(file)) {
				resource.save(out, options);
			}
		}
		return tracking.hasChanges();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static String uri(File file) {
		return URI.createFileURI(file.getAbsolutePath()).toString();
	}

	@Test
	public void renamedScreenIsFollowedByStoryboardLinkAndMaster() throws Exception {
		File dir = copyTutorial();
		File details = new File(dir, "Details.screen");
		File info = new File(dir, "Info.screen");
		// a component screen whose master refers to Details.screen
		ResourceSet set = new Persister().getResourceSet();
		Screen component = ModelFactory.eINSTANCE.createScreen();
		Master master = ModelFactory.eINSTANCE.createMaster();
		// Details.screen is loaded into the same resource set, so the master points into another
		// resource and is saved as an href to it. The check below confirms the starting form
		// "Details.screen#/".
		master.setScreen((Screen) set.getResource(URI.createFileURI(details.getAbsolutePath()), true).getContents().get(0));
		component.getWidgets().add(master);
		Resource componentResource = set.createResource(URI.createFileURI(new File(dir, "Component.screen").getAbsolutePath()));
		componentResource.getContents().add(component);
		// Saving with null options uses no mapping handler, so the file is written as a plain
		// model would write it.
		componentResource.save(null);
		assertTrue(read(new File(dir, "Component.screen")).contains("href=\"Details.screen#/\""));

		// The file is renamed on disk first, as a refactoring would do, and the map then leads
		// from the old file URI to the new one.
		assertTrue(details.renameTo(info));
		Map<String, String> map = new HashMap<String, String>();
		map.put(uri(details), uri(info));

		// The storyboard, the Start screen's link and the new component each refer to
		// Details.screen, so each rewrite must report a change.
		assertTrue(rewrite(new File(dir, "Tutorial.story"), map));
		assertTrue(rewrite(new File(dir, "Start.screen"), map));
		assertTrue(rewrite(new File(dir, "Component.screen"), map));
		assertTrue(read(new File(dir, "Tutorial.story")).contains("href=\"Info.screen#/\""));
		assertTrue(read(new File(dir, "Tutorial.story")).contains("href=\"Start.screen#/\""));
		assertTrue(read(new File(dir, "Start.screen")).contains("link=\"Info.screen\""));
		assertTrue(read(new File(dir, "Component.screen")).contains("href=\"Info.screen#/\""));
		// the renamed screen refers to Start.screen only, which stays
		String before = read(info);
		// The renamed file refers only to Start.screen, which is not in the map, so it must report
		// no change and stay byte-for-byte the same.
		assertFalse(rewrite(info, map));
		assertEquals(before, read(info));
	}

	@Test
	public void movedFolderIsFollowedByReferencesBelowIt() throws Exception {
		File dir = copyTutorial();
		File screens = new File(dir, "screens");
		File moved = new File(dir, "moved");
		assertTrue(screens.mkdir());
		assertTrue(new File(dir, "Details.screen").renameTo(new File(screens, "Details.screen")));
		// The tutorial's link is edited by text to point into the folder, which gives the folder
		// rename a reference below it to carry along.
		String text = read(new File(dir, "Start.screen")).replace("link=\"Details.screen\"", "link=\"screens/Details.screen\"");
		Files.write(new File(dir, "Start.screen").toPath(), text.getBytes(StandardCharsets.UTF_8));

		assertTrue(screens.renameTo(moved));
		Map<String, String> map = new HashMap<String, String>();
		// One folder entry covers every file below it: "screens/Details.screen" is expected to
		// become "moved/Details.screen".
		map.put(uri(screens), uri(moved));
		assertTrue(rewrite(new File(dir, "Start.screen"), map));
		assertTrue(read(new File(dir, "Start.screen")).contains("link=\"moved/Details.screen\""));
		// the storyboard refers to Details.screen beside it, not below the folder
		assertFalse(rewrite(new File(dir, "Tutorial.story"), map));
	}
}
