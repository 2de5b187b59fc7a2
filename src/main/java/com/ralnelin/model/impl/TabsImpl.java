/*
 * Holds a tab widget's skin location, selected index and contained item list as an EMF object.
 * Typed setters store values and notify listeners only when one is attached. The reflective
 * accessors switch on feature IDs and hand unknown ones to WidgetImpl, and the mapping methods
 * translate this class's IDs to and from those of SkinSupport, SelectionSupport and ItemSupport.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SelectionSupport;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.Tabs;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class TabsImpl extends WidgetImpl implements Tabs {
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	/**
	 * -1 is the initial selection and the value eIsSet treats as unset.
	 */
	protected static final int SELECTION_EDEFAULT = -1;
	protected int selection = SELECTION_EDEFAULT;
	/**
	 * Created on the first getItems call, so eIsSet can report the items as unset without
	 * allocating.
	 */
	protected EList<Item> items;

	protected TabsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TABS;
	}

	public URI getSkin() {
		return skin;
	}

	/**
	 * Any URI, including null, is stored without validation, and null is also the default.
	 */
	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABS__SKIN, oldSkin, skin));
	}

	public int getSelection() {
		return selection;
	}

	/**
	 * No check against the item count is made, so any int is kept as given.
	 */
	public void setSelection(int newSelection) {
		int oldSelection = selection;
		selection = newSelection;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABS__SELECTION, oldSelection, selection));
	}

	/**
	 * Items added here become contained by these tabs and leave any previous container.
	 */
	public EList<Item> getItems() {
		if (items == null) {
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.TABS__ITEMS);
		}
		return items;
	}

	/**
	 * One descriptor instance is shared by all tab widgets.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Tabs", true, 1, ResizeMode.HORIZONTAL_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.TABS__ITEMS:
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.TABS__SKIN:
				return getSkin();
			case ModelPackage.TABS__SELECTION:
				return getSelection();
			case ModelPackage.TABS__ITEMS:
				return getItems();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// Selection needs a non-null Integer because the value is unboxed. Items are cleared and
		// then refilled from the given collection.
		switch (featureID) {
			case ModelPackage.TABS__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.TABS__SELECTION:
				setSelection((Integer)newValue);
				return;
			case ModelPackage.TABS__ITEMS:
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.TABS__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.TABS__SELECTION:
				setSelection(SELECTION_EDEFAULT);
				return;
			case ModelPackage.TABS__ITEMS:
				getItems().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.TABS__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.TABS__SELECTION:
				return selection != SELECTION_EDEFAULT;
			case ModelPackage.TABS__ITEMS:
				return items != null && !items.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABS__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == SelectionSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABS__SELECTION: return ModelPackage.SELECTION_SUPPORT__SELECTION;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABS__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.TABS__SKIN;
				default: return -1;
			}
		}
		if (baseClass == SelectionSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SELECTION_SUPPORT__SELECTION: return ModelPackage.TABS__SELECTION;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.TABS__ITEMS;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
