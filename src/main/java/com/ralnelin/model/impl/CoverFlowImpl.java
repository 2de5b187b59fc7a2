/*
 * Holds the single skin URI of a cover flow widget and exposes it through direct accessors and
 * through the reflective feature-ID switches, which send any other ID to WidgetImpl. The two
 * mapping methods translate COVER_FLOW__SKIN to and from SkinSupport's skin ID.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.CoverFlow;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class CoverFlowImpl extends WidgetImpl implements CoverFlow {
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;

	protected CoverFlowImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.COVER_FLOW;
	}

	public URI getSkin() {
		return skin;
	}

	/**
	 * The previous URI is kept so the SET notification reports both values; null is accepted and
	 * leaves the skin unset.
	 */
	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.COVER_FLOW__SKIN, oldSkin, skin));
	}

	/**
	 * A single static instance returned by every cover flow.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Cover Flow", false, 0, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.COVER_FLOW__SKIN:
				return getSkin();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.COVER_FLOW__SKIN:
				setSkin((URI)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.COVER_FLOW__SKIN:
				// Restores null through the setter, so observers receive a SET with the new value
				// null.
				setSkin(SKIN_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.COVER_FLOW__SKIN:
				// Because the default is null, any non-null skin counts as set.
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * When SkinSupport is the base class, only the skin ID maps, and everything else gives -1;
	 * other base classes are left to WidgetImpl.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.COVER_FLOW__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Maps SKIN_SUPPORT__SKIN back to COVER_FLOW__SKIN under the same -1 rule.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.COVER_FLOW__SKIN;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
