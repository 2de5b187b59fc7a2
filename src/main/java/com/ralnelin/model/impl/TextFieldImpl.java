/*
 * Holds a text field widget's skin URI, text alignment and state, on top of what WidgetImpl holds.
 * These are exposed both through typed getters and setters and through EMF's reflective eGet,
 * eSet, eUnset and eIsSet, which are keyed by ModelPackage feature IDs. Every reflective path ends
 * in the matching typed setter, so listeners get one SET notification per change whichever route
 * is used. The two ID-mapping methods at the end translate between this class's feature IDs and
 * those declared on SkinSupport, TextAlignmentSupport and StateSupport.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.State;
import com.ralnelin.model.StateSupport;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.TextField;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class TextFieldImpl extends WidgetImpl implements TextField {
	/**
	 * The skin has no default value: null means unset, and eIsSet reports the skin as set only
	 * while a non-null URI is stored.
	 */
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	protected static final TextAlignment TEXT_ALIGNMENT_EDEFAULT = TextAlignment.LEFT_LITERAL;
	protected TextAlignment textAlignment = TEXT_ALIGNMENT_EDEFAULT;
	protected static final State STATE_EDEFAULT = State.NORMAL;
	protected State state = STATE_EDEFAULT;

	protected TextFieldImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TEXT_FIELD;
	}

	public URI getSkin() {
		return skin;
	}

	/**
	 * Null is stored as given, which returns the feature to its unset state. The old value is
	 * captured before the assignment so the notification can carry both values, and the
	 * notification is built only when eNotificationRequired reports attached listeners.
	 */
	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT_FIELD__SKIN, oldSkin, skin));
	}

	public TextAlignment getTextAlignment() {
		return textAlignment;
	}

	public void setTextAlignment(TextAlignment newTextAlignment) {
		TextAlignment oldTextAlignment = textAlignment;
		// Null is replaced by LEFT_LITERAL, so the field never holds null and a null set behaves
		// exactly like eUnset.
		textAlignment = newTextAlignment == null ? TEXT_ALIGNMENT_EDEFAULT : newTextAlignment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT_FIELD__TEXT_ALIGNMENT, oldTextAlignment, textAlignment));
	}

	public State getState() {
		return state;
	}

	public void setState(State newState) {
		State oldState = state;
		// As with alignment, null falls back to NORMAL, so getState never returns null.
		state = newState == null ? STATE_EDEFAULT : newState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT_FIELD__STATE, oldState, state));
	}

	/**
	 * A single descriptor is shared by every text field, and getDescriptor hands out this same
	 * instance each time.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Text Field", true, 1, ResizeMode.HORIZONTAL_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * Accepts only NORMAL, DISABLED and FOCUSED; any other State literal, or null, gives false.
	 * setState does not consult this check.
	 */
	public boolean isValidState(State state) {
		return state == State.NORMAL || state == State.DISABLED || state == State.FOCUSED;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.TEXT_FIELD__SKIN:
				return getSkin();
			case ModelPackage.TEXT_FIELD__TEXT_ALIGNMENT:
				return getTextAlignment();
			case ModelPackage.TEXT_FIELD__STATE:
				return getState();
		}
		// IDs this class does not own, including inherited widget features, are delegated to
		// WidgetImpl.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// Each cast assumes the value matches the feature's type; a mismatched value throws
		// ClassCastException before any field changes.
		switch (featureID) {
			case ModelPackage.TEXT_FIELD__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.TEXT_FIELD__TEXT_ALIGNMENT:
				setTextAlignment((TextAlignment)newValue);
				return;
			case ModelPackage.TEXT_FIELD__STATE:
				setState((State)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.TEXT_FIELD__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.TEXT_FIELD__TEXT_ALIGNMENT:
				setTextAlignment(TEXT_ALIGNMENT_EDEFAULT);
				return;
			case ModelPackage.TEXT_FIELD__STATE:
				setState(STATE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.TEXT_FIELD__SKIN:
				// SKIN_EDEFAULT is null, so only the first branch runs: the skin counts as set
				// exactly when it is non-null.
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.TEXT_FIELD__TEXT_ALIGNMENT:
				// Literals are compared by identity. For example, after setTextAlignment(null) the
				// field is LEFT_LITERAL again and this returns false.
				return textAlignment != TEXT_ALIGNMENT_EDEFAULT;
			case ModelPackage.TEXT_FIELD__STATE:
				return state != STATE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Translates a TEXT_FIELD__ ID into the ID the same feature has within a mixin interface,
		// for example TEXT_FIELD__SKIN into SKIN_SUPPORT__SKIN for SkinSupport. An ID that does
		// not belong to the given interface yields -1, and any other class goes to WidgetImpl.
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT_FIELD__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT_FIELD__TEXT_ALIGNMENT: return ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == StateSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT_FIELD__STATE: return ModelPackage.STATE_SUPPORT__STATE;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// This is the reverse of eBaseStructuralFeatureID: an interface-level ID is mapped back to
		// this class's ID. The two methods must stay in step with each other.
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.TEXT_FIELD__SKIN;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT: return ModelPackage.TEXT_FIELD__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == StateSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.STATE_SUPPORT__STATE: return ModelPackage.TEXT_FIELD__STATE;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
