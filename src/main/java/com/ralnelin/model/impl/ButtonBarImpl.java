/*
 * Button bar widget model object combining a nullable skin URI, an integer selection and a
 * contained list of Item children. The typed accessors hold the state, and the reflective eGet,
 * eSet, eUnset and eIsSet dispatch feature IDs to them. eInverseRemove keeps the item list
 * consistent when a child is detached. The two ID-mapping methods tie the skin, selection and
 * items fields to the SkinSupport, SelectionSupport and ItemSupport interfaces.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.ButtonBar;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SelectionSupport;
import com.ralnelin.model.SkinSupport;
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

public class ButtonBarImpl extends WidgetImpl implements ButtonBar {
	/**
	 * Null default, so any non-null skin URI counts as set.
	 */
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	/**
	 * The selection defaults to -1, which eIsSet treats as unset; any other value, including 0,
	 * counts as set.
	 */
	protected static final int SELECTION_EDEFAULT = -1;
	protected int selection = SELECTION_EDEFAULT;
	/**
	 * Stays null until getItems first runs; eIsSet tests the field directly so that asking whether
	 * it is set never creates the list.
	 */
	protected EList<Item> items;

	protected ButtonBarImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.BUTTON_BAR;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.BUTTON_BAR__SKIN, oldSkin, skin));
	}

	public int getSelection() {
		return selection;
	}

	/**
	 * Stores the given int as is, without comparing it to the number of items, and notifies
	 * listeners with old and new values.
	 */
	public void setSelection(int newSelection) {
		int oldSelection = selection;
		selection = newSelection;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.BUTTON_BAR__SELECTION, oldSelection, selection));
	}

	public EList<Item> getItems() {
		if (items == null) {
			// Being a containment list, it makes this bar the container of every Item added to it.
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.BUTTON_BAR__ITEMS);
		}
		return items;
	}

	/**
	 * One descriptor instance is shared by every button bar and returned by getDescriptor.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Button Bar", true, 1, ResizeMode.BOTH_LITERAL, true, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * When a contained item leaves from its side, basicRemove drops it from the list without
	 * triggering another inverse update, and chains the resulting notification into msgs.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.BUTTON_BAR__ITEMS:
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.BUTTON_BAR__SKIN:
				return getSkin();
			case ModelPackage.BUTTON_BAR__SELECTION:
				return getSelection();
			case ModelPackage.BUTTON_BAR__ITEMS:
				return getItems();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.BUTTON_BAR__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.BUTTON_BAR__SELECTION:
				// The value arrives boxed as an Integer and is unboxed for setSelection.
				setSelection((Integer)newValue);
				return;
			// Replaces the list contents: everything is cleared first, then the given collection
			// is added in its order.
			case ModelPackage.BUTTON_BAR__ITEMS:
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.BUTTON_BAR__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.BUTTON_BAR__SELECTION:
				setSelection(SELECTION_EDEFAULT);
				return;
			// Clearing calls getItems, so an unset on a never-used list first creates it empty.
			case ModelPackage.BUTTON_BAR__ITEMS:
				getItems().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * For example, after setSelection(2) this returns true for SELECTION, and after eUnset it
	 * returns false again because the field is back at -1. An empty but created item list also
	 * reads as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.BUTTON_BAR__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.BUTTON_BAR__SELECTION:
				return selection != SELECTION_EDEFAULT;
			case ModelPackage.BUTTON_BAR__ITEMS:
				return items != null && !items.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Translates this class's feature IDs into the feature IDs of each of the three interfaces. An
	 * ID that does not belong to the asked-for interface returns -1, and other interfaces fall to
	 * WidgetImpl.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.BUTTON_BAR__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == SelectionSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.BUTTON_BAR__SELECTION: return ModelPackage.SELECTION_SUPPORT__SELECTION;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.BUTTON_BAR__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * This is the reverse of eBaseStructuralFeatureID, with the same three interfaces; both
	 * switches must list the same pairs.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.BUTTON_BAR__SKIN;
				default: return -1;
			}
		}
		if (baseClass == SelectionSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SELECTION_SUPPORT__SELECTION: return ModelPackage.BUTTON_BAR__SELECTION;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.BUTTON_BAR__ITEMS;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
