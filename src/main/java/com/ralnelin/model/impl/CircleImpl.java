/*
 * Holds the state of a circle widget that can show an icon and text: an IconDesc reference, the
 * icon's rotation and position, and a text alignment. Setters assign the value and notify
 * listeners; the enum setters replace null with the field's default. The reflective switch methods
 * expose the four features by ModelPackage ID and defer all other IDs to WidgetImpl. The
 * ID-mapping methods relate the features to IconPositionSupport, IconSupport and
 * TextAlignmentSupport, and the icon and its rotation belong to both icon interfaces.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Circle;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconPositionSupport;
import com.ralnelin.model.IconSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Position;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class CircleImpl extends WidgetImpl implements Circle {
	/**
	 * The icon is the only feature here that may hold null; an unset icon reads as null.
	 */
	protected static final IconDesc ICON_EDEFAULT = null;
	protected IconDesc icon = ICON_EDEFAULT;
	protected static final Rotation90 ICON_ROTATION_EDEFAULT = Rotation90._0;
	protected Rotation90 iconRotation = ICON_ROTATION_EDEFAULT;
	protected static final Position ICON_POSITION_EDEFAULT = Position.LEFT;
	protected Position iconPosition = ICON_POSITION_EDEFAULT;
	protected static final TextAlignment TEXT_ALIGNMENT_EDEFAULT = TextAlignment.LEFT_LITERAL;
	protected TextAlignment textAlignment = TEXT_ALIGNMENT_EDEFAULT;

	protected CircleImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.CIRCLE;
	}

	public IconDesc getIcon() {
		return icon;
	}

	/**
	 * No null substitution here: passing null clears the icon, and eIsSet then reports it unset.
	 */
	public void setIcon(IconDesc newIcon) {
		IconDesc oldIcon = icon;
		icon = newIcon;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.CIRCLE__ICON, oldIcon, icon));
	}

	public Rotation90 getIconRotation() {
		return iconRotation;
	}

	public void setIconRotation(Rotation90 newIconRotation) {
		Rotation90 oldIconRotation = iconRotation;
		// Null becomes _0, so iconRotation is never null.
		iconRotation = newIconRotation == null ? ICON_ROTATION_EDEFAULT : newIconRotation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.CIRCLE__ICON_ROTATION, oldIconRotation, iconRotation));
	}

	public Position getIconPosition() {
		return iconPosition;
	}

	public void setIconPosition(Position newIconPosition) {
		Position oldIconPosition = iconPosition;
		// Null becomes LEFT, so a circle whose position was never set, or was set to null, reads
		// LEFT, and eIsSet returns false.
		iconPosition = newIconPosition == null ? ICON_POSITION_EDEFAULT : newIconPosition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.CIRCLE__ICON_POSITION, oldIconPosition, iconPosition));
	}

	public TextAlignment getTextAlignment() {
		return textAlignment;
	}

	public void setTextAlignment(TextAlignment newTextAlignment) {
		TextAlignment oldTextAlignment = textAlignment;
		// Null becomes LEFT_LITERAL, which keeps textAlignment non-null like the other enum
		// fields.
		textAlignment = newTextAlignment == null ? TEXT_ALIGNMENT_EDEFAULT : newTextAlignment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.CIRCLE__TEXT_ALIGNMENT, oldTextAlignment, textAlignment));
	}

	/**
	 * Shared by every circle; getDescriptor hands out this same instance.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Circle", true, 0, ResizeMode.BOTH_LITERAL, true, true);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.CIRCLE__ICON:
				return getIcon();
			case ModelPackage.CIRCLE__ICON_ROTATION:
				return getIconRotation();
			case ModelPackage.CIRCLE__ICON_POSITION:
				return getIconPosition();
			case ModelPackage.CIRCLE__TEXT_ALIGNMENT:
				return getTextAlignment();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each value is cast to the feature's type, so a value of the wrong type throws
	 * ClassCastException before any field changes.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.CIRCLE__ICON:
				setIcon((IconDesc)newValue);
				return;
			case ModelPackage.CIRCLE__ICON_ROTATION:
				setIconRotation((Rotation90)newValue);
				return;
			case ModelPackage.CIRCLE__ICON_POSITION:
				setIconPosition((Position)newValue);
				return;
			case ModelPackage.CIRCLE__TEXT_ALIGNMENT:
				setTextAlignment((TextAlignment)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.CIRCLE__ICON:
				setIcon(ICON_EDEFAULT);
				return;
			case ModelPackage.CIRCLE__ICON_ROTATION:
				// Resetting through the setter still sends a SET notification, not an UNSET one,
				// when listeners are attached.
				setIconRotation(ICON_ROTATION_EDEFAULT);
				return;
			case ModelPackage.CIRCLE__ICON_POSITION:
				setIconPosition(ICON_POSITION_EDEFAULT);
				return;
			case ModelPackage.CIRCLE__TEXT_ALIGNMENT:
				setTextAlignment(TEXT_ALIGNMENT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.CIRCLE__ICON:
				// With a null default this reduces to icon != null; the equals branch is reached
				// only when ICON_EDEFAULT is non-null.
				return ICON_EDEFAULT == null ? icon != null : !ICON_EDEFAULT.equals(icon);
			case ModelPackage.CIRCLE__ICON_ROTATION:
				// Enum constants are singletons, so an identity comparison is enough.
				return iconRotation != ICON_ROTATION_EDEFAULT;
			case ModelPackage.CIRCLE__ICON_POSITION:
				return iconPosition != ICON_POSITION_EDEFAULT;
			case ModelPackage.CIRCLE__TEXT_ALIGNMENT:
				return textAlignment != TEXT_ALIGNMENT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * The icon and its rotation appear in both IconPositionSupport and IconSupport, so
	 * CIRCLE__ICON maps to ICON_POSITION_SUPPORT__ICON or to ICON_SUPPORT__ICON depending on
	 * baseClass. Icon position exists only in IconPositionSupport, so asking IconSupport about it
	 * returns -1.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == IconPositionSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.CIRCLE__ICON: return ModelPackage.ICON_POSITION_SUPPORT__ICON;
				case ModelPackage.CIRCLE__ICON_ROTATION: return ModelPackage.ICON_POSITION_SUPPORT__ICON_ROTATION;
				case ModelPackage.CIRCLE__ICON_POSITION: return ModelPackage.ICON_POSITION_SUPPORT__ICON_POSITION;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.CIRCLE__TEXT_ALIGNMENT: return ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == IconSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.CIRCLE__ICON: return ModelPackage.ICON_SUPPORT__ICON;
				case ModelPackage.CIRCLE__ICON_ROTATION: return ModelPackage.ICON_SUPPORT__ICON_ROTATION;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * The reverse direction: for example, ICON_SUPPORT__ICON_ROTATION under IconSupport and
	 * ICON_POSITION_SUPPORT__ICON_ROTATION under IconPositionSupport both yield
	 * CIRCLE__ICON_ROTATION, so both interface views reach the same field.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == IconPositionSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ICON_POSITION_SUPPORT__ICON: return ModelPackage.CIRCLE__ICON;
				case ModelPackage.ICON_POSITION_SUPPORT__ICON_ROTATION: return ModelPackage.CIRCLE__ICON_ROTATION;
				case ModelPackage.ICON_POSITION_SUPPORT__ICON_POSITION: return ModelPackage.CIRCLE__ICON_POSITION;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT: return ModelPackage.CIRCLE__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == IconSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ICON_SUPPORT__ICON: return ModelPackage.CIRCLE__ICON;
				case ModelPackage.ICON_SUPPORT__ICON_ROTATION: return ModelPackage.CIRCLE__ICON_ROTATION;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
