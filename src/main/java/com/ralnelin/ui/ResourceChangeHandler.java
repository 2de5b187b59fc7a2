/*
 * Workspace listener that refreshes the palette cache. For each ProjectAssets entry, a delta under
 * its assets path or assets root path triggers refreshProjectAssets, and a description change on
 * its project triggers refreshProjectDescription. All asset refreshes run before any description
 * refresh.
 */
package com.ralnelin.ui;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;

/*
 * A ResourceChangeListener is notified of the additions, removals, and changes
 * to the workspace.
 */
final class ResourceChangeHandler implements IResourceChangeListener {

    private final ProjectPaletteCache manager;

    ResourceChangeHandler(ProjectPaletteCache manager) {
        this.manager = manager;
    }

    public void resourceChanged(IResourceChangeEvent event) {
        IResourceDelta delta = event.getDelta();
        // Some workspace events carry no delta; they are ignored.
        if (delta == null) {
            return;
        }

        // check asset directories
        ProjectAssets categories[] = manager.getAssets();
        for (ProjectAssets cats : categories) {
            if (delta.findMember(cats.getAssetsPath()) != null || delta.findMember(cats.getAssetsRootPath()) != null) {
                manager.refreshProjectAssets(cats.getName());
            }
        }

        // check project description changes
        for (ProjectAssets cats : categories) {
            IResourceDelta projectDelta = delta.findMember(cats.getProjectPath());
            // Only the DESCRIPTION flag counts; other changes to the project resource do not
            // reload its description.
            if (projectDelta != null && ((projectDelta.getFlags() & IResourceDelta.DESCRIPTION) != 0)) {
                manager.refreshProjectDescription(cats.getName());
            }
        }
    }

}
