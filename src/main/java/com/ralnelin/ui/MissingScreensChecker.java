/*
 * Scans a storyboard for problems before export: screens that cannot be resolved, storyboards that
 * contain unresolved panels, and links from screens that are broken or point to screens outside
 * the storyboard. run makes three passes. It gathers the URIs of the storyboard's screens, walks
 * the panels when some screens are unresolved, and then follows the links inside each screen. The
 * result lists stay null until a run completes without cancellation, so the has methods answer
 * false before that. With findAll false each pass stops at its first finding; with findAll true,
 * linked screens are also loaded and searched recursively.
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
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.editors.story.PanelUtils;
import com.ralnelin.ui.editors.story.StoryEditor;
import com.ralnelin.ui.export.ExportHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.operation.IRunnableWithProgress;

class MissingScreensChecker implements IRunnableWithProgress {

    private final Storyboard storyboard;
    private final ScreenLoader resourceLoader;
    /**
     * When true, every problem is collected and linked screens are loaded; when false, scanning
     * stops as soon as one problem is found.
     */
    private final boolean findAll;

    /**
     * Raw lists of URIs, assigned only at the end of an uncancelled run.
     */
    private List missingScreenUris;
    private List missingStoryboardUris;
    private List brokenLinkUris;

    public MissingScreensChecker(StoryEditor editor, boolean findAll) {
        this.storyboard = editor.getStoryboard();
        this.resourceLoader = editor.getSupportHelper();
        this.findAll = findAll;
    }

    public boolean hasMissingScreens() {
        // A null list means run has not completed or was cancelled, and it is treated like an
        // empty one.
        return missingScreenUris != null && !missingScreenUris.isEmpty();
    }

    public List getMissingScreenUris() {
        return missingScreenUris;
    }

    public boolean hasBrokenLinks() {
        return brokenLinkUris != null && !brokenLinkUris.isEmpty();
    }

    public boolean hasMissingStoryboards() {
        return missingStoryboardUris != null && !missingStoryboardUris.isEmpty();
    }

    public List getMissingStoryboardUris() {
        return missingStoryboardUris;
    }

    public List getBrokenLinkUris() {
        return brokenLinkUris;
    }

    public void run(IProgressMonitor monitor) {
        Screen[] screens = ExportHelper.getScreens(storyboard);

        monitor.beginTask("Checking storyboard for missing screens...", screens.length);

        Set lookupLinkUris = new HashSet(screens.length); // URIs of all screens in the storyboard
        Set missingLinkUris = new HashSet(screens.length); // URIs of unresolved screens only
        for(int i = 0; i < screens.length; i++) {
            Screen screen = screens[i];
            if(screen == null) {
                continue;
            }
            // An unresolved screen is known only by its proxy URI, so that URI is recorded both as
            // a storyboard member and as missing. A resolved screen contributes its resource URI,
            // if it has a resource.
            if(screen.eIsProxy()) {
                URI uri = ((InternalEObject) screen).eProxyURI();
                addIfNotNull(lookupLinkUris, uri);
                addIfNotNull(missingLinkUris, uri);
            } else {
                if(screen.eResource() != null) {
                    addIfNotNull(lookupLinkUris, screen.eResource().getURI());
                }
            }
        }

        // Panels are only walked when some screen is unresolved, so missingStoryboardUris stays
        // null otherwise.
        if(!missingLinkUris.isEmpty()) {
            Iterator panels = PanelUtils.iteratePanels(storyboard);
            List storyboardUris = new ArrayList(missingLinkUris.size());
            // The set drops duplicates while the list keeps the order in which storyboards were
            // first seen. For example, three unresolved panels in one storyboard yield a single
            // URI.
            Set storyboardUrisSet = new HashSet();
            while(panels.hasNext()) {
                Panel panel = (Panel) panels.next();

                EObject target = null;
                if(panel.getScreen() != null) {
                    target = panel.getScreen();
                } else if(panel.getStory() != null) {
                    target = panel.getStory();
                }

                if(target != null && target.eIsProxy()) {
                    Storyboard parent = (Storyboard) panel.eContainer();
                    if(parent != null && parent.eResource() != null) {
                        URI parentUri = parent.eResource().getURI();
                        if(storyboardUrisSet.add(parentUri)) {
                            storyboardUris.add(parentUri);
                        }
                    }
                }

                // In quick mode, finding one storyboard is enough to answer hasMissingStoryboards.
                if(!findAll && !storyboardUris.isEmpty()) {
                    break;
                }
            }

            if(!monitor.isCanceled()) {
                missingStoryboardUris = storyboardUris;
            }
        }

        List missingUris = new ArrayList(screens.length * 3);
        List brokenUris = new ArrayList(screens.length * 3);
        // Seeding the set with the member URIs means a link to a screen that is already in the
        // storyboard is never reported as missing.
        Set visitedUris = new HashSet(lookupLinkUris); // Includes all links, to avoid re-lookup
        for(int i = 0; i < screens.length && !monitor.isCanceled(); i++) {
            Screen screen = screens[i];
            String name = ScreenUtils.getNameOrDefault(screen, "");
            // Example: the second of five screens, named Login, shows "(2 of 5) Checking Login".
            monitor.subTask("(" + (i + 1) + " of " + screens.length + ") "
                    + "Checking " + name);

            if(screen != null) {
                collectMissing(screen, missingUris, brokenUris, visitedUris);
            }
            // One unit is reported per array entry, including null ones, which matches the total
            // given to beginTask.
            monitor.worked(1);

            // Quick mode stops after the first screen that yields any missing or broken link.
            if(!findAll && (!missingUris.isEmpty() || !brokenUris.isEmpty())) {
                break;
            }
        }

        monitor.done();

        if(!monitor.isCanceled()) {
            missingScreenUris = missingUris;
            brokenLinkUris = brokenUris;
        }
    }

    /**
     * Checks the link on the object itself and the links on its items, then descends into
     * children. A Master is followed into its instance only; any other widget container is
     * followed into each of its widgets.
     */
    private void collectMissing(EObject modelObject, Collection missingUris,
            Collection brokenLinks, Collection visitedUris) {
        if(modelObject instanceof LinkSupport) {
            checkLink(modelObject, missingUris, brokenLinks, visitedUris, (LinkSupport) modelObject);
        }
        if(modelObject instanceof ItemSupport) {
            for(Iterator it = ((ItemSupport) modelObject).getItems().iterator(); it.hasNext();) {
                Item item = (Item) it.next();
                checkLink(modelObject, missingUris, brokenLinks, visitedUris, item);
            }
        }

        if(modelObject instanceof Master) {
            collectMissing(((Master) modelObject).getInstance(), missingUris, brokenLinks, visitedUris);
        } else if(modelObject instanceof WidgetContainer) {
            for(Iterator it = ((WidgetContainer) modelObject).getWidgets().iterator(); it.hasNext();) {
                Widget widget = (Widget) it.next();
                collectMissing(widget, missingUris, brokenLinks, visitedUris);
            }
        }
    }

    /**
     * Only links whose last segment ends in .screen and that have not been seen before are
     * considered. A broken link records the URI of the object holding it, not the link target. A
     * valid link that is not a back link records its target as missing. Marking the target as
     * visited keeps recursive loading from returning to a screen, so cycles of links end.
     */
    private void checkLink(EObject source, Collection missingUris, Collection brokenLinks,
            Collection visitedUris, LinkSupport item) {
        URI uri = item.getLink();
        if(uri == null || uri.lastSegment() == null || !uri.lastSegment().endsWith(".screen")
                || visitedUris.contains(uri)) {
            return;
        }

        if(ScreenUtils.isBrokenLink(item)) {
            brokenLinks.add(EcoreUtil.getURI(source));
        } else if(!ScreenUtils.isBackLink(item)) {
            missingUris.add(uri);
        }

        visitedUris.add(uri);

        // When looking for all problems, linked screens are loaded and checked as well
        if(findAll) {
            // Linked screens are loaded through the editor's screen loader. A screen that fails to
            // load is skipped, and its own links are not searched.
            try {
                EObject target = resourceLoader.load(uri);
                collectMissing(target, missingUris, brokenLinks, visitedUris);
            } catch(IOException ignore) {
            }
        }
    }

    private void addIfNotNull(Collection collection, URI uri) {
        if(uri != null) {
            collection.add(uri);
        }
    }
}
