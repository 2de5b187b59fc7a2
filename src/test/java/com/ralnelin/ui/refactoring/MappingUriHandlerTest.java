/*
 * Checks that a tracking handler over a mapping handler over ResourceURIHandler rewrites a
 * screen's references when it loads and then saves them. roundTrip resolves a reference against
 * the load base and deresolves the result against the save base, which is how a load followed by a
 * save treats it. Every handler built in a test reads the same map, whose keys and values are
 * absolute URI strings. The tests pair a reference that comes out different with hasChanges true,
 * and one that comes out unchanged with false.
 */
package com.ralnelin.ui.refactoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.util.ResourceURIHandler;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.junit.Test;

/**
 * Load and save of a screen's references through the handlers ReferenceUpdateChange chains.
 */
public class MappingUriHandlerTest {

	/**
	 * With this as base, "old.png" resolves to platform:/resource/p/screens/old.png, which is the
	 * form of the map keys below.
	 */
	private static final URI SCREEN = URI.createURI("platform:/resource/p/screens/s.screen");

	/**
	 * JUnit creates a new instance for each test method, so each test starts from an empty map.
	 */
	private final Map map = new HashMap();

	private TrackingUriHandler handler() {
		return new TrackingUriHandler(new MappingUriHandler(map, new ResourceURIHandler()));
	}

	/**
	 * The order matters: the load base must be set before resolve and the save base before
	 * deresolve. Equal bases model a renamed target; different bases model a moved screen.
	 */
	private static String roundTrip(TrackingUriHandler handler, String reference, URI loadBase, URI saveBase) {
		handler.setBaseURI(loadBase);
		URI resolved = handler.resolve(URI.createURI(reference));
		handler.setBaseURI(saveBase);
		return handler.deresolve(resolved).toString();
	}

	@Test
	public void renamedImageIsRewritten() {
		map.put("platform:/resource/p/screens/old.png", "platform:/resource/p/screens/new.png");
		TrackingUriHandler handler = handler();
		assertEquals("new.png", roundTrip(handler, "old.png", SCREEN, SCREEN));
		assertTrue(handler.hasChanges());
	}

	@Test
	public void otherReferencesStay() {
		map.put("platform:/resource/p/screens/old.png", "platform:/resource/p/screens/new.png");
		TrackingUriHandler handler = handler();
		assertEquals("older.png", roundTrip(handler, "older.png", SCREEN, SCREEN));
		assertFalse(handler.hasChanges());
	}

	@Test
	public void filesBelowARenamedFolderMove() {
		map.put("platform:/resource/p/img", "platform:/resource/p/pictures");
		TrackingUriHandler handler = handler();
		// "../img/a/b.png" resolves to platform:/resource/p/img/a/b.png, whose folder prefix maps
		// to p/pictures, and this deresolves back to "../pictures/a/b.png".
		assertEquals("../pictures/a/b.png", roundTrip(handler, "../img/a/b.png", SCREEN, SCREEN));
		// "imgs" starts with the text "img" but is a different segment, so this reference is
		// expected to stay as it is. The fresh handler keeps its change state apart from the first
		// call.
		assertEquals("../imgs/c.png", roundTrip(handler(), "../imgs/c.png", SCREEN, SCREEN));
	}

	@Test
	public void groupReferenceFollowsTheNewName() {
		// The key carries a fragment, so only the reference with that exact fragment is expected
		// to follow.
		map.put("platform:/resource/p/screens/lib.screen#header", "platform:/resource/p/screens/lib.screen#top");
		assertEquals("lib.screen#top", roundTrip(handler(), "lib.screen#header", SCREEN, SCREEN));
		assertEquals("lib.screen#footer", roundTrip(handler(), "lib.screen#footer", SCREEN, SCREEN));
	}

	@Test
	public void movedScreenKeepsItsTargets() {
		URI moved = URI.createURI("platform:/resource/p/archive/s.screen");
		TrackingUriHandler handler = handler();
		// With an empty map, "img.png" resolves to p/screens/img.png and deresolves against
		// p/archive/s.screen as "../screens/img.png". A moved screen therefore changes its own
		// relative references.
		assertEquals("../screens/img.png", roundTrip(handler, "img.png", SCREEN, moved));
		assertTrue(handler.hasChanges());
	}
}
