/*
 * One source-to-target pair of a move or rename. matches tells whether a workspace path lies under
 * the moved resource, and mapPath computes its new path. getSource and getTarget give the same two
 * locations as URI text for rewriting references.
 */
package com.ralnelin.ui.refactoring;

import com.ralnelin.ui.ResourceUris;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

/**
 * A resource that moves from its current full path to a target path. Everything below a moved
 * folder moves with it.
 */
class PathMapping {

	private final IResource root;
	private final IPath sourcePath;
	private final IPath targetPath;
	private final boolean enabled;

	/**
	 * @param enabled whether the screens and storyboards inside the moved resource have their own
	 *                references updated
	 */
	public PathMapping(IResource root, IPath targetPath, boolean enabled) {
		this.root = root;
		// The source path is read once, here, so it keeps naming the old location even after the
		// resource has moved.
		this.sourcePath = root.getFullPath();
		this.targetPath = targetPath;
		this.enabled = enabled;
	}

	public IResource getRoot() {
		return root;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * The URI text of the old location.
	 */
	public String getSource() {
		return ResourceUris.forPath(sourcePath).toString();
	}

	/**
	 * The URI text of the new location.
	 */
	public String getTarget() {
		return ResourceUris.forPath(targetPath).toString();
	}

	/**
	 * True for the moved resource itself and anything below it.
	 */
	public boolean matches(IPath path) {
		// isPrefixOf compares whole segments, so /p/old does not match /p/older/x.screen, while
		// the source path itself does match.
		return sourcePath.isPrefixOf(path);
	}

	/**
	 * Where a matching path ends up: /p/old/a/x.screen with /p/old moved to /p/new gives
	 * /p/new/a/x.screen.
	 */
	public IPath mapPath(IPath path) {
		// Only meaningful for matching paths: the source segments are dropped and the rest is
		// appended to the target, so the resource itself maps to the target path.
		return targetPath.append(path.removeFirstSegments(sourcePath.segmentCount()));
	}
}
