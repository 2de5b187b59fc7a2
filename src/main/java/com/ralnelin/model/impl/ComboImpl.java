/*
 * Holds a combo widget's skin URI, its contained list of Item objects and its State. Items live in
 * a containment list that is created on first use, so adding an Item makes this combo its
 * container, and the inverse-remove hook keeps the list in step when an item is detached from the
 * other side. The reflective switches expose all three features by ModelPackage ID; eSet replaces
 * the whole item list and eUnset empties it. The ID-mapping methods link the features to
 * SkinSupport, ItemSupport and StateSupport.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Combo;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.State;
import com.ralnelin.model.StateSupport;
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

public class ComboImpl extends WidgetImpl implements Combo {
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	/**
	 * Stays null until getItems is first called; code in this class that only inspects the list
	 * reads the field directly so that the list is not created.
	 */
	protected EList<Item> items;
	protected static final State STATE_EDEFAULT = State.NORMAL;
	protected State state = STATE_EDEFAULT;

	protected ComboImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.COMBO;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.COMBO__SKIN, oldSkin, skin));
	}

	public EList<Item> getItems() {
		// Created on first access with this combo as owner and COMBO__ITEMS as feature ID. As an
		// EMF containment list, adding an Item that already has a container moves it here.
		if (items == null) {
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.COMBO__ITEMS);
		}
		return items;
	}

	public State getState() {
		return state;
	}

	public void setState(State newState) {
		State oldState = state;
		// Null becomes NORMAL, so state is never null.
		state = newState == null ? STATE_EDEFAULT : newState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.COMBO__STATE, oldState, state));
	}

	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Combo", true, 0, ResizeMode.HORIZONTAL_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * NORMAL, DISABLED and FOCUSED return true; any other value, including null, returns false.
	 */
	public boolean isValidState(State state) {
		return state == State.NORMAL || state == State.DISABLED || state == State.FOCUSED;
	}

	/**
	 * Called when an Item contained in this combo is removed through the inverse side; basicRemove
	 * drops it from the list and adds the list's notification to msgs without calling back into
	 * the item.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.COMBO__ITEMS:
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.COMBO__SKIN:
				return getSkin();
			case ModelPackage.COMBO__ITEMS:
				return getItems();
			case ModelPackage.COMBO__STATE:
				return getState();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.COMBO__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.COMBO__ITEMS:
				// Clearing first means the list ends up with the given items instead of having
				// them appended to the old ones. The cast assumes the value is a Collection of
				// Item.
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
			case ModelPackage.COMBO__STATE:
				setState((State)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.COMBO__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.COMBO__ITEMS:
				// Unset empties the list but keeps the list object.
				getItems().clear();
				return;
			case ModelPackage.COMBO__STATE:
				setState(STATE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.COMBO__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.COMBO__ITEMS:
				// Reads the field instead of calling getItems so the check does not create the
				// list; an empty list and a never-created list both count as unset.
				return items != null && !items.isEmpty();
			case ModelPackage.COMBO__STATE:
				return state != STATE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Three interface branches, each answering -1 for this class's IDs that lie outside it; for
	 * example, COMBO__ITEMS asked of StateSupport gives -1.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.COMBO__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.COMBO__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == StateSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.COMBO__STATE: return ModelPackage.STATE_SUPPORT__STATE;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.COMBO__SKIN;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.COMBO__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == StateSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.STATE_SUPPORT__STATE: return ModelPackage.COMBO__STATE;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
