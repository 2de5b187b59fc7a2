/*
 * Holds the state of a radio button widget as an EMF model object: a skin URI and a selected flag.
 * Each setter assigns its field and then notifies listeners. The reflective methods map the two
 * ModelPackage feature ids onto those accessors and forward other ids to WidgetImpl, and the
 * id-mapping methods connect them to SkinSupport and BooleanSelectionSupport.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.BooleanSelectionSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.RadioButton;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class RadioButtonImpl extends WidgetImpl implements RadioButton {
	/**
	 * Null means no skin; eIsSet reports the skin as set once a non-null URI is stored.
	 */
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	/**
	 * With false as the default, an unselected button reports the feature as unset.
	 */
	protected static final boolean SELECTED_EDEFAULT = false;
	protected boolean selected = SELECTED_EDEFAULT;

	protected RadioButtonImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.RADIO_BUTTON;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.RADIO_BUTTON__SKIN, oldSkin, skin));
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Nothing here clears other buttons; only this object's flag changes. A notification fires
	 * even if the flag already had the new value.
	 */
	public void setSelected(boolean newSelected) {
		boolean oldSelected = selected;
		selected = newSelected;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.RADIO_BUTTON__SELECTED, oldSelected, selected));
	}

	/**
	 * One descriptor instance for all radio buttons, returned unchanged by getDescriptor.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Radio Button", true, 1, ResizeMode.NONE_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.RADIO_BUTTON__SKIN:
				return getSkin();
			// The flag is returned boxed as a Boolean.
			case ModelPackage.RADIO_BUTTON__SELECTED:
				return isSelected();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.RADIO_BUTTON__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.RADIO_BUTTON__SELECTED:
				// The Boolean is unboxed, so null cannot be passed; eUnset restores false.
				setSelected((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.RADIO_BUTTON__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.RADIO_BUTTON__SELECTED:
				setSelected(SELECTED_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.RADIO_BUTTON__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.RADIO_BUTTON__SELECTED:
				// True exactly when the button is selected, since the default is false.
				return selected != SELECTED_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps RADIO_BUTTON__SKIN for SkinSupport and RADIO_BUTTON__SELECTED for
	 * BooleanSelectionSupport to those interfaces' ids. A mismatched pair gives -1, and unknown
	 * interfaces go to WidgetImpl.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.RADIO_BUTTON__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == BooleanSelectionSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.RADIO_BUTTON__SELECTED: return ModelPackage.BOOLEAN_SELECTION_SUPPORT__SELECTED;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * The reverse direction: an interface id becomes the radio button's feature id, or -1.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.RADIO_BUTTON__SKIN;
				default: return -1;
			}
		}
		if (baseClass == BooleanSelectionSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.BOOLEAN_SELECTION_SUPPORT__SELECTED: return ModelPackage.RADIO_BUTTON__SELECTED;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
