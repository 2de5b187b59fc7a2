/*
 * Holds a link widget's two URI features, skin and link, both null by default. It exposes them
 * through typed accessors and through the reflective eGet, eSet, eUnset and eIsSet switches on
 * feature IDs, passing unknown IDs to WidgetImpl. Each setter stores the value first and then,
 * only when notification is required, sends a SET notification with the old and new URI. The two
 * translation methods let code written against SkinSupport or LinkSupport reach these same
 * features by those interfaces' own IDs.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Link;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class LinkImpl extends WidgetImpl implements Link {
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	protected static final URI LINK_EDEFAULT = null;
	protected URI link = LINK_EDEFAULT;

	protected LinkImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.LINK;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LINK__SKIN, oldSkin, skin));
	}

	public URI getLink() {
		return link;
	}

	public void setLink(URI newLink) {
		URI oldLink = link;
		link = newLink;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LINK__LINK, oldLink, link));
	}

	/**
	 * One static descriptor is shared by every LinkImpl, and getDescriptor returns that same
	 * object each time.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Link", true, 1, ResizeMode.NONE_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.LINK__SKIN:
				return getSkin();
			case ModelPackage.LINK__LINK:
				return getLink();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.LINK__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.LINK__LINK:
				setLink((URI)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.LINK__SKIN:
				// Unsetting restores the null default through the setter, so listeners still get a
				// SET from the old URI to null.
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.LINK__LINK:
				setLink(LINK_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.LINK__SKIN:
				// Because the default is null, this reduces to skin != null; the equals branch
				// would only matter for a non-null default.
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.LINK__LINK:
				return LINK_EDEFAULT == null ? link != null : !LINK_EDEFAULT.equals(link);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps this class's feature IDs to the IDs the named interface uses. For example,
		// LINK__SKIN with SkinSupport gives SKIN_SUPPORT__SKIN, while LINK__LINK with SkinSupport
		// gives -1 because that interface owns no such feature; other classes go to WidgetImpl.
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LINK__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == LinkSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LINK__LINK: return ModelPackage.LINK_SUPPORT__LINK;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// Works in the reverse direction: an interface's feature ID becomes this class's ID, again
		// -1 for an ID the interface does not own.
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.LINK__SKIN;
				default: return -1;
			}
		}
		if (baseClass == LinkSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LINK_SUPPORT__LINK: return ModelPackage.LINK__LINK;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
