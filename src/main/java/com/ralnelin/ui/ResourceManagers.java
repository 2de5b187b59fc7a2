/*
 * Static helpers grouped by concern: platform detection from SWT.getPlatform, device zoom through
 * Compatibility, and attaching Cocoa high-resolution images by reflection. Others tie the disposal
 * of resources and widgets to an owner's dispose event, run code on the UI thread, create JFace
 * resource managers, set CSS style keys, persist shell bounds in dialog settings and open URLs. A
 * set of boolean quirk switches reduces to isMac, isLinux or isWindows, or to a system property,
 * so callers branch on them instead of testing the platform themselves. No state is held, and
 * every call recomputes its answer.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.eclipse.Compatibility;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.DeviceResourceManager;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Platform checks, HiDPI, resource managers, UI-thread execution, widget styling and links.
 */
public class ResourceManagers {

	/** e4 CSS engine key for the style class of a widget. */
	private static final String CSS_CLASS_KEY = "org.eclipse.e4.ui.css.CssClassName"; //$NON-NLS-1$

	private ResourceManagers() {
	}

	// PLATFORM

	public static boolean isMac() {
		// SWT.getPlatform names the windowing toolkit, so at most one of the three checks is true,
		// and all three are false on any other port.
		return "cocoa".equals(SWT.getPlatform()); //$NON-NLS-1$
	}

	public static boolean isLinux() {
		return "gtk".equals(SWT.getPlatform()); //$NON-NLS-1$
	}

	public static boolean isWindows() {
		return "win32".equals(SWT.getPlatform()); //$NON-NLS-1$
	}

	// HIGH DPI

	/**
	 * Device zoom over 100%.
	 */
	public static boolean isHighDpi() {
		return getScaleFactor() > 1;
	}

	/**
	 * Device zoom as a factor: 200% gives 2.
	 */
	public static double getScaleFactor() {
		// The percent is divided by 100.0 in floating point: 150 gives 1.5, so isHighDpi is true,
		// while 100 gives exactly 1, so it is false.
		return Compatibility.getCompatibility().getDeviceZoom() / 100.0;
	}

	/**
	 * On Cocoa a high-resolution copy is attached to the native image as another representation.
	 */
	public static boolean isNativeRetina() {
		// Both conditions must hold, so a Mac at 100% or Windows at 200% gives false.
		return isMac() && isHighDpi();
	}

	/**
	 * Adds the first representation of the native image of imageX to the native image of image
	 * (Cocoa only, through SWT's internal NSImage). imageX may be disposed afterwards.
	 */
	public static void attachRetinaImage(Image image, Image imageX) {
		try {
			// The classes are looked up by name, so this compiles against any SWT; on a non-Cocoa
			// SWT the lookup throws, and the error is logged instead of propagating.
			Class idClass = Class.forName("org.eclipse.swt.internal.cocoa.id"); //$NON-NLS-1$
			Class repClass = Class.forName("org.eclipse.swt.internal.cocoa.NSImageRep"); //$NON-NLS-1$
			Object nsImage = R.getField(image, "handle"); //$NON-NLS-1$
			Object nsImageX = R.getField(imageX, "handle"); //$NON-NLS-1$
			Object representations = R.invokeNoArg(nsImageX, "representations"); //$NON-NLS-1$
			// Index 0 is passed as a Long because objectAtIndex is looked up with a long parameter
			// type.
			Object first = R.invokeMethod(representations, "objectAtIndex", new Class[] { long.class }, //$NON-NLS-1$
					new Object[] { Long.valueOf(0) });
			// The first representation is wrapped in an NSImageRep through its id constructor, so
			// that addRepresentation receives the type it was looked up with.
			Object rep = repClass.getConstructor(new Class[] { idClass }).newInstance(new Object[] { first });
			R.invokeMethod(nsImage, "addRepresentation", new Class[] { repClass }, new Object[] { rep }); //$NON-NLS-1$
		} catch (Exception e) {
			// Every failure ends here, including a missing class or method, and the image is then
			// left without the extra representation.
			UIPlugin.logError("Cannot attach the high resolution image", e);
		}
	}

	public static Point getDpi(Display display) {
		return display.getDPI();
	}

	// DISPOSAL WITH A WIDGET

	/**
	 * Disposes the resource when the owner widget is disposed.
	 */
	public static void disposeWithShell(Widget owner, final Resource resource) {
		// The listener keeps the resource referenced until the owner is disposed; disposing the
		// resource earlier does no harm, because isDisposed is checked first.
		owner.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				if (!resource.isDisposed()) {
					resource.dispose();
				}
			}
		});
	}

	/**
	 * Disposes the widget when the owner widget is disposed.
	 */
	public static void disposeWithShell(Widget owner, final Widget widget) {
		// Same as the resource variant, for a widget whose lifetime should end with the owner's.
		owner.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				if (!widget.isDisposed()) {
					widget.dispose();
				}
			}
		});
	}

	// UI THREAD

	/**
	 * Runs the runnable on the UI thread and waits for it; on the UI thread it runs directly.
	 */
	public static void syncExec(Runnable runnable) {
		syncExec(UIPlugin.getDisplay2(), runnable);
	}

	public static void syncExec(Display display, Runnable runnable) {
		// The thread check runs the code inline on the UI thread, while any other thread blocks in
		// syncExec until the display has run it.
		if (display.getThread() == Thread.currentThread()) {
			runnable.run();
		} else {
			display.syncExec(runnable);
		}
	}

	// RESOURCE MANAGERS

	/**
	 * A manager of its own for the display; the caller disposes it.
	 */
	public static ResourceManager createDeviceManager(Display display) {
		// Resources made through this manager stay allocated until the caller disposes it.
		return new DeviceResourceManager(display);
	}

	/**
	 * A child manager whose resources are released on dispose, leaving the parent's.
	 */
	public static ResourceManager createLocal(ResourceManager parent) {
		// Resources allocated through the child are released when the child is disposed, while the
		// parent stays usable.
		return new LocalResourceManager(parent);
	}

	// STYLING

	/**
	 * Sets the style class the CSS theme engine matches the widget by.
	 */
	public static void setStyleKey(Widget widget, String key) {
		// Stored as widget data under the e4 key, replacing any class that was set before.
		widget.setData(CSS_CLASS_KEY, key);
	}

	/**
	 * Restores the shell bounds stored in the dialog settings section and stores them again when
	 * the shell is disposed.
	 */
	public static void persistBounds(final Shell shell, String section) {
		final IDialogSettings settings = UIPlugin.getInstance().getDialogSection(section);
		// getInt throws NumberFormatException when a key has no value, so a fresh section skips
		// restoring.
		try {
			Rectangle bounds = new Rectangle(settings.getInt("x"), settings.getInt("y"), //$NON-NLS-1$ //$NON-NLS-2$
					settings.getInt("width"), settings.getInt("height")); //$NON-NLS-1$ //$NON-NLS-2$
			// A stored rectangle of zero or negative size is not applied, so the shell keeps its
			// default bounds.
			if (bounds.width > 0 && bounds.height > 0) {
				shell.setBounds(bounds);
			}
		} catch (NumberFormatException e) {
			// nothing stored yet
		}
		// Saved on dispose, so the last bounds before the shell closes are the ones restored next
		// time.
		shell.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				Rectangle bounds = shell.getBounds();
				settings.put("x", bounds.x); //$NON-NLS-1$
				settings.put("y", bounds.y); //$NON-NLS-1$
				settings.put("width", bounds.width); //$NON-NLS-1$
				settings.put("height", bounds.height); //$NON-NLS-1$
			}
		});
	}

	// LINKS

	/**
	 * Opens the URL in the external browser, or with the program the system has for it.
	 */
	public static void openUrl(String url) {
		try {
			// new URL runs before any browser opens, so a malformed string also falls through to
			// the system launcher.
			PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser().openURL(new URL(url));
		} catch (PartInitException e) {
			launch(url, e);
		} catch (MalformedURLException e) {
			launch(url, e);
		}
	}

	private static void launch(String url, Exception cause) {
		// Program.launch returns false when no program takes the string, and only then is the
		// original exception shown.
		if (!Program.launch(url)) {
			UIPlugin.showError(cause);
		}
	}

	/**
	 * Clicking a link opens its href, or the link text where the anchor has no href.
	 */
	public static void addLinkHandler(Link link) {
		link.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Null or empty text opens nothing.
				if (e.text != null && e.text.length() > 0) {
					openUrl(e.text);
				}
			}
		});
	}

	// PLATFORM QUIRKS

	/**
	 * GTK and Cocoa send the wheel to the control under the pointer, so a text field over a list
	 * must pass it on.
	 */
	public static boolean needsWheelForwarding() {
		return !isWindows();
	}

	/**
	 * Cocoa focus rings overlap stacked controls without spacing.
	 */
	public static boolean needsListSpacing() {
		return isMac();
	}

	public static boolean useCompactProgress() {
		return isMac();
	}

	/**
	 * The Cocoa search field always shows its search and cancel icons.
	 */
	public static boolean usesNativeSearch() {
		return isMac();
	}

	/**
	 * Cocoa and GTK scroll horizontally on Shift+wheel by themselves.
	 */
	public static boolean isReady() {
		return !isWindows();
	}

	/**
	 * Platform workarounds are on unless the system property com.ralnelin.ui.workarounds is false.
	 */
	public static boolean isWorkaroundEnabled() {
		// The property name is UIPlugin.pluginId plus the suffix. An unset property or any value
		// other than false, in any case, keeps the workarounds on.
		return !"false".equalsIgnoreCase(System.getProperty(UIPlugin.pluginId + ".workarounds")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * On-access virus scanners that lock files being written are a Windows matter.
	 */
	public static boolean isAntivirusActive() {
		return isWindows();
	}

	/**
	 * The table's native Cocoa view can be retiled.
	 */
	public static boolean isTileStyleEnabled() {
		return isMac();
	}

	/**
	 * GTK's save dialog does not keep the extension filter, so a folder is chosen instead.
	 */
	public static boolean useDirectoryDialog() {
		return isLinux();
	}

	/**
	 * Cocoa's text layout does not apply the line spacing.
	 */
	public static boolean isLayoutSpacingSupported() {
		return !isMac();
	}

	/**
	 * Cocoa images must be device independent for their pixels to be read back.
	 */
	public static boolean needsImageData() {
		return isMac();
	}

	/**
	 * SWT draws images itself at each zoom unless its auto-scaling is turned off.
	 */
	public static boolean isNativeGcEnabled() {
		// An unset property or any value other than false counts as enabled.
		return !"false".equalsIgnoreCase(System.getProperty("swt.autoScale")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * GTK form controls get no painted border from the toolkit.
	 */
	public static boolean useBorderStyle() {
		return isLinux();
	}

	/**
	 * Cocoa moves the focus after the selection event, so the focus is set again.
	 */
	public static boolean isFocusPendingEnabled() {
		return isMac();
	}

	public static boolean hasMediumComboButton() {
		return isMac();
	}

	public static boolean hasSmallComboButton() {
		return isWindows();
	}

	/**
	 * GTK combos shrink below their button with a small width hint.
	 */
	public static boolean needsMinimumComboWidth() {
		return isLinux();
	}

	/**
	 * GTK sizes a combo from its items rather than from the text.
	 */
	public static boolean computesComboSizeFromItems() {
		return isLinux();
	}

	/**
	 * Live sash resizing flickers on GTK.
	 */
	public static boolean avoidSmoothSash() {
		return isLinux();
	}

	/**
	 * Older Cocoa SWT drops the last text run of a layout unless more text follows.
	 */
	public static boolean needsFontFix() {
		return isMac();
	}
}
