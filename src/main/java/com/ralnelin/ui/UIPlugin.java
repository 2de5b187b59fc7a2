/*
 * Plugin activator that tracks the install time and accumulated usage time, holds lazily created
 * icon registries, caches and resource managers, and routes error logging and error dialogs. start
 * records timestamps, prepares product info and registers the editor refresher. stop saves usage
 * time, unregisters the refresher, disposes the caches it created and clears the static instance,
 * so static helpers that call getInstance work only between those two calls. Timestamps are kept
 * in both the configuration and instance preference scopes, and the configuration scope is read
 * first.
 */
package com.ralnelin.ui;

import com.ralnelin.model.VersionDesc;
import com.ralnelin.ui.export.CachingResourceManager;
import com.ralnelin.ui.export.DescriptorFilter;

import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

public class UIPlugin extends AbstractUIPlugin {

	public static final String pluginId = "com.ralnelin.ui";
	public static final String contextId = pluginId + ".context";

	/**
	 * Read from the system property com.ralnelin.ui.imageCacheSize, default 100; zero or less
	 * leaves out the image cache layer in getResourceManager.
	 */
	private static final int imageCacheSize = Integer.getInteger(pluginId + ".imageCacheSize", 100);

	/**
	 * Set by the constructor and cleared in stop; static helpers such as logInfo and logError
	 * dereference it.
	 */
	private static UIPlugin instance;

	private BundleContext bundleContext;
	private IconRegistry actionRegistry;
	private ResourceManager resourceManager;
	private EditorRefresher editorRefresher = new EditorRefresher();
	private WidgetIconRegistry editorSupport;
	private ActionIconRegistry actionIcons;
	private DocumentContext productInfo;

	private ProjectPaletteCache sessionCache;
	private AssetImageCache resourceCache;

	private VersionDesc versionDesc;
	/**
	 * Usage milliseconds accumulated up to usageStart; persisted under the location key.
	 */
	private long usageOffset;
	/**
	 * Wall-clock time at which usageOffset was last brought up to date.
	 */
	private long usageStart;

	public UIPlugin() {
		instance = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		this.bundleContext = context;
		// Timestamps are handled first: initTimestamps keeps the install time, and
		// restoreTimestamps starts a new session from the stored usage value.
		initTimestamps();
		restoreTimestamps();

		initVersionInfo();
		editorRefresher.registerListener();
		logVersion();
	}

	private void logVersion() {
		String ver = (String) getBundle().getHeaders().get("RalneLin-Version");
		logInfo("RalneLin v" + ver + " (" + getProductInfo().getVersion().getName() + ")");
	}

	private void initTimestamps() {
		// Keeps an existing install time and falls back to now only when neither scope has one; it
		// is written to both scopes so each holds the same value.
		long timestamp = readInstallTimestamp();
		if (timestamp == 0) {
			timestamp = System.currentTimeMillis();
		}
		writeTimestamp(ConfigurationScope.INSTANCE.getNode(pluginId), timestamp);
		writeTimestamp(InstanceScope.INSTANCE.getNode(pluginId), timestamp);
	}

	private void restoreTimestamps() {
		long loc = readLocationTimestamp();
		setTimestamps(loc, System.currentTimeMillis());
	}

	/**
	 * Writes the usage value to both scopes and restarts the session, so right afterwards
	 * getUsageTime equals loc plus the time elapsed since now.
	 */
	private void setTimestamps(long loc, long now) {
		writeLocation(ConfigurationScope.INSTANCE.getNode(pluginId), loc);
		writeLocation(InstanceScope.INSTANCE.getNode(pluginId), loc);
		usageOffset = loc;
		usageStart = now;
	}

	public void refreshTimestamps() {
		long now = System.currentTimeMillis();
		long loc;
		long DAY = 24 * 60 * 60 * 1000L;
		// Example: an offset of 5 h with the session started 3 h ago gives 8 h. If the clock moved
		// backwards or more than two days passed, the elapsed time is not used and exactly one day
		// is added instead.
		if (now >= usageStart && now <= (usageStart + (2 * DAY))) {
			// usage start is less than two days ago
			loc = usageOffset + (now - usageStart);
		} else {
			loc = usageOffset + DAY;
		}
		setTimestamps(loc, now);
	}

	@SuppressWarnings("deprecation")
	private long readLocationTimestamp() {
		// The configuration scope wins; the instance scope is consulted only when it holds 0, so a
		// stored 0 counts as missing.
		long loc = readLocation(ConfigurationScope.INSTANCE.getNode(pluginId));
		if (loc == 0) {
			loc = readLocation(InstanceScope.INSTANCE.getNode(pluginId));
		}
		return loc;
	}

	public long getUsageTime() {
		return usageOffset + (System.currentTimeMillis() - usageStart);
	}

	@SuppressWarnings("deprecation")
	public long readInstallTimestamp() {
		long timestamp = readTimestamp(ConfigurationScope.INSTANCE.getNode(pluginId));
		if (timestamp == 0) {
			timestamp = readTimestamp(InstanceScope.INSTANCE.getNode(pluginId));
		}
		return timestamp;
	}

	public int getDaysSinceInstall() {
		long installTime = readInstallTimestamp();
		if (installTime == 0) {
			return 0;
		}
		// Whole days, by integer division by 86,400,000 ms, so 36 hours reads as 1; with no stored
		// install time the result is 0.
		return (int)((System.currentTimeMillis() - installTime) / (1000 * 60 * 60 * 24));
	}

	private long readTimestamp(IEclipsePreferences scope) {
		return scope.getLong("timestamp", 0);
	}

	private void writeTimestamp(IEclipsePreferences scope, long timestamp) {
		scope.putLong("timestamp", timestamp);
		try {
			// flush persists the value right away; a failure is logged rather than thrown, so
			// startup and shutdown go on.
			scope.flush();
		} catch (BackingStoreException e) {
			logError(e);
		}
	}

	private long readLocation(IEclipsePreferences scope) {
		return scope.getLong("location", 0);
	}

	private void writeLocation(IEclipsePreferences scope, long timestamp) {
		scope.putLong("location", timestamp);
		try {
			scope.flush();
		} catch (BackingStoreException e) {
			logError(e);
		}
	}

	private void initVersionInfo() {
		getProductInfo();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Saves the usage time before teardown; the icon registry, resource cache and resource
		// manager are disposed only if their getters ever created them.
		refreshTimestamps();
		editorRefresher.unregisterListener();
		if (actionRegistry != null) {
			actionRegistry.disposeResources();
		}
		if (resourceCache != null) {
			resourceCache.disposeAll();
		}
		if (resourceManager != null) {
			resourceManager.dispose();
		}
		super.stop(context);
		// Cleared after super.stop, so logging through getInstance still works during the teardown
		// above.
		instance = null;
		this.bundleContext = null;
	}

	public static UIPlugin getInstance() {
		return instance;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(pluginId, path);
	}

	public IDialogSettings getDialogSection(String name) {
		IDialogSettings settings = getDialogSettings();
		// Creates the named section on first request, so callers get a section back even the first
		// time.
		IDialogSettings section = settings.getSection(name);
		if (section == null) {
			section = settings.addNewSection(name);
		}
		return section;
	}

	public Preferences getProjectPreferences(IProject project) {
		return new ProjectScope(project).getNode(pluginId);
	}

	// LOGGING

	public static void logInfo(String message) {
		getInstance().getLog().log(new Status(IStatus.INFO, pluginId, IStatus.OK, message, null));
	}

	public static void logError(String message, Throwable t) {
		getInstance().getLog().log(new Status(IStatus.ERROR, pluginId, IStatus.OK, message, t));
	}

	public static void logError(Throwable t) {
		logError("Internal Error", t);
	}

	// MISC

	public static Display getDisplay2() {
		Display display;

		// Order: the calling thread's display, then the workbench display while the workbench
		// runs, then the default display.
		display = Display.getCurrent();
		// may be null if outside the UI thread
		if (display != null) {
			return display;
		}

		if (PlatformUI.isWorkbenchRunning()) {
			return PlatformUI.getWorkbench().getDisplay();
		}

		display = Display.getDefault();
		if (display != null) {
			return display;
		}

		// NB: The default display cannot be null, because
		// Display.getDefault() will create one if needed.
		throw new SWTError(22);
	}

	public static Shell getActiveShell2() {
		IWorkbench workbench;
		Display display;

		workbench = PlatformUI.getWorkbench();
		Shell shell = null;
		// Prefers the active workbench window's shell, otherwise the display's active shell; the
		// result can be null when no shell is active.
		IWorkbenchWindow activeWorkbenchWindow = workbench.getActiveWorkbenchWindow();
		if (activeWorkbenchWindow != null) {
			shell = activeWorkbenchWindow.getShell();
		} else {
			display = getDisplay2();
			shell = display.getActiveShell();
		}
		return shell;
	}

	///// ERROR REPORTING

	public static void showError(Throwable throwable) {
		logError(throwable);
		showErrorInUi(throwable);
	}

	public static void showErrorWithMessage(String message, Throwable throwable) {
		logError(message, throwable);

		Throwable ex = throwable;

		// Skips leading throwables whose message only repeats the given message, so the dialog
		// details show new information. Example: message "Save failed" over an exception "Save
		// failed" caused by "Disk full" passes on the cause. A null message stops at the first
		// throwable; if every message matches, ex ends up null.
		while (ex != null) {
			String m = ex.getLocalizedMessage();
			if (message == null || !message.equals(m)) {
				break;
			}
			ex = ex.getCause();
		}

		openErrorDialog(message, ex);
	}

	private static void openErrorDialog(String message, Throwable cause) {

		ErrorDialogWithLink dialog = new ErrorDialogWithLink(getActiveShell2(), "Error", message, toStatus(cause), IStatus.ERROR);

		// A SocketException anywhere in the cause chain adds a link to an article about connection
		// problems.
		if (isNetworkError(cause)) {
			String pageUrl = "https://docs.example/support/issues/internet-connection-problems.html";
			String message2 = "It looks like you are encountering network connection problems.\n" +
					"See <a href=\"" + pageUrl + "\">internet connection problems</a> article for possible solutions.";
			dialog.setLinkText(message2);
		}

		dialog.open();
	}

	public static IStatus toStatus(Throwable t) {
		// A CoreException already carries a status, which is returned unchanged.
		if (t instanceof CoreException) {
			return ((CoreException)t).getStatus();
		}

		// Insertion-ordered set: duplicate messages along the chain collapse, blank ones are
		// dropped, and the outermost message stays first.
		Set<String> messages = new LinkedHashSet<String>();
		Throwable ex = t;
		while (ex != null) {
			String message = ex.getLocalizedMessage();
			if (!StringUtil.isBlankText(message)) {
				messages.add(message);
			}
			ex = ex.getCause();
		}

		// Example: "A" caused by "B" caused by "A" yields {A, B}, so a MultiStatus titled A with
		// children A and B. No usable messages gives a status with a null message, and one message
		// gives a plain status; only the top status carries the throwable.
		if (messages.isEmpty()) {
			return new Status(Status.ERROR, pluginId, Status.OK, null, t);
		} else if (messages.size() == 1) {
			return new Status(Status.ERROR, pluginId, Status.OK, messages.iterator().next(), t);
		} else {
			IStatus[] statuses = new IStatus[messages.size()];
			int i = 0;
			for (String message : messages) {
				statuses[i++] = new Status(Status.ERROR, pluginId, Status.OK, message, null);
			}
			return new MultiStatus(pluginId, Status.OK, statuses, messages.iterator().next(), t);
		}

	}

	public static IStatus createStatus(String message) {
		return new Status(Status.ERROR, pluginId, Status.OK, message, null);
	}

	public static void showErrorInUi(Throwable throwable) {
		Display display;

		// Off the UI thread the dialog cannot be opened directly, so reporting is posted
		// asynchronously to the display; on the UI thread the dialog opens at once.
		if (Display.getCurrent() == null) {
			// run in UI thread
			display = getDisplay2();
			display.asyncExec(new ExceptionReporter(throwable));
		} else {
			showFatalErrorDialog(throwable);
		}
	}

	static void showFatalErrorDialog(Throwable throwable) {
		// Button 0, Report a Bug, is also the default button; Close is index 1.
		DetailedMessageDialog dialog = new DetailedMessageDialog(getActiveShell2(), "RalneLin Error",
				null, "An error occured in RalneLin plugin.", MessageDialog.ERROR, new String[] {"Report a Bug...",
				IDialogConstants.CLOSE_LABEL
		}, 0);

		if (isOutOfMemoryError(throwable)) {
			String pageUrl = "https://docs.example/support/issues/solving-program-memory-issues.html";
			String message = "It looks like you are encountering program memory issues.\n" +
					"See <a href=\"" + pageUrl + "\">solving memory issues</a> article for possible solutions.";
			dialog.setDetails(message);
		}

		// open returns the index of the pressed button; 0 chains into the bug report dialog, which
		// starts archiving the logs.
		if (dialog.open() == 0) {
			new BugReportDialog(getActiveShell2()).open();
		}
	}

	private static boolean isOutOfMemoryError(Throwable t) {
		return hasCause(t, OutOfMemoryError.class);
	}

	private static boolean isNetworkError(Throwable t) {
		return hasCause(t, SocketException.class);
	}

	private static boolean hasCause(Throwable t, Class type) {
		if (t == null) {
			return false;
		}

		if (type.isInstance(t)) {
			return true;
		} else {
			Throwable deeper = t.getCause();
			// Stops at the end of the chain or at a throwable that reports itself as its own
			// cause; the first match at any depth wins.
			return (deeper != null && deeper != t) ? hasCause(deeper, type) : false;
		}
	}

	public IconRegistry getActionRegistry() {
		// The getters below create their object on first call and keep it for the plugin's
		// lifetime.
		if (actionRegistry == null) {
			actionRegistry = new IconRegistry(this);
		}
		return actionRegistry;
	}

	public WidgetIconRegistry getEditorSupport() {
		if (editorSupport == null) {
			editorSupport = new WidgetIconRegistry(this);
		}
		return editorSupport;
	}

	public ActionIconRegistry getActionIcons() {
		if (actionIcons == null) {
			actionIcons = new ActionIconRegistry(this);
		}
		return actionIcons;
	}

	public ResourceManager getResourceManager() {
		if (resourceManager == null) {
			// Layers, innermost first: a device manager for the display, an optional image cache
			// sized by imageCacheSize, then an outer cache of 10000 entries that uses the custom
			// descriptor filter.
			ResourceManager mgr = ResourceManagers.createDeviceManager(getDisplay2());
			if (imageCacheSize > 0) {
				mgr = new CachingResourceManager(imageCacheSize, mgr, DescriptorFilter.imageFilter);
			}
			resourceManager = new CachingResourceManager(10000, mgr, DescriptorFilter.customFilter);
		}
		return resourceManager;
	}

	/**
	 * Returns a resource manager wrapping {@link #getResourceManager()}
	 */
	public ResourceManager getWrappedResourceManager() {
		return ResourceManagers.createLocal(getResourceManager());
	}

	public Date getReleaseDate() {
		String date = (String) getBundle().getHeaders().get("RalneLin-Release-Date");
		// A missing release header yields the current time; a header not in eight-digit yyyyMMdd
		// form fails as an unchecked exception.
		if (date == null) {
			return new Date();
		}
		try {
			return new SimpleDateFormat("yyyyMMdd").parse(date);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	public DocumentContext getProductInfo() {
		if (productInfo == null) {
			productInfo = new DocumentContext(this);
		}
		return productInfo;
	}

	public BundleContext getBundleContext() {
		return bundleContext;
	}

	public String getVersion() {
		return (String) getBundle().getHeaders().get("RalneLin-Version");
	}

	public VersionDesc getVersionDesc() {
		if (versionDesc == null) {
			// Parsed once from the RalneLin-Version manifest header and then cached.
			versionDesc = VersionDesc.parseVersion(getVersion());
		}
		return versionDesc;
	}

	public SelectionModel getSessionCache() {
		if (sessionCache == null) {
			sessionCache = new ProjectPaletteCache();
		}
		return sessionCache;
	}

	public static boolean isProductBuild() {
		IProduct product = Platform.getProduct();
		if (product != null) {
			// Only a running product with exactly this ID counts; with no product defined the
			// result is false.
			return product.getId().equals("com.ralnelin.studio.product");
		}

		return false;
	}



	public AssetImageCache getResourceCache() {
		if (resourceCache == null) {
			// Built on the layered resource manager, so the first call here also creates that
			// manager.
			resourceCache = new AssetImageCache(getResourceManager());
		}
		return resourceCache;
	}

	public void showInProjectExplorer(IResource resource) {
		try {
			String id = "org.eclipse.ui.navigator.ProjectExplorer";
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window == null) {
				return;
			}
			IWorkbenchPage page = window.getActivePage();
			if (page == null) {
				return;
			}
			// showView opens or activates the Project Explorer, and the resource is then selected
			// in it; a failed view creation is only logged.
			IViewPart explorer = page.showView(id);
			page.bringToTop(explorer);
			explorer.getSite().getSelectionProvider().setSelection(new StructuredSelection(resource));
		} catch (PartInitException e) {
			logError(e);
		}
	}

}
