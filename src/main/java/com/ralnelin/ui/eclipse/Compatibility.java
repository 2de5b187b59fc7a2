/*
 * Provides one cached implementation of version-dependent graphics, image and widget operations,
 * chosen by the installed Eclipse platform version. getCompatibility builds it on first use. It
 * probes classes named Eclipse<major><minor>Compatibility in this package, from the running
 * version downwards, and falls back to Eclipse37Compatibility. The subclasses form one inheritance
 * chain, and each overrides only what changes for its version.
 */
package com.ralnelin.ui.eclipse;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.Graphics;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.Version;

/**
 * An abstraction for compatibility issues across several versions of Eclipse.
 * 
 */
public abstract class Compatibility {

	/**
	 * Created on the first getCompatibility call and reused from then on.
	 */
	private static Compatibility compatibility;

	public static Compatibility getCompatibility() {
		if (compatibility == null)
			compatibility = createCompatibility();
		return compatibility;
	}

	private static Compatibility createCompatibility() {
		Compatibility comp = null;

		Version eclipseVersion = getEclipseVersion();
		int major = eclipseVersion.getMajor();
		int minor = eclipseVersion.getMinor();

		String packageName = getPackageName();

		// retrieve the specific compatibility class
		for (int i = major; i >= 3; i--) {
			for (int j = (i == major ? minor : 9); j >= 0; j--) {
				String compatClass = packageName + ".Eclipse" + Integer.toString(i) + Integer.toString(j) //$NON-NLS-1$
						+ "Compatibility"; //$NON-NLS-1$
				try {
					// Any failure to load, instantiate or cast a candidate is swallowed, and the
					// next lower minor is tried. break leaves only the inner loop, which is why
					// the outer loop checks comp again.
					comp = (Compatibility) Class.forName(compatClass).newInstance();
					break;
				} catch (Exception ignored) {
				}
			}
			if (comp != null)
				break;
		}
		if (comp == null)
			comp = new Eclipse37Compatibility();

		return comp;
	}

	private static String getPackageName() {
		String className = Compatibility.class.getName();
		// Yields this class's package, so candidates are looked up next to it.
		return className.substring(0, className.lastIndexOf('.'));
	}

	private static Version getPluginVersion(String pluginId) {
		Bundle bundle = Platform.getBundle(pluginId);
		if (bundle == null)
			return null;
		// Parses the OSGi Bundle-Version header of the installed bundle; the null above means the
		// bundle is not installed.
		return Version.parseVersion((String) bundle.getHeaders().get(Constants.BUNDLE_VERSION));
	}

	public static Version getEclipseVersion() {
		// Falls back from the platform bundle to the RCP bundle and then to the empty version, so
		// this never returns null.
		Version eclipseVersion = getPluginVersion("org.eclipse.platform"); //$NON-NLS-1$
		if (eclipseVersion == null) {
			eclipseVersion = getPluginVersion("org.eclipse.rcp"); //$NON-NLS-1$
		}
		if (eclipseVersion == null)
			eclipseVersion = Version.emptyVersion;
		return eclipseVersion;
	}

	public static Version getDraw2dVersion() {
		// Returns null when draw2d is not installed as a bundle.
		return getPluginVersion("org.eclipse.draw2d"); //$NON-NLS-1$
	}

	public static Version getGEFVersion() {
		return getPluginVersion("org.eclipse.gef"); //$NON-NLS-1$
	}

	// ----------------- The methods below are implemented differently in subclasses -----------------

	public abstract void setAlwaysShowScrollbars(StyledText styledText, boolean alwaysShowScrollbars);

	public abstract void setLineDashOffset(Graphics graphics, float dashOffset);

	public abstract Image createImage(Device device, ImageDataProviderCompat imageDataProvider);

	public abstract Image createImage(Device device, ImageData imageData);

	public abstract ImageData getImageDataAtCurrentZoom(Image image);

	public abstract ImageData getImageDataAtCurrentZoom(ImageDescriptor descriptor);

	public abstract ImageData getImageData(Image image, int zoom);

	public abstract int getDeviceZoom();

	public abstract void addZoomChangedListener(Control control, Listener listener);

	public abstract void removeZoomChangedListener(Control control, Listener listener);

	public abstract Image createAutoScaledImage(Device device, ImageData imageData);

	public abstract Image createImage(Device device, ImageGcDrawerCompat imageGcDrawer);

	public abstract boolean isDraw2dAutoScaleEnabled();

	public abstract void addAutoscaleEditPartListener(EditPart ep, AutoscaleSupport autoscaleSupport);

	public abstract void stopAutoScaleDisabledPropagation(Control control);
}
