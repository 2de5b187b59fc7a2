/*
 * Builds a storyboard whose panels show screens, each screen in its own resource under /p. Buttons
 * linking to other screen files are then added, and the PanelConnectionIndex obtained from
 * AdapterRegistry is checked. Links between screens become connections between their panels, and
 * links in both directions merge into one connection with a source arrow. Removing a panel
 * notifies the listeners of panels that were connected to it.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralnelin.model.Button;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.model.util.Persister;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.Before;
import org.junit.Test;

public class PanelConnectionIndexTest {

	/**
	 * One resource set holds all screens and the storyboard, so resolved link URIs match their
	 * resources' URIs.
	 */
	private final Persister persister = new Persister();
	private Storyboard storyboard;
	private Screen home, list, detail;
	private Panel homePanel, listPanel, detailPanel;

	@Before
	public void setUp() {
		home = screen("home.screen");
		list = screen("list.screen");
		detail = screen("detail.screen");
		storyboard = StoryFactory.eINSTANCE.createStoryboard();
		// The storyboard gets its own resource in the same folder as the screens.
		persister.getResourceSet().createResource(URI.createFileURI("/p/flow.story")).getContents().add(storyboard);
		homePanel = panel(home);
		listPanel = panel(list);
		detailPanel = panel(detail);
	}

	@Test
	public void linksOfScreensBecomeConnectionsBetweenTheirPanels() {
		link(home, "list.screen");
		link(list, "home.screen");
		link(list, "detail.screen#frag");
		// An absolute web link names no screen resource, and detail ends up with no source
		// connections.
		link(detail, "http://example.com/x.screen.html");

		// The index is obtained after the links exist; a later adapt call must return this same
		// instance.
		PanelConnectionIndex index = (PanelConnectionIndex) AdapterRegistry.INSTANCE.adapt(storyboard, PanelConnectionIndex.class);

		// home <-> list is one connection with both arrows, made from the panel listed first
		List<LinkModel> fromHome = index.getSourceConnections(homePanel);
		assertEquals(1, fromHome.size());
		LinkModel both = fromHome.get(0);
		assertSame(listPanel, both.getTarget());
		assertTrue(both.isSourceArrowVisible());
		assertFalse(both.isHighlighted());
		// The merged connection appears as the source list of home and the target list of list.
		assertEquals(fromHome, index.getTargetConnections(listPanel));

		List<LinkModel> fromList = index.getSourceConnections(listPanel);
		assertEquals(1, fromList.size());
		assertSame(detailPanel, fromList.get(0).getTarget());
		// list to detail is one-way, so it has no source arrow.
		assertFalse(fromList.get(0).isSourceArrowVisible());
		assertTrue(index.getSourceConnections(detailPanel).isEmpty());
		assertSame(index, AdapterRegistry.INSTANCE.adapt(storyboard, PanelConnectionIndex.class));
	}

	@Test
	public void removingAPanelTellsTheListenersOfThePanelsItWasLinkedTo() {
		link(list, "detail.screen");
		PanelConnectionIndex index = (PanelConnectionIndex) AdapterRegistry.INSTANCE.adapt(storyboard, PanelConnectionIndex.class);
		assertEquals(1, index.getSourceConnections(listPanel).size());

		// Kinds from the list panel's listener are recorded; home's listener would add -1, but
		// home never linked to detail.
		final List<Integer> kinds = new ArrayList<Integer>();
		index.addConnectionListener(listPanel, new ConnectionListener() {
			public void onConnectionEvent(ConnectionEvent e) {
				kinds.add(Integer.valueOf(e.getKind()));
			}
		});
		ConnectionListener homeListener = new ConnectionListener() {
			public void onConnectionEvent(ConnectionEvent e) {
				kinds.add(Integer.valueOf(-1));
			}
		};
		index.addConnectionListener(homePanel, homeListener);

		storyboard.getPanels().remove(detailPanel);

		assertTrue(index.getSourceConnections(listPanel).isEmpty());
		assertEquals(1, kinds.size());
		// list loses its connection to detail and gets exactly one SOURCE event.
		assertEquals(ConnectionEvent.SOURCE, kinds.get(0).intValue());
	}

	private Screen screen(String name) {
		Screen screen = ModelFactory.eINSTANCE.createScreen();
		Resource resource = persister.getResourceSet().createResource(URI.createFileURI("/p/" + name));
		resource.getContents().add(screen);
		return screen;
	}

	private Panel panel(Screen screen) {
		Panel panel = StoryFactory.eINSTANCE.createPanel();
		panel.setScreen(screen);
		storyboard.getPanels().add(panel);
		return panel;
	}

	private static void link(Screen from, String to) {
		Button button = ModelFactory.eINSTANCE.createButton();
		URI uri = URI.createURI(to);
		// A relative link is resolved against the linking screen's resource URI, so "list.screen"
		// from /p/home.screen becomes /p/list.screen and "#frag" is kept. Absolute URIs are kept
		// as they are.
		button.setLink(uri.isRelative() ? uri.resolve(from.eResource().getURI()) : uri);
		from.getWidgets().add(button);
	}
}
