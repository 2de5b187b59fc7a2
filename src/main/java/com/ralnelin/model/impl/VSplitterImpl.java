/*
 * Holds the skin URI of a VSPLITTER widget in addition to what WidgetImpl stores, and returns one
 * shared WidgetDescriptor. setSkin stores the value and notifies only when listeners are attached.
 * The reflective methods route VSPLITTER__SKIN to the accessors and pass every other ID to
 * WidgetImpl, and the mapping methods translate that ID to and from SKIN_SUPPORT__SKIN.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.VSplitter;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class VSplitterImpl extends WidgetImpl implements VSplitter {
	/**
	 * With a null default, a new splitter has no skin, eUnset restores null, and eIsSet reduces to
	 * skin != null.
	 */
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;

	protected VSplitterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.VSPLITTER;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		// Null is stored as given; the old value is kept first so the SET notification carries
		// both values.
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.VSPLITTER__SKIN, oldSkin, skin));
	}

	/**
	 * Built once and shared by every VSplitterImpl instance.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Vertical Splitter", false, 0, ResizeMode.VERTICAL_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.VSPLITTER__SKIN:
				return getSkin();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.VSPLITTER__SKIN:
				setSkin((URI)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.VSPLITTER__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.VSPLITTER__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Only SkinSupport is handled here; within it, any other ID yields -1.
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.VSPLITTER__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.VSPLITTER__SKIN;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
