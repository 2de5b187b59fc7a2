/*
 * Implements the hotspot widget, which adds one optional link URI to the inherited widget
 * features. setLink stores the value and notifies attached listeners. The reflective eGet, eSet,
 * eUnset and eIsSet switches route HOTSPOT__LINK to the accessors and pass other IDs to
 * WidgetImpl. The mapping methods tie the link to LinkSupport's feature ID, so code written
 * against that interface reaches this field.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Hotspot;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class HotspotImpl extends WidgetImpl implements Hotspot {
	/**
	 * With a null default, a new hotspot has no link, and eIsSet reports the link as set exactly
	 * when it is non-null.
	 */
	protected static final URI LINK_EDEFAULT = null;
	protected URI link = LINK_EDEFAULT;

	protected HotspotImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.HOTSPOT;
	}

	public URI getLink() {
		return link;
	}

	public void setLink(URI newLink) {
		URI oldLink = link;
		link = newLink;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.HOTSPOT__LINK, oldLink, link));
	}

	/**
	 * One descriptor is shared by all hotspots and is declared with ResizeMode.BOTH_LITERAL.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Hotspot", false, 0, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.HOTSPOT__LINK:
				return getLink();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.HOTSPOT__LINK:
				setLink((URI)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.HOTSPOT__LINK:
				// Unsetting goes through setLink, so listeners see a SET notification from the old
				// URI to null.
				setLink(LINK_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.HOTSPOT__LINK:
				return LINK_EDEFAULT == null ? link != null : !LINK_EDEFAULT.equals(link);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// This maps the link feature to LINK_SUPPORT__LINK. Other IDs asked for under LinkSupport
		// return -1 rather than reaching the superclass.
		if (baseClass == LinkSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.HOTSPOT__LINK: return ModelPackage.LINK_SUPPORT__LINK;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == LinkSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LINK_SUPPORT__LINK: return ModelPackage.HOTSPOT__LINK;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
