/*
 * Browser widget model object with a nullable skin URI and a vertical-scrollbar flag. Typed
 * setters store the value and notify listeners. The reflective methods dispatch on feature IDs to
 * those accessors. The structural-ID mapping methods let code written against SkinSupport or
 * VerticalScrollbarSupport address these same fields through the interface's own feature IDs.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Browser;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.VerticalScrollbarSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class BrowserImpl extends WidgetImpl implements Browser {
	/**
	 * Null default: a browser has no skin until one is set, and setting null returns it to that
	 * state.
	 */
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	/**
	 * The scrollbar is off by default, so only true shows up as set in eIsSet.
	 */
	protected static final boolean VERTICAL_SCROLLBAR_EDEFAULT = false;
	protected boolean verticalScrollbar = VERTICAL_SCROLLBAR_EDEFAULT;

	protected BrowserImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.BROWSER;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.BROWSER__SKIN, oldSkin, skin));
	}

	public boolean isVerticalScrollbar() {
		return verticalScrollbar;
	}

	/**
	 * The notification is built only when eNotificationRequired is true, so with no listeners
	 * attached the setter just assigns.
	 */
	public void setVerticalScrollbar(boolean newVerticalScrollbar) {
		boolean oldVerticalScrollbar = verticalScrollbar;
		verticalScrollbar = newVerticalScrollbar;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.BROWSER__VERTICAL_SCROLLBAR, oldVerticalScrollbar, verticalScrollbar));
	}

	/**
	 * A single descriptor instance is shared by all browsers; it is never rebuilt per instance.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Browser", true, 0, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.BROWSER__SKIN:
				return getSkin();
			case ModelPackage.BROWSER__VERTICAL_SCROLLBAR:
				return isVerticalScrollbar();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each feature is routed through its typed setter, so reflective writes raise the same
	 * notifications as direct calls.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.BROWSER__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.BROWSER__VERTICAL_SCROLLBAR:
				setVerticalScrollbar((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unset works by calling the setters with the defaults, so listeners see an ordinary SET event
	 * back to the default value.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.BROWSER__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.BROWSER__VERTICAL_SCROLLBAR:
				setVerticalScrollbar(VERTICAL_SCROLLBAR_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * For skin, any non-null URI counts as set; for the scrollbar, only true counts, because false
	 * is the default.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.BROWSER__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.BROWSER__VERTICAL_SCROLLBAR:
				return verticalScrollbar != VERTICAL_SCROLLBAR_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps this class's IDs to the interface IDs. BROWSER__SKIN maps to SKIN_SUPPORT__SKIN, and an
	 * ID the interface lacks yields -1. Any other interface is left to WidgetImpl.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.BROWSER__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.BROWSER__VERTICAL_SCROLLBAR: return ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * This is the reverse of eBaseStructuralFeatureID; any entry added in one must be mirrored in
	 * the other.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.BROWSER__SKIN;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR: return ModelPackage.BROWSER__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
