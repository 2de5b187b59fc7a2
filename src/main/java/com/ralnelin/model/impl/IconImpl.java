/*
 * Implements the icon widget, which adds four features to the inherited widget ones: an IconDesc,
 * a Rotation90, a foreground ColorDesc and a link URI. Each setter stores its value and notifies
 * attached listeners. The rotation setter also replaces null with the default. The reflective
 * switches dispatch the four ICON__ IDs to the accessors and defer other IDs to WidgetImpl. The
 * mapping methods split the features across three interfaces: icon and rotation belong to
 * IconSupport, foreground to ColorForegroundSupport, and link to LinkSupport.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.ColorForegroundSupport;
import com.ralnelin.model.Icon;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSupport;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class IconImpl extends WidgetImpl implements Icon {
	/**
	 * icon, foreground and link all default to null, and each counts as set only when it is
	 * non-null.
	 */
	protected static final IconDesc ICON_EDEFAULT = null;
	protected IconDesc icon = ICON_EDEFAULT;
	/**
	 * Rotation is the one feature with a non-null default, Rotation90._0, and setIconRotation
	 * keeps it from ever becoming null.
	 */
	protected static final Rotation90 ICON_ROTATION_EDEFAULT = Rotation90._0;
	protected Rotation90 iconRotation = ICON_ROTATION_EDEFAULT;
	protected static final ColorDesc FOREGROUND_EDEFAULT = null;
	protected ColorDesc foreground = FOREGROUND_EDEFAULT;
	protected static final URI LINK_EDEFAULT = null;
	protected URI link = LINK_EDEFAULT;

	protected IconImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.ICON;
	}

	public IconDesc getIcon() {
		return icon;
	}

	public void setIcon(IconDesc newIcon) {
		IconDesc oldIcon = icon;
		icon = newIcon;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ICON__ICON, oldIcon, icon));
	}

	public Rotation90 getIconRotation() {
		return iconRotation;
	}

	public void setIconRotation(Rotation90 newIconRotation) {
		Rotation90 oldIconRotation = iconRotation;
		// Null input falls back to ICON_ROTATION_EDEFAULT. For example, setIconRotation(null) from
		// any rotation stores _0 and notifies that old rotation to _0.
		iconRotation = newIconRotation == null ? ICON_ROTATION_EDEFAULT : newIconRotation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ICON__ICON_ROTATION, oldIconRotation, iconRotation));
	}

	public ColorDesc getForeground() {
		return foreground;
	}

	public void setForeground(ColorDesc newForeground) {
		ColorDesc oldForeground = foreground;
		// Like the other setters, this notifies whenever listeners are attached, even if the same
		// ColorDesc is assigned again.
		foreground = newForeground;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ICON__FOREGROUND, oldForeground, foreground));
	}

	public URI getLink() {
		return link;
	}

	public void setLink(URI newLink) {
		URI oldLink = link;
		link = newLink;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ICON__LINK, oldLink, link));
	}

	/**
	 * One descriptor is shared by every icon and is declared with ResizeMode.BOTH_LITERAL.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Icon", false, 0, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.ICON__ICON:
				return getIcon();
			case ModelPackage.ICON__ICON_ROTATION:
				return getIconRotation();
			case ModelPackage.ICON__FOREGROUND:
				return getForeground();
			case ModelPackage.ICON__LINK:
				return getLink();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.ICON__ICON:
				setIcon((IconDesc)newValue);
				return;
			case ModelPackage.ICON__ICON_ROTATION:
				// A null newValue reaches setIconRotation and is turned into the default there, so
				// eSet(ICON__ICON_ROTATION, null) ends in the same state as eUnset.
				setIconRotation((Rotation90)newValue);
				return;
			case ModelPackage.ICON__FOREGROUND:
				setForeground((ColorDesc)newValue);
				return;
			case ModelPackage.ICON__LINK:
				setLink((URI)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.ICON__ICON:
				setIcon(ICON_EDEFAULT);
				return;
			case ModelPackage.ICON__ICON_ROTATION:
				setIconRotation(ICON_ROTATION_EDEFAULT);
				return;
			case ModelPackage.ICON__FOREGROUND:
				setForeground(FOREGROUND_EDEFAULT);
				return;
			case ModelPackage.ICON__LINK:
				setLink(LINK_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.ICON__ICON:
				return ICON_EDEFAULT == null ? icon != null : !ICON_EDEFAULT.equals(icon);
			case ModelPackage.ICON__ICON_ROTATION:
				// This compares enum references, so explicitly setting _0 is reported as unset.
				return iconRotation != ICON_ROTATION_EDEFAULT;
			case ModelPackage.ICON__FOREGROUND:
				return FOREGROUND_EDEFAULT == null ? foreground != null : !FOREGROUND_EDEFAULT.equals(foreground);
			case ModelPackage.ICON__LINK:
				return LINK_EDEFAULT == null ? link != null : !LINK_EDEFAULT.equals(link);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// IconSupport contributes two features, so this branch maps both the icon ID and the
		// rotation ID, and any other ID returns -1.
		if (baseClass == IconSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.ICON__ICON: return ModelPackage.ICON_SUPPORT__ICON;
				case ModelPackage.ICON__ICON_ROTATION: return ModelPackage.ICON_SUPPORT__ICON_ROTATION;
				default: return -1;
			}
		}
		if (baseClass == ColorForegroundSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.ICON__FOREGROUND: return ModelPackage.COLOR_FOREGROUND_SUPPORT__FOREGROUND;
				default: return -1;
			}
		}
		// The order of these checks does not matter, because baseClass is compared by identity and
		// can match at most one branch.
		if (baseClass == LinkSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.ICON__LINK: return ModelPackage.LINK_SUPPORT__LINK;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// This is the inverse of eBaseStructuralFeatureID, and every case pair here must mirror
		// the one above or reflective access through an interface would reach the wrong field.
		if (baseClass == IconSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ICON_SUPPORT__ICON: return ModelPackage.ICON__ICON;
				case ModelPackage.ICON_SUPPORT__ICON_ROTATION: return ModelPackage.ICON__ICON_ROTATION;
				default: return -1;
			}
		}
		if (baseClass == ColorForegroundSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.COLOR_FOREGROUND_SUPPORT__FOREGROUND: return ModelPackage.ICON__FOREGROUND;
				default: return -1;
			}
		}
		if (baseClass == LinkSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LINK_SUPPORT__LINK: return ModelPackage.ICON__LINK;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
