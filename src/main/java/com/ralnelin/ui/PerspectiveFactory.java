/*
 * Builds the initial perspective layout around the editor area: a left column split into three
 * stacked folders, a palette placeholder on the right, and shortcuts for views, show-in targets,
 * new wizards and action sets. Which navigator view opens first depends on which classes load at
 * runtime, as checked by the two availability helpers. The same check decides whether the resource
 * navigator gets a shortcut.
 */
package com.ralnelin.ui;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Initializes the perspective layout.
 */
public class PerspectiveFactory implements IPerspectiveFactory {

	/**
	 * Perspective ID.
	 */
	public static final String PERSPECTIVE_ID = "com.ralnelin.ui.perspective"; //$NON-NLS-1$

	public static final String PACKAGE_EXPLORER_ID = "org.eclipse.jdt.ui.PackageExplorer";

	public static final String RESOURCE_NAVIGATOR_ID = "org.eclipse.ui.views.ResourceNavigator";

	private static final String BOTTOM_LEFT = "bottomLeft";

	private static final String MIDDLE_LEFT = "middleLeft";

	private static final String TOP_LEFT = "topLeft";

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();

		// The top-left folder takes 28% of the width, to the left of the editor.
		IFolderLayout topLeft = layout.createFolder(TOP_LEFT, IPageLayout.LEFT, (float)0.28, editorArea);

		boolean hasResourceNavigator = isResourceNavigatorAvailable();
		// Project Explorer is preferred, with Resource Navigator held as a placeholder. Otherwise
		// the navigator is shown and Project Explorer is held as a placeholder. With neither
		// available, the folder gets only placeholders.
		if (isProjectExplorerAvailable()) {
			topLeft.addView("org.eclipse.ui.navigator.ProjectExplorer");
			if (hasResourceNavigator) {
				topLeft.addPlaceholder(RESOURCE_NAVIGATOR_ID);
			}
		}
		else if (hasResourceNavigator) {
			topLeft.addView(RESOURCE_NAVIGATOR_ID);
			topLeft.addPlaceholder("org.eclipse.ui.navigator.ProjectExplorer");
		}
		topLeft.addPlaceholder(PACKAGE_EXPLORER_ID);

		// For a bottom split the reference folder on top keeps the ratio, so topLeft keeps 60% of
		// the column height and this folder gets 40%.
		IFolderLayout bottomLeft = layout.createFolder(BOTTOM_LEFT, IPageLayout.BOTTOM, (float)0.6, TOP_LEFT);
		bottomLeft.addView("org.eclipse.ui.views.ContentOutline");

		// Splitting topLeft again after bottomLeft exists places this folder between them: topLeft
		// keeps half of its 60%, giving about 30%, 30% and 40% of the column from top to bottom.
		IFolderLayout middleLeft = layout.createFolder(MIDDLE_LEFT, IPageLayout.BOTTOM, (float)0.5, TOP_LEFT);
		middleLeft.addView("org.eclipse.ui.views.PropertySheet");
		middleLeft.addView("com.ralnelin.ui.linkView");
		middleLeft.addView("com.ralnelin.ui.notesView");

		layout.addShowViewShortcut("org.eclipse.ui.navigator.ProjectExplorer");
		if (hasResourceNavigator) {
			layout.addShowViewShortcut(RESOURCE_NAVIGATOR_ID);
		}
		layout.addShowViewShortcut("org.eclipse.ui.views.ContentOutline");
		layout.addShowViewShortcut("org.eclipse.ui.views.PropertySheet");
		layout.addShowViewShortcut("org.eclipse.gef.ui.palette_view");
		layout.addShowViewShortcut("com.ralnelin.ui.linkView");
		layout.addShowViewShortcut("com.ralnelin.ui.notesView");

		layout.addShowInPart("org.eclipse.ui.navigator.ProjectExplorer");
		layout.addShowInPart("org.eclipse.ui.views.ContentOutline");
		layout.addShowInPart("com.ralnelin.ui.linkView");
		layout.addShowInPart("com.ralnelin.ui.notesView");

		// The palette is only a placeholder to the right, and the editor keeps 84% of the width.
		layout.addPlaceholder("org.eclipse.gef.ui.palette_view", IPageLayout.RIGHT, (float)0.84, editorArea);

		layout.addNewWizardShortcut("com.ralnelin.ui.wizards.NewProjectWizard");
		layout.addNewWizardShortcut("com.ralnelin.ui.wizards.ScreenNewWizard");
		layout.addNewWizardShortcut("com.ralnelin.ui.wizards.StoryNewWizard");

		layout.addActionSet("com.ralnelin.ui.fileActionSet");

		layout.addActionSet("com.ralnelin.ui.editActionSet");

		layout.addActionSet("com.ralnelin.ui.viewActionSet");

		layout.addActionSet("com.ralnelin.ui.objectActionSet");

		layout.addActionSet("com.ralnelin.ui.textActionSet");
	}

	private static boolean isProjectExplorerAvailable() {
		try {
			// A ClassNotFoundException from this probe is taken to mean the view is unavailable.
			Class.forName("org.eclipse.ui.navigator.resources.ProjectExplorer");
			return true;
		}
		catch (ClassNotFoundException x) {
			return false;
		}
	}

	private static boolean isResourceNavigatorAvailable() {
		try {
			Class.forName("org.eclipse.ui.views.navigator.ResourceNavigator");
			return true;
		}
		catch (ClassNotFoundException x) {
			return false;
		}
	}
}
