/*
 * Implements the horizontal scrollbar widget, which adds a skin URI and an int value to the
 * inherited widget features. The typed setters store values and notify attached listeners with the
 * old and new values. The reflective switches dispatch HSCROLLBAR__SKIN and HSCROLLBAR__VALUE to
 * them and pass other IDs to WidgetImpl. The mapping methods connect the two features to the
 * SkinSupport and ValueSupport interface IDs, so generic code written against those interfaces
 * reaches these fields.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.HScrollbar;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.ValueSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class HScrollbarImpl extends WidgetImpl implements HScrollbar {
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	/**
	 * The value is a plain int that nothing here restricts to a range. Zero is both the initial
	 * value and the unset state.
	 */
	protected static final int VALUE_EDEFAULT = 0;
	protected int value = VALUE_EDEFAULT;

	protected HScrollbarImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.HSCROLLBAR;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.HSCROLLBAR__SKIN, oldSkin, skin));
	}

	public int getValue() {
		return value;
	}

	/**
	 * This notifies with the old and new ints, and listeners hear about the change even when
	 * newValue equals the current value.
	 */
	public void setValue(int newValue) {
		int oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.HSCROLLBAR__VALUE, oldValue, value));
	}

	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Horizontal Scrollbar", false, 0, ResizeMode.HORIZONTAL_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.HSCROLLBAR__SKIN:
				return getSkin();
			case ModelPackage.HSCROLLBAR__VALUE:
				return getValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.HSCROLLBAR__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.HSCROLLBAR__VALUE:
				// The Integer cast unboxes, so a null newValue throws NullPointerException instead
				// of resetting the value.
				setValue((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.HSCROLLBAR__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.HSCROLLBAR__VALUE:
				setValue(VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.HSCROLLBAR__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.HSCROLLBAR__VALUE:
				// For example, after setValue(5) this returns true, and after setValue(0) it
				// returns false again, the same as after eUnset.
				return value != VALUE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.HSCROLLBAR__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		// Each interface claims exactly one of this class's features, and any other ID under it
		// returns -1.
		if (baseClass == ValueSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.HSCROLLBAR__VALUE: return ModelPackage.VALUE_SUPPORT__VALUE;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.HSCROLLBAR__SKIN;
				default: return -1;
			}
		}
		if (baseClass == ValueSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.VALUE_SUPPORT__VALUE: return ModelPackage.HSCROLLBAR__VALUE;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
