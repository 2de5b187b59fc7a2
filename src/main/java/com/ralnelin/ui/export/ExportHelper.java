/*
 * Static helpers shared by the export code: a cached default text orientation, hidden shells that
 * follow it, GEF viewers set up for rendering screens or storyboards, a one-time font warm-up, and
 * the flattening of a storyboard into the screens to export. The orientation and the font warm-up
 * each run once on the UI thread through ResourceManagers.syncExec. Static flags remember that
 * they ran, so later calls return at once. collectSelection is the single pass behind both
 * getScreens and getScreensAndIds.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetEditPartFactory2;
import com.ralnelin.ui.StoryEditPartFactory3;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.editors.screen.ScreenRootEditPart;
import com.ralnelin.ui.editors.story.PanelUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Helper class for exporting.
 */
public class ExportHelper {

	/**
	 * Private constructor, because only the static members are used.
	 */
	private ExportHelper() {
	}

	/**
	 * Creates a hidden Shell window that has the same orientation as the workbench window.
	 *
	 * @return Shell
	 */
	public static Shell createHiddenShell() {
		// The style passed is the cached orientation, so a mirrored workbench yields a
		// right-to-left shell.
		return new Shell(getDefaultOrientation());
	}

	/**
	 * Written by OrientationInitializer from computeOrientation, and read through
	 * getDefaultOrientation once the first call has filled it.
	 */
	static int defaultOrientation;

	private static boolean orientationInitialized = false;

	public static int getDefaultOrientation() {
		// The first call computes the orientation on the UI thread and caches it. The flag is set
		// only after syncExec returns, so the field is filled before it is first returned.
		if (!orientationInitialized) {
			ResourceManagers.syncExec(new OrientationInitializer());
			orientationInitialized = true;
		}
		return defaultOrientation;
	}

	static int computeOrientation() {
		// Starts from the JFace window default. It switches to SWT.RIGHT_TO_LEFT only when the
		// workbench is running and its active shell exists, is not disposed and has the MIRRORED
		// style bit.
		int defaultOrientation = Window.getDefaultOrientation();
		if (PlatformUI.isWorkbenchRunning()) {
			Shell shell = UIPlugin.getActiveShell2();
			if (shell != null && !shell.isDisposed() && (shell.getStyle() & SWT.MIRRORED) != 0) {
				defaultOrientation = SWT.RIGHT_TO_LEFT;
			}
		}
		return defaultOrientation;
	}

	public static GraphicalViewer createScreenViewer(Composite parent) {
		GraphicalViewer viewer = new ScrollingGraphicalViewer();
		viewer.createControl(parent);
		// Unlike createStoryViewer, this viewer uses the widget edit part factory and gets a
		// ScreenEditorContext attached.
		viewer.setRootEditPart(new ScreenRootEditPart());
		viewer.setEditPartFactory(new WidgetEditPartFactory2());
		ScreenEditorContext.attach(viewer);
		return viewer;
	}

	public static GraphicalViewer createStoryViewer(Composite parent) {
		GraphicalViewer viewer = new ScrollingGraphicalViewer();
		viewer.createControl(parent);
		viewer.setRootEditPart(new ScreenRootEditPart());
		viewer.setEditPartFactory(new StoryEditPartFactory3());
		return viewer;
	}

	private static boolean fontsInitialized = false;

	public static void initFonts() {
		// Runs FontWarmup once per session on the display's thread; later calls do nothing.
		if (!fontsInitialized) {
			Display display = UIPlugin.getDisplay2();
			ResourceManagers.syncExec(display, new FontWarmup(display));
			fontsInitialized = true;
		}
	}

	public static Screen[] getScreens(Storyboard story) {
		return ExportHelper.collectSelection(story, false).screens;
	}

	public static ScreenSelection getScreensAndIds(Storyboard story) {
		return ExportHelper.collectSelection(story, true);
	}

	private static ScreenSelection collectSelection(Storyboard story, boolean collectIds) {
		// Walks the panels in PanelUtils order. A panel's own screen is used, a panel with neither
		// a screen nor an embedded story yields a new empty screen, and a panel holding only an
		// embedded story is skipped. With collectIds the id list stays parallel to the screens;
		// otherwise ids is null. Example: panels A (screen), B (story) and C (empty) give screens
		// [A's screen, new screen] and ids [A, C].
		List<Screen> screenList = new ArrayList<Screen>(story.getPanels().size());
		List<String> ids = null;
		if (collectIds) {
			ids = new ArrayList<String>(story.getPanels().size());
		}
		for (Iterator<Panel> it = PanelUtils.iteratePanels(story); it.hasNext();) {
			Panel panel = it.next();
			Screen screen = null;
			if (panel.getScreen() != null) {
				screen = panel.getScreen();
			} else {
				// don't create screens for embedded stories
				if (panel.getStory() == null) {
					// no screen: export an empty screen
					screen = ModelFactory.eINSTANCE.createScreen();
				}
			}
			if (screen != null) {
				screenList.add(screen);
				if (collectIds) {
					ids.add(panel.getId());
				}
			}
		}
		String[] idsArray = null;
		if (collectIds) {
			idsArray = ids.toArray(new String[ids.size()]);
		}
		return new ScreenSelection(screenList.toArray(new Screen[screenList.size()]), idsArray);
	}

}
