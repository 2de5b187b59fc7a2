/*
 * Holds a single int position for a ruler guide and exposes it through typed accessors and through
 * EMF's reflective eGet/eSet/eUnset/eIsSet by feature ID. The setter stores the value first and
 * then, only when listeners are attached, sends a SET notification with the old and new values.
 * The reflective methods route through that setter, so listeners fire on both paths.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.RulerGuide;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class RulerGuideImpl extends MinimalEObjectImpl.Container implements RulerGuide {
	protected static final int POSITION_EDEFAULT = 0;
	protected int position = POSITION_EDEFAULT;

	protected RulerGuideImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.RULER_GUIDE;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int newPosition) {
		int oldPosition = position;
		position = newPosition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.RULER_GUIDE__POSITION, oldPosition, position));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.RULER_GUIDE__POSITION:
				return getPosition();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.RULER_GUIDE__POSITION:
				setPosition((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.RULER_GUIDE__POSITION:
				setPosition(POSITION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.RULER_GUIDE__POSITION:
				// Zero counts as unset, so a guide explicitly moved to position 0 reports false
				// here and is treated like one that was never set.
				return position != POSITION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}
}
