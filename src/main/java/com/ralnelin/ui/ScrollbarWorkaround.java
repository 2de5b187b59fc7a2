package com.ralnelin.ui;

import com.ralnelin.ui.eclipse.Compatibility;

import java.util.List;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.UpdateListener;
import org.eclipse.draw2d.UpdateManager;
import org.eclipse.swt.SWT;
import org.osgi.framework.Version;

/**
 * Helper class to work around some scrolling bar layout problems in eclipse
 */
public final class ScrollbarWorkaround {

	/**
	 * Set to {@code true} if we should use overlay scrollbars. This'll only
	 * happen if it's enabled and the user hasn't disabled it themselves through
	 * environment variable.
	 */
	private static final boolean overlayScrollingEnabled = isOverlayScrollingEnabled();

	/**
	 * Evaluated once at class load, so later changes to the environment variable have no effect.
	 */
	private static boolean isOverlayScrollingEnabled() {
		if (!ResourceManagers.isLinux()) {
			return false;
		}
		// Versions below 4922 always return false.
		if (SWT.getVersion() < 4922) {
			return false;
		}
		// not applied as of Draw2D 3.16.0
		if (Compatibility.getDraw2dVersion().compareTo(new Version(3, 16, 0)) >= 0) {
			return false;
		}
		// Between the two SWT version thresholds, GTK_OVERLAY_SCROLLING=0 turns the fix off. From
		// 4965 on, the variable is ignored.
		if (SWT.getVersion() < 4965) {
			// enabled unless the environment variable turns it off
			return !"0".equals(System.getenv("GTK_OVERLAY_SCROLLING"));
		}
		return true;
	}

	/**
	 * Test to see if overlay scrolling is enabled and used by the given
	 * FigureCanvas
	 */
	private static boolean canUseOverlay(FigureCanvas canvas) {
		// The canvas must itself request SCROLLBAR_OVERLAY. The global switch alone is not enough.
		return overlayScrollingEnabled && (canvas.getScrollbarsMode() & SWT.SCROLLBAR_OVERLAY) != 0;
	}

	/**
	 * Replaces the last update listener registered with the update manager of
	 * the given system by a {@link ScrollbarLayoutListener} for the canvas,
	 * when the canvas uses overlay scrollbars.
	 */
	public static void installOverlayFix(LightweightSystem system, FigureCanvas canvas) {
		if (!canUseOverlay(canvas)) {
			return;
		}
		UpdateManager updateManager = system.getUpdateManager();
		// Reads a private Draw2D field, so this depends on the Draw2D internals at run time.
		Object listeners = R.getField(updateManager, "listeners");
		UpdateListener listener;
		// the listeners field is either a List or an array
		if (listeners instanceof List) {
			List list = (List) listeners;
			// The listener added last is assumed to be the canvas's own, so this must run right
			// after it was registered. An empty list throws.
			listener = (UpdateListener) list.get(list.size() - 1);
		} else {
			Object[] array = (Object[]) listeners;
			listener = (UpdateListener) array[array.length - 1];
		}
		updateManager.removeUpdateListener(listener);
		updateManager.addUpdateListener(new ScrollbarLayoutListener(canvas));
	}

}
