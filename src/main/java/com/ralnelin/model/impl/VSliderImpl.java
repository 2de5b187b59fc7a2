/*
 * Holds a VSLIDER widget's skin URI, int value and State in addition to what WidgetImpl stores,
 * and returns one shared WidgetDescriptor. Setters capture the old value, assign the new one and
 * notify only when listeners are attached; setState also maps null to NORMAL so the state is never
 * null. The reflective methods route the three IDs to these accessors and defer other IDs to
 * WidgetImpl. The mapping methods translate the IDs to and from SkinSupport, ValueSupport and
 * StateSupport.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.State;
import com.ralnelin.model.StateSupport;
import com.ralnelin.model.VSlider;
import com.ralnelin.model.ValueSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class VSliderImpl extends WidgetImpl implements VSlider {
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	/**
	 * eIsSet compares against 0, so setValue(0) makes the value read as unset again.
	 */
	protected static final int VALUE_EDEFAULT = 0;
	protected int value = VALUE_EDEFAULT;
	/**
	 * NORMAL is both the starting state and what eUnset or setState(null) restore.
	 */
	protected static final State STATE_EDEFAULT = State.NORMAL;
	protected State state = STATE_EDEFAULT;

	protected VSliderImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.VSLIDER;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.VSLIDER__SKIN, oldSkin, skin));
	}

	public int getValue() {
		return value;
	}

	public void setValue(int newValue) {
		int oldValue = value;
		value = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.VSLIDER__VALUE, oldValue, value));
	}

	public State getState() {
		return state;
	}

	public void setState(State newState) {
		State oldState = state;
		// A null argument becomes NORMAL, so getState never returns null and eIsSet reports false
		// afterwards.
		state = newState == null ? STATE_EDEFAULT : newState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.VSLIDER__STATE, oldState, state));
	}

	/**
	 * Built once and returned unchanged by getDescriptor for every slider.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Vertical Slider", false, 0, ResizeMode.VERTICAL_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * Returns true only for NORMAL and DISABLED; any other State, and null, yields false. It reads
	 * only the argument, and setState does not call it.
	 */
	public boolean isValidState(State state) {
		return state == State.NORMAL || state == State.DISABLED;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.VSLIDER__SKIN:
				return getSkin();
			case ModelPackage.VSLIDER__VALUE:
				return getValue();
			case ModelPackage.VSLIDER__STATE:
				return getState();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.VSLIDER__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.VSLIDER__VALUE:
				// Unboxed to int, so the argument must be a non-null Integer.
				setValue((Integer)newValue);
				return;
			case ModelPackage.VSLIDER__STATE:
				setState((State)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.VSLIDER__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.VSLIDER__VALUE:
				setValue(VALUE_EDEFAULT);
				return;
			case ModelPackage.VSLIDER__STATE:
				setState(STATE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.VSLIDER__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.VSLIDER__VALUE:
				return value != VALUE_EDEFAULT;
			case ModelPackage.VSLIDER__STATE:
				// True for any state other than NORMAL, for example DISABLED.
				return state != STATE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.VSLIDER__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == ValueSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.VSLIDER__VALUE: return ModelPackage.VALUE_SUPPORT__VALUE;
				default: return -1;
			}
		}
		// StateSupport maps only VSLIDER__STATE; any other ID asked for that interface yields -1.
		if (baseClass == StateSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.VSLIDER__STATE: return ModelPackage.STATE_SUPPORT__STATE;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.VSLIDER__SKIN;
				default: return -1;
			}
		}
		if (baseClass == ValueSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.VALUE_SUPPORT__VALUE: return ModelPackage.VSLIDER__VALUE;
				default: return -1;
			}
		}
		// Reverse mapping for StateSupport: STATE_SUPPORT__STATE becomes VSLIDER__STATE, and
		// anything else yields -1.
		if (baseClass == StateSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.STATE_SUPPORT__STATE: return ModelPackage.VSLIDER__STATE;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
