/*
 * Static helper that drops the leading slash of workspace paths for display in user messages.
 */
package com.ralnelin.ui.refactoring;

import org.eclipse.core.runtime.IPath;

/**
 * Workspace paths as shown to the user: "/p/a.screen" reads "p/a.screen".
 */
class PathFormatter {

	private PathFormatter() {
	}

	public static String format(IPath path) {
		return path.makeRelative().toString();
	}
}
