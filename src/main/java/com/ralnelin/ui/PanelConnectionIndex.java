/*
 * Keeps, for each panel of one storyboard, the lists of its outgoing and incoming LinkModel
 * connections. Requests go through ensureIndex, which builds both maps once. After that, EMF
 * notifications on the panel list, a panel's screen or its story call update, which rebuilds the
 * maps and diffs them against the old ones to notify each affected panel's ConnectionListeners.
 * The building flag is shared between build and notifyChanged, so notifications caused by the
 * build itself are ignored.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.Master;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Adapter of a storyboard that knows the links between its panels: a panel whose screen has a
 * widget or item linking to the screen of another panel gets a {@link LinkModel} to it. Two
 * panels linking to each other share one connection with arrows at both ends. The index is built
 * on first request and rebuilt when panels or their screens change; the listeners of the panels
 * whose connections changed are then told.
 */
public class PanelConnectionIndex extends EContentAdapter {

	/**
	 * Null until the connections are first asked for, so nothing is computed for storyboards
	 * nobody shows.
	 */
	private Map<Panel, List<LinkModel>> sources;
	/**
	 * Incoming connections per panel; each LinkModel sits in exactly one source list and one
	 * target list.
	 */
	private Map<Panel, List<LinkModel>> targets;

	/**
	 * A panel's entry exists only while it has at least one listener, so containsKey means someone
	 * listens.
	 */
	private final Map<Panel, List<ConnectionListener>> listeners = new HashMap<Panel, List<ConnectionListener>>();

	/**
	 * True while build runs, including any proxy resolution that the build causes.
	 */
	private boolean building;

	/**
	 * The adapted storyboard; getTarget() tells the panel last adapted.
	 */
	private Storyboard storyboard;

	/**
	 * The storyboard is the first target: adding the adapter to it adds it to the panels after.
	 */
	@Override
	public void setTarget(Notifier target) {
		// Set once from the first target and never reassigned, so one adapter serves one
		// storyboard.
		if (storyboard == null) {
			storyboard = (Storyboard) target;
		}
		super.setTarget(target);
	}

	@Override
	public boolean isAdapterForType(Object type) {
		// Lets EMF's adapter lookup by type find this index on any object it is attached to.
		return type == PanelConnectionIndex.class;
	}

	public List<LinkModel> getSourceConnections(Panel panel) {
		ensureIndex();
		// Returns the list held in the index, or a shared empty list; a rebuild puts new lists in
		// place, so a list already returned no longer changes.
		return get(sources, panel);
	}

	public List<LinkModel> getTargetConnections(Panel panel) {
		ensureIndex();
		return get(targets, panel);
	}

	public void addConnectionListener(Panel panel, ConnectionListener listener) {
		List<ConnectionListener> list = listeners.get(panel);
		if (list == null) {
			list = new ArrayList<ConnectionListener>(2);
			listeners.put(panel, list);
		}
		list.add(listener);
	}

	public void removeConnectionListener(Panel panel, ConnectionListener listener) {
		List<ConnectionListener> list = listeners.get(panel);
		if (list != null) {
			list.remove(listener);
			if (list.isEmpty()) {
				listeners.remove(panel);
			}
		}
	}

	@Override
	public void notifyChanged(Notification notification) {
		// The base class first attaches this adapter to newly contained objects and detaches it
		// from removed ones, so later changes to added panels arrive here too.
		super.notifyChanged(notification);

		// Resolving a panel's screen proxy while building notifies too; that is no change.
		if (building || notification.isTouch() || notification.getEventType() == Notification.RESOLVE) {
			return;
		}
		Object feature = notification.getFeature();
		if (feature == StoryPackage.Literals.STORYBOARD__PANELS || feature == StoryPackage.Literals.PANEL__SCREEN
				|| feature == StoryPackage.Literals.PANEL__STORY) {
			// Changes to any other feature are ignored.
			update();
		}
	}

	private void update() {
		// Before the first request there is nothing to compare, and the next request builds the
		// index anyway.
		if (sources == null) {
			return;
		}
		Map<Panel, List<LinkModel>> oldSources = sources;
		Map<Panel, List<LinkModel>> oldTargets = targets;
		// build replaces both maps, so the old ones stay intact for the comparison.
		build();
		fireChanges(oldSources, sources, ConnectionEvent.SOURCE);
		fireChanges(oldTargets, targets, ConnectionEvent.TARGET);
	}

	private void fireChanges(Map<Panel, List<LinkModel>> before, Map<Panel, List<LinkModel>> after, int kind) {
		// The union covers panels that lost all their connections as well as those that gained
		// their first one.
		Set<Panel> panels = new HashSet<Panel>(before.keySet());
		panels.addAll(after.keySet());
		for (Panel panel : panels) {
			// Lists are compared with List.equals, element by element in order, using LinkModel's
			// equals.
			if (!get(before, panel).equals(get(after, panel)) && listeners.containsKey(panel)) {
				ConnectionEvent event = new ConnectionEvent(panel, kind);
				// A listener may remove itself while being told.
				List<ConnectionListener> list = new ArrayList<ConnectionListener>(listeners.get(panel));
				for (ConnectionListener listener : list) {
					listener.onConnectionEvent(event);
				}
			}
		}
	}

	private static List<LinkModel> get(Map<Panel, List<LinkModel>> map, Panel panel) {
		List<LinkModel> list = map.get(panel);
		return list != null ? list : Collections.<LinkModel> emptyList();
	}

	private void ensureIndex() {
		if (sources == null) {
			build();
		}
	}

	private void build() {
		// Set before anything is read; the finally block clears it even if the build throws.
		building = true;
		try {
			// New maps rather than cleared ones, because update still holds the previous ones for
			// comparison.
			sources = new HashMap<Panel, List<LinkModel>>();
			targets = new HashMap<Panel, List<LinkModel>>();

			List<Panel> panels = storyboard.getPanels();
			// Several panels may show the same screen file, so a URI maps to all of them and a
			// link reaches each one.
			Map<URI, List<Panel>> panelsByUri = new HashMap<URI, List<Panel>>();
			for (Panel panel : panels) {
				URI uri = getScreenUri(panel);
				if (uri != null) {
					List<Panel> list = panelsByUri.get(uri);
					if (list == null) {
						list = new ArrayList<Panel>(1);
						panelsByUri.put(uri, list);
					}
					list.add(panel);
				}
			}

			// source panel -> (target panel -> linked by the screen's own widgets)
			Map<Panel, Map<Panel, Boolean>> links = new LinkedHashMap<Panel, Map<Panel, Boolean>>();
			for (Panel panel : panels) {
				Screen screen = panel.getScreen();
				// An unresolved proxy still has a URI and can be a target, but its widgets cannot
				// be read, so it links nowhere.
				if (screen == null || screen.eIsProxy()) {
					continue;
				}
				Map<URI, Boolean> linkUris = new LinkedHashMap<URI, Boolean>();
				collectLinks(screen, getScreenUri(panel), false, linkUris);
				Map<Panel, Boolean> panelLinks = new LinkedHashMap<Panel, Boolean>();
				for (Map.Entry<URI, Boolean> entry : linkUris.entrySet()) {
					List<Panel> linked = panelsByUri.get(entry.getKey());
					if (linked == null) {
						continue;
					}
					for (Panel target : linked) {
						// Only a panel linking to itself is skipped; another panel showing the
						// same screen does get a connection.
						if (target != panel) {
							Boolean direct = panelLinks.get(target);
							// A target reached through several URIs counts as direct once any of
							// them is direct: false followed by true gives true.
							panelLinks.put(target, Boolean.valueOf(entry.getValue().booleanValue()
									|| (direct != null && direct.booleanValue())));
						}
					}
				}
				if (!panelLinks.isEmpty()) {
					links.put(panel, panelLinks);
				}
			}

			// links was filled in panel order, so connections are created in panel order.
			for (Map.Entry<Panel, Map<Panel, Boolean>> entry : links.entrySet()) {
				Panel source = entry.getKey();
				for (Map.Entry<Panel, Boolean> link : entry.getValue().entrySet()) {
					Panel target = link.getKey();
					boolean direct = link.getValue().booleanValue();
					Map<Panel, Boolean> back = links.get(target);
					Boolean backDirect = back != null ? back.get(source) : null;
					if (backDirect != null) {
						// A link both ways is one connection, made from the panel listed first.
						if (panels.indexOf(source) > panels.indexOf(target)) {
							continue;
						}
						// The shared connection is direct if either direction is. Example: A is
						// listed before B, A reaches B only inside a component instance, and B
						// links to A directly; B's pass is skipped, and A's pass gives one model
						// with direct true.
						direct |= backDirect.booleanValue();
					}
					// The arguments after the two panels are whether the link goes both ways and
					// whether it is found only inside component instances.
					LinkModel model = new LinkModel(source, target, backDirect != null, !direct);
					add(sources, source, model);
					add(targets, target, model);
				}
			}
		} finally {
			building = false;
		}
	}

	private static void add(Map<Panel, List<LinkModel>> map, Panel panel, LinkModel model) {
		List<LinkModel> list = map.get(panel);
		if (list == null) {
			list = new ArrayList<LinkModel>(2);
			map.put(panel, list);
		}
		list.add(model);
	}

	/**
	 * The URI of the file holding the panel's screen, or null for a panel without a screen.
	 */
	private static URI getScreenUri(Panel panel) {
		Screen screen = panel.getScreen();
		// A panel without a screen neither links nor can be linked to.
		if (screen == null) {
			return null;
		}
		if (screen.eIsProxy()) {
			// A proxy's URI minus its fragment names the file without loading it.
			return EcoreUtil.getURI(screen).trimFragment();
		}
		// A loaded screen outside any resource has no file, so it gets null like a missing screen.
		return screen.eResource() != null ? screen.eResource().getURI() : null;
	}

	/**
	 * Walks the object's own link, its items' links, then a component's instance or the widgets of a
	 * container. Only links to .screen files count; the value tells whether a link to that file was
	 * found outside any component instance.
	 */
	private static void collectLinks(EObject object, URI base, boolean inMaster, Map<URI, Boolean> links) {
		// A null widget or a missing instance ends that branch of the walk.
		if (object == null) {
			return;
		}
		if (object instanceof LinkSupport) {
			addLink(((LinkSupport) object).getLink(), base, inMaster, links);
		}
		if (object instanceof ItemSupport) {
			for (Iterator<Item> it = ((ItemSupport) object).getItems().iterator(); it.hasNext();) {
				addLink(it.next().getLink(), base, inMaster, links);
			}
		}
		if (object instanceof Master) {
			// Everything under a component instance is marked inMaster, however deep; a Master is
			// walked only through its instance, never as a container.
			collectLinks(((Master) object).getInstance(), base, true, links);
		} else if (object instanceof WidgetContainer) {
			for (Iterator<Widget> it = ((WidgetContainer) object).getWidgets().iterator(); it.hasNext();) {
				collectLinks(it.next(), base, inMaster, links);
			}
		}
	}

	private static void addLink(URI link, URI base, boolean inMaster, Map<URI, Boolean> links) {
		// Links without a last segment, or to other kinds of file, are ignored.
		if (link == null || link.lastSegment() == null || !link.lastSegment().endsWith(".screen")) {
			return;
		}
		// Relative links are resolved against the screen's own file; with a null base they stay
		// relative.
		if (link.isRelative() && base != null) {
			link = link.resolve(base);
		}
		// Dropping the fragment merges links to different objects of the same file into one entry.
		link = link.trimFragment();
		Boolean direct = links.get(link);
		// Once true, the value stays true: a link found in an instance and again outside gives
		// true in either order.
		links.put(link, Boolean.valueOf(!inMaster || (direct != null && direct.booleanValue())));
	}
}
