/*
 * Models a ruler as an owned list of RulerGuide objects, created lazily and exposed through
 * getGuides and the reflective by-ID methods. The list is a containment list, so adding a guide
 * makes this ruler its container, and eInverseRemove removes a guide without a second callback.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.RulerGuide;
import com.ralnelin.model.ScreenRuler;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ScreenRulerImpl extends MinimalEObjectImpl.Container implements ScreenRuler {
	protected EList<RulerGuide> guides;

	protected ScreenRulerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCREEN_RULER;
	}

	/**
	 * Created on first call, so every access path, including eGet and eSet, goes through here
	 * rather than reading the field directly.
	 */
	public EList<RulerGuide> getGuides() {
		if (guides == null) {
			guides = new EObjectContainmentEList<RulerGuide>(RulerGuide.class, this, ModelPackage.SCREEN_RULER__GUIDES);
		}
		return guides;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.SCREEN_RULER__GUIDES:
				return ((InternalEList<?>)getGuides()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.SCREEN_RULER__GUIDES:
				return getGuides();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.SCREEN_RULER__GUIDES:
				// Clearing before addAll replaces the contents; e.g. setting two guides onto a
				// ruler holding three leaves exactly those two.
				getGuides().clear();
				getGuides().addAll((java.util.Collection<? extends RulerGuide>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.SCREEN_RULER__GUIDES:
				getGuides().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.SCREEN_RULER__GUIDES:
				// A list that was never created and an empty list both count as unset; the check
				// reads the field directly so it does not force the list into existence.
				return guides != null && !guides.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
