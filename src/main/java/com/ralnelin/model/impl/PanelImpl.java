/*
 * Holds the state of a panel widget as an EMF model object: skin URI, border style, alpha,
 * background colour description and a vertical scrollbar flag. Each typed setter assigns the field
 * and then sends a SET notification if any listener is attached. The reflective eGet, eSet, eUnset
 * and eIsSet dispatch on ModelPackage feature ids to those setters and getters, falling back to
 * WidgetImpl for other ids. eBaseStructuralFeatureID and eDerivedStructuralFeatureID translate ids
 * to and from the five mixin interfaces, each of which owns exactly one of these features.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.BorderStyle;
import com.ralnelin.model.BorderStyleSupport;
import com.ralnelin.model.ColorAlphaSupport;
import com.ralnelin.model.ColorBackgroundSupport;
import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Panel;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.VerticalScrollbarSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class PanelImpl extends WidgetImpl implements Panel {
	/**
	 * With a null default, eIsSet reports the skin as set exactly when a URI is stored.
	 */
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	/**
	 * setBorder swaps null for SOLID, so the field never holds null and the identity test in
	 * eIsSet works.
	 */
	protected static final BorderStyle BORDER_EDEFAULT = BorderStyle.SOLID;
	protected BorderStyle border = BORDER_EDEFAULT;
	/**
	 * Any other int counts as set. setAlpha stores values without range checks, so for example 300
	 * or -1 is kept as given.
	 */
	protected static final int ALPHA_EDEFAULT = 255;
	protected int alpha = ALPHA_EDEFAULT;
	protected static final ColorDesc BACKGROUND_EDEFAULT = null;
	protected ColorDesc background = BACKGROUND_EDEFAULT;
	/**
	 * Since the default is false, eIsSet is true only while the scrollbar flag is true.
	 */
	protected static final boolean VERTICAL_SCROLLBAR_EDEFAULT = false;
	protected boolean verticalScrollbar = VERTICAL_SCROLLBAR_EDEFAULT;

	protected PanelImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.PANEL;
	}

	public URI getSkin() {
		return skin;
	}

	/**
	 * Notifies after assigning, including when the URI did not change.
	 */
	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.PANEL__SKIN, oldSkin, skin));
	}

	public BorderStyle getBorder() {
		return border;
	}

	public void setBorder(BorderStyle newBorder) {
		BorderStyle oldBorder = border;
		// Passing null resets to SOLID, and the notification then shows SOLID rather than null as
		// the new value.
		border = newBorder == null ? BORDER_EDEFAULT : newBorder;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.PANEL__BORDER, oldBorder, border));
	}

	public int getAlpha() {
		return alpha;
	}

	/**
	 * The notification carries the old and new ints. Going from 255 to 128 reports 255 then 128,
	 * and eIsSet then returns true.
	 */
	public void setAlpha(int newAlpha) {
		int oldAlpha = alpha;
		alpha = newAlpha;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.PANEL__ALPHA, oldAlpha, alpha));
	}

	public ColorDesc getBackground() {
		return background;
	}

	public void setBackground(ColorDesc newBackground) {
		ColorDesc oldBackground = background;
		background = newBackground;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.PANEL__BACKGROUND, oldBackground, background));
	}

	public boolean isVerticalScrollbar() {
		return verticalScrollbar;
	}

	/**
	 * The flag is always assigned and notified, even when the same value is set again.
	 */
	public void setVerticalScrollbar(boolean newVerticalScrollbar) {
		boolean oldVerticalScrollbar = verticalScrollbar;
		verticalScrollbar = newVerticalScrollbar;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.PANEL__VERTICAL_SCROLLBAR, oldVerticalScrollbar, verticalScrollbar));
	}

	/**
	 * A single descriptor shared by all panels; getDescriptor returns this same object every time.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Panel", false, 0, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * The int and boolean features are returned boxed. resolve and coreType are only passed on to
	 * WidgetImpl.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.PANEL__SKIN:
				return getSkin();
			case ModelPackage.PANEL__BORDER:
				return getBorder();
			case ModelPackage.PANEL__ALPHA:
				return getAlpha();
			case ModelPackage.PANEL__BACKGROUND:
				return getBackground();
			case ModelPackage.PANEL__VERTICAL_SCROLLBAR:
				return isVerticalScrollbar();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.PANEL__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.PANEL__BORDER:
				setBorder((BorderStyle)newValue);
				return;
			case ModelPackage.PANEL__ALPHA:
				// Unboxes the Integer, so a null value throws NullPointerException here. eUnset is
				// the path that restores 255.
				setAlpha((Integer)newValue);
				return;
			case ModelPackage.PANEL__BACKGROUND:
				setBackground((ColorDesc)newValue);
				return;
			case ModelPackage.PANEL__VERTICAL_SCROLLBAR:
				// Same unboxing rule for the Boolean flag; eUnset restores false.
				setVerticalScrollbar((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.PANEL__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.PANEL__BORDER:
				setBorder(BORDER_EDEFAULT);
				return;
			case ModelPackage.PANEL__ALPHA:
				setAlpha(ALPHA_EDEFAULT);
				return;
			case ModelPackage.PANEL__BACKGROUND:
				setBackground(BACKGROUND_EDEFAULT);
				return;
			case ModelPackage.PANEL__VERTICAL_SCROLLBAR:
				setVerticalScrollbar(VERTICAL_SCROLLBAR_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Each feature counts as set when it differs from its default. Two nullable features use a
	 * null check, two use primitive comparison, and the border uses an enum identity test.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.PANEL__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.PANEL__BORDER:
				return border != BORDER_EDEFAULT;
			case ModelPackage.PANEL__ALPHA:
				return alpha != ALPHA_EDEFAULT;
			case ModelPackage.PANEL__BACKGROUND:
				return BACKGROUND_EDEFAULT == null ? background != null : !BACKGROUND_EDEFAULT.equals(background);
			case ModelPackage.PANEL__VERTICAL_SCROLLBAR:
				return verticalScrollbar != VERTICAL_SCROLLBAR_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * For a given mixin interface, returns that interface's id for the matching panel feature, or
	 * -1 if the feature is not one of its own. For example, PANEL__ALPHA with ColorAlphaSupport
	 * gives COLOR_ALPHA_SUPPORT__ALPHA.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.PANEL__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == BorderStyleSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.PANEL__BORDER: return ModelPackage.BORDER_STYLE_SUPPORT__BORDER;
				default: return -1;
			}
		}
		if (baseClass == ColorAlphaSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.PANEL__ALPHA: return ModelPackage.COLOR_ALPHA_SUPPORT__ALPHA;
				default: return -1;
			}
		}
		if (baseClass == ColorBackgroundSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.PANEL__BACKGROUND: return ModelPackage.COLOR_BACKGROUND_SUPPORT__BACKGROUND;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.PANEL__VERTICAL_SCROLLBAR: return ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Inverse of the previous method. Each interface maps its single feature back to the panel's
	 * id, and anything else gives -1.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.PANEL__SKIN;
				default: return -1;
			}
		}
		if (baseClass == BorderStyleSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.BORDER_STYLE_SUPPORT__BORDER: return ModelPackage.PANEL__BORDER;
				default: return -1;
			}
		}
		if (baseClass == ColorAlphaSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.COLOR_ALPHA_SUPPORT__ALPHA: return ModelPackage.PANEL__ALPHA;
				default: return -1;
			}
		}
		if (baseClass == ColorBackgroundSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.COLOR_BACKGROUND_SUPPORT__BACKGROUND: return ModelPackage.PANEL__BACKGROUND;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR: return ModelPackage.PANEL__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
