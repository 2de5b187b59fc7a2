/*
 * Implements the alert model on top of WidgetImpl, with a skin URI, an icon and its rotation, and
 * an owned list of items. Setters store the field and send an EMF SET notification only when an
 * adapter is listening. The reflective eGet, eSet, eUnset and eIsSet methods dispatch by feature
 * ID to those accessors before falling back to WidgetImpl. The two mapping methods translate
 * feature IDs between this class and the IconSupport, ItemSupport and SkinSupport mixins;
 * IconSupport covers both the icon and its rotation.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Alert;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSupport;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class AlertImpl extends WidgetImpl implements Alert {
	/**
	 * Null by default; eIsSet treats any non-null icon as set.
	 */
	protected static final IconDesc ICON_EDEFAULT = null;
	protected IconDesc icon = ICON_EDEFAULT;
	/**
	 * _0 is both the default and the value that eIsSet treats as unset.
	 */
	protected static final Rotation90 ICON_ROTATION_EDEFAULT = Rotation90._0;
	protected Rotation90 iconRotation = ICON_ROTATION_EDEFAULT;
	protected EList<Item> items;

	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;

	protected AlertImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.ALERT;
	}

	public IconDesc getIcon() {
		return icon;
	}

	public void setIcon(IconDesc newIcon) {
		IconDesc oldIcon = icon;
		icon = newIcon;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ALERT__ICON, oldIcon, icon));
	}

	public Rotation90 getIconRotation() {
		return iconRotation;
	}

	public void setIconRotation(Rotation90 newIconRotation) {
		Rotation90 oldIconRotation = iconRotation;
		// A null argument is replaced by _0, so iconRotation is never null, and eUnset, which
		// passes _0, gives the same result as setIconRotation(null).
		iconRotation = newIconRotation == null ? ICON_ROTATION_EDEFAULT : newIconRotation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ALERT__ICON_ROTATION, oldIconRotation, iconRotation));
	}

	public EList<Item> getItems() {
		if (items == null) {
			// Lazily created containment list; adding an item reparents it to this alert.
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.ALERT__ITEMS);
		}
		return items;
	}

	/**
	 * Same settings as the accordion except that text is wrappable: editable, 0 text lines,
	 * resizable both ways, not centered.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Alert", true, 0, ResizeMode.BOTH_LITERAL, false, true);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.ALERT__ITEMS:
				// Detaches an item that is moving to another container without calling back into
				// it.
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		// No null check: null is allowed and is also the default.
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ALERT__SKIN, oldSkin, skin));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.ALERT__SKIN:
				return getSkin();
			case ModelPackage.ALERT__ICON:
				return getIcon();
			case ModelPackage.ALERT__ICON_ROTATION:
				return getIconRotation();
			case ModelPackage.ALERT__ITEMS:
				return getItems();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.ALERT__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.ALERT__ICON:
				setIcon((IconDesc)newValue);
				return;
			case ModelPackage.ALERT__ICON_ROTATION:
				// Cast to Rotation90; a null value still ends up as _0 through setIconRotation.
				setIconRotation((Rotation90)newValue);
				return;
			case ModelPackage.ALERT__ITEMS:
				// Clears the old items first, so the list ends up holding exactly the given
				// collection, in its order.
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.ALERT__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.ALERT__ICON:
				setIcon(ICON_EDEFAULT);
				return;
			case ModelPackage.ALERT__ICON_ROTATION:
				setIconRotation(ICON_ROTATION_EDEFAULT);
				return;
			case ModelPackage.ALERT__ITEMS:
				getItems().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.ALERT__SKIN:
				// With a null default this reduces to skin != null.
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.ALERT__ICON:
				return ICON_EDEFAULT == null ? icon != null : !ICON_EDEFAULT.equals(icon);
			case ModelPackage.ALERT__ICON_ROTATION:
				// Identity comparison is enough because Rotation90 constants are singletons.
				return iconRotation != ICON_ROTATION_EDEFAULT;
			case ModelPackage.ALERT__ITEMS:
				return items != null && !items.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// IconSupport owns two features, so both the icon and its rotation map here; any other ID
		// gives -1.
		if (baseClass == IconSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.ALERT__ICON: return ModelPackage.ICON_SUPPORT__ICON;
				case ModelPackage.ALERT__ICON_ROTATION: return ModelPackage.ICON_SUPPORT__ICON_ROTATION;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.ALERT__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.ALERT__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// Reverse of eBaseStructuralFeatureID; other mixin classes fall through to WidgetImpl.
		if (baseClass == IconSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ICON_SUPPORT__ICON: return ModelPackage.ALERT__ICON;
				case ModelPackage.ICON_SUPPORT__ICON_ROTATION: return ModelPackage.ALERT__ICON_ROTATION;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.ALERT__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.ALERT__SKIN;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
