/*
 * Adds window-specific settings to the widget state inherited from WidgetImpl: an optional skin
 * URI, a vertical scrollbar flag and three button flags. Each reflective method handles only
 * WINDOW__ IDs and passes every other ID to WidgetImpl, so the two switch chains together cover
 * the whole feature set. All instances return one shared static descriptor. The skin and scrollbar
 * features are also mapped to the IDs defined by the SkinSupport and VerticalScrollbarSupport
 * interfaces.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.VerticalScrollbarSupport;
import com.ralnelin.model.WidgetDescriptor;
import com.ralnelin.model.Window;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class WindowImpl extends WidgetImpl implements Window {
	/**
	 * The skin defaults to null, so any non-null URI counts as set.
	 */
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	protected static final boolean VERTICAL_SCROLLBAR_EDEFAULT = false;
	protected boolean verticalScrollbar = VERTICAL_SCROLLBAR_EDEFAULT;
	/**
	 * The three button flags default to true, so a new window has them on. eIsSet reports them as
	 * set only after they are turned off, and eUnset turns them back on.
	 */
	protected static final boolean CLOSE_BUTTON_EDEFAULT = true;
	protected boolean closeButton = CLOSE_BUTTON_EDEFAULT;
	protected static final boolean MAXIMIZE_BUTTON_EDEFAULT = true;
	protected boolean maximizeButton = MAXIMIZE_BUTTON_EDEFAULT;
	protected static final boolean MINIMIZE_BUTTON_EDEFAULT = true;
	protected boolean minimizeButton = MINIMIZE_BUTTON_EDEFAULT;

	protected WindowImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WINDOW;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WINDOW__SKIN, oldSkin, skin));
	}

	public boolean isVerticalScrollbar() {
		return verticalScrollbar;
	}

	public void setVerticalScrollbar(boolean newVerticalScrollbar) {
		boolean oldVerticalScrollbar = verticalScrollbar;
		verticalScrollbar = newVerticalScrollbar;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WINDOW__VERTICAL_SCROLLBAR, oldVerticalScrollbar, verticalScrollbar));
	}

	public boolean isCloseButton() {
		return closeButton;
	}

	public void setCloseButton(boolean newCloseButton) {
		boolean oldCloseButton = closeButton;
		closeButton = newCloseButton;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WINDOW__CLOSE_BUTTON, oldCloseButton, closeButton));
	}

	public boolean isMaximizeButton() {
		return maximizeButton;
	}

	public void setMaximizeButton(boolean newMaximizeButton) {
		boolean oldMaximizeButton = maximizeButton;
		maximizeButton = newMaximizeButton;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WINDOW__MAXIMIZE_BUTTON, oldMaximizeButton, maximizeButton));
	}

	public boolean isMinimizeButton() {
		return minimizeButton;
	}

	public void setMinimizeButton(boolean newMinimizeButton) {
		boolean oldMinimizeButton = minimizeButton;
		minimizeButton = newMinimizeButton;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WINDOW__MINIMIZE_BUTTON, oldMinimizeButton, minimizeButton));
	}

	/**
	 * This single descriptor is built once and shared by every WindowImpl, so any change made to
	 * the object returned by one window's getDescriptor is seen by all windows.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Window", true, 1, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * Window IDs are answered here and everything else falls through to super.eGet in WidgetImpl.
	 * A window therefore answers for both its own attributes and the inherited ones.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.WINDOW__SKIN:
				return getSkin();
			case ModelPackage.WINDOW__VERTICAL_SCROLLBAR:
				return isVerticalScrollbar();
			case ModelPackage.WINDOW__CLOSE_BUTTON:
				return isCloseButton();
			case ModelPackage.WINDOW__MAXIMIZE_BUTTON:
				return isMaximizeButton();
			case ModelPackage.WINDOW__MINIMIZE_BUTTON:
				return isMinimizeButton();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The boolean features unbox on the cast, so null throws NullPointerException. The skin
	 * accepts null, which is also its default.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.WINDOW__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.WINDOW__VERTICAL_SCROLLBAR:
				setVerticalScrollbar((Boolean)newValue);
				return;
			case ModelPackage.WINDOW__CLOSE_BUTTON:
				setCloseButton((Boolean)newValue);
				return;
			case ModelPackage.WINDOW__MAXIMIZE_BUTTON:
				setMaximizeButton((Boolean)newValue);
				return;
			case ModelPackage.WINDOW__MINIMIZE_BUTTON:
				setMinimizeButton((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each default is restored through its setter, so listeners see a normal SET notification. For
	 * the button flags this is a change back to true.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.WINDOW__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.WINDOW__VERTICAL_SCROLLBAR:
				setVerticalScrollbar(VERTICAL_SCROLLBAR_EDEFAULT);
				return;
			case ModelPackage.WINDOW__CLOSE_BUTTON:
				setCloseButton(CLOSE_BUTTON_EDEFAULT);
				return;
			case ModelPackage.WINDOW__MAXIMIZE_BUTTON:
				setMaximizeButton(MAXIMIZE_BUTTON_EDEFAULT);
				return;
			case ModelPackage.WINDOW__MINIMIZE_BUTTON:
				setMinimizeButton(MINIMIZE_BUTTON_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * For example, after setCloseButton(false) eIsSet(WINDOW__CLOSE_BUTTON) is true, and after
	 * setCloseButton(true) it is false again, because being set is only a comparison with the
	 * default.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.WINDOW__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.WINDOW__VERTICAL_SCROLLBAR:
				return verticalScrollbar != VERTICAL_SCROLLBAR_EDEFAULT;
			case ModelPackage.WINDOW__CLOSE_BUTTON:
				return closeButton != CLOSE_BUTTON_EDEFAULT;
			case ModelPackage.WINDOW__MAXIMIZE_BUTTON:
				return maximizeButton != MAXIMIZE_BUTTON_EDEFAULT;
			case ModelPackage.WINDOW__MINIMIZE_BUTTON:
				return minimizeButton != MINIMIZE_BUTTON_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps the skin and scrollbar IDs onto the IDs defined by SkinSupport and
	 * VerticalScrollbarSupport. An unrelated ID asked against either interface returns -1, and
	 * other interfaces, including NoteSupport, are resolved in WidgetImpl.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.WINDOW__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.WINDOW__VERTICAL_SCROLLBAR: return ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Reverses eBaseStructuralFeatureID. Both methods must list the same pairs, or reflective
	 * access through these interfaces would reach the wrong feature.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.WINDOW__SKIN;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR: return ModelPackage.WINDOW__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
