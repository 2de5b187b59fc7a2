/*
 * Abstract base for override operations, holding the index attribute that every operation has and
 * giving reflective access to it through OPERATION__INDEX. Subclasses such as InsertImpl add their
 * own features and pass the index ID here through super.
 */
package com.ralnelin.model.overrides.impl;

import com.ralnelin.model.overrides.Operation;
import com.ralnelin.model.overrides.OverridesPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public abstract class OperationImpl extends MinimalEObjectImpl.Container implements Operation {
	/**
	 * The index defaults to 0, which makes 0 indistinguishable from unset: eIsSet returns false
	 * for an operation at position 0, and eUnset writes 0 back.
	 */
	protected static final int INDEX_EDEFAULT = 0;
	protected int index = INDEX_EDEFAULT;

	protected OperationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OverridesPackage.Literals.OPERATION;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int newIndex) {
		int oldIndex = index;
		index = newIndex;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, OverridesPackage.OPERATION__INDEX, oldIndex, index));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case OverridesPackage.OPERATION__INDEX:
				return getIndex();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case OverridesPackage.OPERATION__INDEX:
				// Unboxes newValue, so passing null throws NullPointerException.
				setIndex((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case OverridesPackage.OPERATION__INDEX:
				setIndex(INDEX_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case OverridesPackage.OPERATION__INDEX:
				return index != INDEX_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}
}
