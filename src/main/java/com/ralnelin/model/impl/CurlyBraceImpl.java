/*
 * Holds a curly brace widget's skin URI, a contained list of Item objects and a Position. The item
 * list is created on first use and owns its items, so the inverse-remove hook must drop an item
 * here when it is detached elsewhere. The reflective switches expose the three features by
 * ModelPackage ID and pass other IDs to WidgetImpl. Only the skin and the items are mapped to
 * SkinSupport and ItemSupport; the position has no interface mapping.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.CurlyBrace;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Position;
import com.ralnelin.model.ResizeMode;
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

public class CurlyBraceImpl extends WidgetImpl implements CurlyBrace {
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	/**
	 * Null until getItems first runs; eIsSet reads this field directly so that a check never
	 * creates the list.
	 */
	protected EList<Item> items;
	protected static final Position POSITION_EDEFAULT = Position.LEFT;
	protected Position position = POSITION_EDEFAULT;

	protected CurlyBraceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.CURLY_BRACE;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.CURLY_BRACE__SKIN, oldSkin, skin));
	}

	public EList<Item> getItems() {
		if (items == null) {
			// Built lazily with this brace as owner and CURLY_BRACE__ITEMS as feature ID. Being a
			// containment list, it takes an added Item away from any previous container.
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.CURLY_BRACE__ITEMS);
		}
		return items;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position newPosition) {
		Position oldPosition = position;
		// Null falls back to LEFT, so position is never null and eIsSet can use !=.
		position = newPosition == null ? POSITION_EDEFAULT : newPosition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.CURLY_BRACE__POSITION, oldPosition, position));
	}

	/**
	 * One static descriptor shared by all curly braces.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Curly Brace", true, 0, ResizeMode.BOTH_LITERAL, false, true);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.CURLY_BRACE__ITEMS:
				// Runs when a contained Item leaves this brace from the other side; basicRemove
				// updates the list and chains its notification onto msgs without notifying the
				// item again.
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.CURLY_BRACE__SKIN:
				return getSkin();
			case ModelPackage.CURLY_BRACE__ITEMS:
				return getItems();
			case ModelPackage.CURLY_BRACE__POSITION:
				return getPosition();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.CURLY_BRACE__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.CURLY_BRACE__ITEMS:
				// Clearing before addAll makes eSet a replacement rather than an append; newValue
				// must be a Collection of Item.
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
			case ModelPackage.CURLY_BRACE__POSITION:
				setPosition((Position)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.CURLY_BRACE__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.CURLY_BRACE__ITEMS:
				// Empties the list without discarding it.
				getItems().clear();
				return;
			case ModelPackage.CURLY_BRACE__POSITION:
				setPosition(POSITION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.CURLY_BRACE__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.CURLY_BRACE__ITEMS:
				// True only when the list exists and holds at least one item.
				return items != null && !items.isEmpty();
			case ModelPackage.CURLY_BRACE__POSITION:
				return position != POSITION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * The position has no interface here, so with baseClass SkinSupport or ItemSupport,
	 * CURLY_BRACE__POSITION returns -1, and for other base classes the superclass decides.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.CURLY_BRACE__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.CURLY_BRACE__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Turns SkinSupport's and ItemSupport's own IDs back into this class's skin and items IDs;
	 * unmatched IDs under those interfaces give -1.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.CURLY_BRACE__SKIN;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.CURLY_BRACE__ITEMS;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
