/*
 * SVG image descriptor for a stock icon loaded from icons/stock/svg/<name>.svg. Equality and hash
 * depend only on the icon name, so instances with the same name count as one resource. It uses the
 * plugin's shared resource manager, and disposeManager does nothing, so disposing a descriptor
 * leaves that shared manager alive.
 */
package com.ralnelin.ui;

import org.eclipse.jface.resource.ResourceManager;

class SvgIconDescriptor extends StaticSvgImageDescriptor {

	private final String iconName;

	public SvgIconDescriptor(String iconName) {
		super(ScriptSourceFactory.fromURL(UIPlugin.getInstance().getBundle()
				.getEntry("icons/stock/svg/" + iconName + ".svg")));
		if (iconName == null) {
			throw new NullPointerException();
		}
		this.iconName = iconName;
	}

	@Override
	protected ResourceManager createManager() {
		return UIPlugin.getInstance().getResourceManager();
	}

	@Override
	protected void disposeManager(ResourceManager manager) {
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SvgIconDescriptor)) {
			return false;
		}
		SvgIconDescriptor other = (SvgIconDescriptor) obj;
		return iconName.equals(other.iconName);
	}

	@Override
	public int hashCode() {
		return iconName.hashCode();
	}

	@Override
	public String toString() {
		return "IconSVGImageDescriptor(" + iconName + ")";
	}

}
