/*
 * Holds the state of a checkbox widget: a skin URI, a selected flag and a State, each reachable
 * through direct accessors or through the reflective eGet/eSet/eUnset/eIsSet switch on
 * ModelPackage feature IDs. Every setter captures the old value, assigns the new one, and then
 * emits a SET notification only when eNotificationRequired reports that someone is listening. The
 * two ID-mapping methods connect the three features to the SkinSupport, BooleanSelectionSupport
 * and StateSupport numberings, so generic code can address them through those interfaces.
 * isValidState answers which State values count as valid for a checkbox.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.BooleanSelectionSupport;
import com.ralnelin.model.Checkbox;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.State;
import com.ralnelin.model.StateSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class CheckboxImpl extends WidgetImpl implements Checkbox {
	/**
	 * A null default means a new checkbox reports its skin as unset.
	 */
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	protected static final boolean SELECTED_EDEFAULT = false;
	protected boolean selected = SELECTED_EDEFAULT;
	protected static final State STATE_EDEFAULT = State.NORMAL;
	protected State state = STATE_EDEFAULT;

	protected CheckboxImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.CHECKBOX;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.CHECKBOX__SKIN, oldSkin, skin));
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * The primitive old and new values are boxed into the notification, which is built even when
	 * the value did not change.
	 */
	public void setSelected(boolean newSelected) {
		boolean oldSelected = selected;
		selected = newSelected;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.CHECKBOX__SELECTED, oldSelected, selected));
	}

	public State getState() {
		return state;
	}

	public void setState(State newState) {
		State oldState = state;
		// Null maps to NORMAL, so state is never null, which lets eIsSet compare it to the default
		// with !=.
		state = newState == null ? STATE_EDEFAULT : newState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.CHECKBOX__STATE, oldState, state));
	}

	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Checkbox", true, 1, ResizeMode.NONE_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * Only NORMAL and DISABLED return true; any other State, and null, return false. FOCUSED, for
	 * example, is accepted by ComboImpl but rejected here.
	 */
	public boolean isValidState(State state) {
		return state == State.NORMAL || state == State.DISABLED;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.CHECKBOX__SKIN:
				return getSkin();
			case ModelPackage.CHECKBOX__SELECTED:
				return isSelected();
			case ModelPackage.CHECKBOX__STATE:
				return getState();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.CHECKBOX__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.CHECKBOX__SELECTED:
				// The value must be a Boolean; it is unboxed for the primitive setter.
				setSelected((Boolean)newValue);
				return;
			case ModelPackage.CHECKBOX__STATE:
				setState((State)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.CHECKBOX__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.CHECKBOX__SELECTED:
				setSelected(SELECTED_EDEFAULT);
				return;
			case ModelPackage.CHECKBOX__STATE:
				setState(STATE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.CHECKBOX__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.CHECKBOX__SELECTED:
				// True only when selected is true, since the default is false.
				return selected != SELECTED_EDEFAULT;
			case ModelPackage.CHECKBOX__STATE:
				return state != STATE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Each interface gets its own branch: when baseClass matches, an ID outside that interface
	 * yields -1 rather than reaching the superclass. For example, asking StateSupport about
	 * CHECKBOX__SKIN returns -1.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.CHECKBOX__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == BooleanSelectionSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.CHECKBOX__SELECTED: return ModelPackage.BOOLEAN_SELECTION_SUPPORT__SELECTED;
				default: return -1;
			}
		}
		if (baseClass == StateSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.CHECKBOX__STATE: return ModelPackage.STATE_SUPPORT__STATE;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * The inverse of eBaseStructuralFeatureID: turns an interface's own feature ID back into this
	 * class's ID, with the same -1 rule for IDs that interface does not own.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.CHECKBOX__SKIN;
				default: return -1;
			}
		}
		if (baseClass == BooleanSelectionSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.BOOLEAN_SELECTION_SUPPORT__SELECTED: return ModelPackage.CHECKBOX__SELECTED;
				default: return -1;
			}
		}
		if (baseClass == StateSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.STATE_SUPPORT__STATE: return ModelPackage.CHECKBOX__STATE;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
