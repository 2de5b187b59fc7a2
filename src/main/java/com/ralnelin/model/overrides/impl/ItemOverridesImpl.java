/*
 * Stores the override for one item: a plain reference to an Item, which may be a proxy until it is
 * first read, and an optional link URI. The item reference is not a containment and has no inverse
 * updates, so setItem only swaps the field and notifies. getItem resolves a proxy on demand and
 * keeps the result, and eGet uses its resolve flag to choose between resolving and raw access.
 */
package com.ralnelin.model.overrides.impl;

import com.ralnelin.model.Item;
import com.ralnelin.model.overrides.ItemOverrides;
import com.ralnelin.model.overrides.OverridesPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class ItemOverridesImpl extends MinimalEObjectImpl.Container implements ItemOverrides {
	protected Item item;
	protected static final URI LINK_EDEFAULT = null;
	protected URI link = LINK_EDEFAULT;

	protected ItemOverridesImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OverridesPackage.Literals.ITEM_OVERRIDES;
	}

	public Item getItem() {
		// When the stored item is an unresolved proxy, eResolveProxy tries to load it and the
		// field is overwritten with the result. A RESOLVE notification fires only if a different
		// object came back, so a proxy that cannot be resolved stays in place and is returned.
		if (item != null && item.eIsProxy()) {
			InternalEObject oldItem = (InternalEObject)item;
			item = (Item)eResolveProxy(oldItem);
			if (item != oldItem) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, OverridesPackage.ITEM_OVERRIDES__ITEM, oldItem, item));
			}
		}
		return item;
	}

	/**
	 * Returns the field as stored, with no proxy resolution, so the result may be a proxy.
	 */
	public Item basicGetItem() {
		return item;
	}

	public void setItem(Item newItem) {
		Item oldItem = item;
		item = newItem;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, OverridesPackage.ITEM_OVERRIDES__ITEM, oldItem, item));
	}

	public URI getLink() {
		return link;
	}

	public void setLink(URI newLink) {
		URI oldLink = link;
		link = newLink;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, OverridesPackage.ITEM_OVERRIDES__LINK, oldLink, link));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case OverridesPackage.ITEM_OVERRIDES__ITEM:
				if (resolve) return getItem();
				return basicGetItem();
			case OverridesPackage.ITEM_OVERRIDES__LINK:
				return getLink();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case OverridesPackage.ITEM_OVERRIDES__ITEM:
				setItem((Item)newValue);
				return;
			case OverridesPackage.ITEM_OVERRIDES__LINK:
				setLink((URI)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case OverridesPackage.ITEM_OVERRIDES__ITEM:
				setItem((Item)null);
				return;
			case OverridesPackage.ITEM_OVERRIDES__LINK:
				setLink(LINK_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case OverridesPackage.ITEM_OVERRIDES__ITEM:
				// A proxy counts as set, because only null is checked and nothing is resolved.
				return item != null;
			case OverridesPackage.ITEM_OVERRIDES__LINK:
				return LINK_EDEFAULT == null ? link != null : !LINK_EDEFAULT.equals(link);
		}
		return super.eIsSet(featureID);
	}
}
