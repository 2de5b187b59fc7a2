/*
 * Holds a switch widget's selected flag, state, background color and skin URI as an EMF object.
 * Typed setters store the value and notify listening adapters. The reflective methods dispatch
 * switch feature IDs to those getters and setters and send everything else to WidgetImpl. The
 * ID-mapping methods link these features to BooleanSelectionSupport, StateSupport,
 * ColorBackgroundSupport and SkinSupport.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.BooleanSelectionSupport;
import com.ralnelin.model.ColorBackgroundSupport;
import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.State;
import com.ralnelin.model.StateSupport;
import com.ralnelin.model.Switch;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class SwitchImpl extends WidgetImpl implements Switch {
	protected static final boolean SELECTED_EDEFAULT = false;
	protected boolean selected = SELECTED_EDEFAULT;
	protected static final State STATE_EDEFAULT = State.NORMAL;
	protected State state = STATE_EDEFAULT;
	/**
	 * The background default is null and setBackground stores null as given, so any non-null
	 * ColorDesc reads as set.
	 */
	protected static final ColorDesc BACKGROUND_EDEFAULT = null;
	protected ColorDesc background = BACKGROUND_EDEFAULT;

	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;

	protected SwitchImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SWITCH;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Fires a SET notification with the boxed old and new booleans whenever listeners exist, even
	 * when the value does not change.
	 */
	public void setSelected(boolean newSelected) {
		boolean oldSelected = selected;
		selected = newSelected;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SWITCH__SELECTED, oldSelected, selected));
	}

	public State getState() {
		return state;
	}

	/**
	 * Null becomes State.NORMAL. The value is not checked with isValidState, so FOCUSED or any
	 * other State can still be stored.
	 */
	public void setState(State newState) {
		State oldState = state;
		state = newState == null ? STATE_EDEFAULT : newState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SWITCH__STATE, oldState, state));
	}

	public ColorDesc getBackground() {
		return background;
	}

	public void setBackground(ColorDesc newBackground) {
		ColorDesc oldBackground = background;
		background = newBackground;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SWITCH__BACKGROUND, oldBackground, background));
	}

	/**
	 * One descriptor is shared by all switches and returned unchanged by getDescriptor.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Switch", true, 1, ResizeMode.NONE_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * Narrower than the spinner's check: only NORMAL and DISABLED pass, and every other State
	 * returns false. The parameter shadows the field, so the stored state plays no part.
	 */
	public boolean isValidState(State state) {
		return state == State.NORMAL || state == State.DISABLED;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SWITCH__SKIN, oldSkin, skin));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.SWITCH__SKIN:
				return getSkin();
			case ModelPackage.SWITCH__SELECTED:
				return isSelected();
			case ModelPackage.SWITCH__STATE:
				return getState();
			case ModelPackage.SWITCH__BACKGROUND:
				return getBackground();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * A null for SELECTED throws NullPointerException when the Boolean is unboxed. A null STATE is
	 * turned into NORMAL by setState, while a null SKIN or BACKGROUND is stored as null.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.SWITCH__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.SWITCH__SELECTED:
				setSelected((Boolean)newValue);
				return;
			case ModelPackage.SWITCH__STATE:
				setState((State)newValue);
				return;
			case ModelPackage.SWITCH__BACKGROUND:
				setBackground((ColorDesc)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each feature goes back to its default through its setter, so listeners see an ordinary SET
	 * notification.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.SWITCH__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.SWITCH__SELECTED:
				setSelected(SELECTED_EDEFAULT);
				return;
			case ModelPackage.SWITCH__STATE:
				setState(STATE_EDEFAULT);
				return;
			case ModelPackage.SWITCH__BACKGROUND:
				setBackground(BACKGROUND_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * selected counts as set only when it is true, and state only when it is not NORMAL, since
	 * both are compared against their defaults.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.SWITCH__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.SWITCH__SELECTED:
				return selected != SELECTED_EDEFAULT;
			case ModelPackage.SWITCH__STATE:
				return state != STATE_EDEFAULT;
			case ModelPackage.SWITCH__BACKGROUND:
				return BACKGROUND_EDEFAULT == null ? background != null : !BACKGROUND_EDEFAULT.equals(background);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps switch feature IDs into the four support interfaces, answering -1 for an ID a listed
	 * interface does not own. The interface checks are independent, so their order does not change
	 * the result.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == BooleanSelectionSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.SWITCH__SELECTED: return ModelPackage.BOOLEAN_SELECTION_SUPPORT__SELECTED;
				default: return -1;
			}
		}
		if (baseClass == StateSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.SWITCH__STATE: return ModelPackage.STATE_SUPPORT__STATE;
				default: return -1;
			}
		}
		if (baseClass == ColorBackgroundSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.SWITCH__BACKGROUND: return ModelPackage.COLOR_BACKGROUND_SUPPORT__BACKGROUND;
				default: return -1;
			}
		}
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.SWITCH__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Reverses eBaseStructuralFeatureID. A feature added to one method needs its counterpart in
	 * the other, so that lookups through an interface keep reaching the same field.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == BooleanSelectionSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.BOOLEAN_SELECTION_SUPPORT__SELECTED: return ModelPackage.SWITCH__SELECTED;
				default: return -1;
			}
		}
		if (baseClass == StateSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.STATE_SUPPORT__STATE: return ModelPackage.SWITCH__STATE;
				default: return -1;
			}
		}
		if (baseClass == ColorBackgroundSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.COLOR_BACKGROUND_SUPPORT__BACKGROUND: return ModelPackage.SWITCH__BACKGROUND;
				default: return -1;
			}
		}
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.SWITCH__SKIN;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
