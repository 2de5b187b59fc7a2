/*
 * Holds text styling as a standalone EMF object, not a widget: three Boolean flags (bold, italic,
 * underline) and a FontSize. Each value is a nullable object whose default is null, which is also
 * the state eIsSet reports as unset. Each setter stores its value and notifies attached listeners.
 * The reflective switches dispatch the four FONT__ feature IDs to those setters and getters, and
 * fall back to the EMF base container for all other IDs.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Font;
import com.ralnelin.model.FontSize;
import com.ralnelin.model.ModelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class FontImpl extends MinimalEObjectImpl.Container implements Font {
	/**
	 * Boolean wrappers, not primitives, keep a third null state. For example, setBold(TRUE)
	 * followed by eUnset(FONT__BOLD) leaves getBold() returning null again.
	 */
	protected static final Boolean BOLD_EDEFAULT = null;
	protected Boolean bold = BOLD_EDEFAULT;
	protected static final Boolean ITALIC_EDEFAULT = null;
	protected Boolean italic = ITALIC_EDEFAULT;
	protected static final Boolean UNDERLINE_EDEFAULT = null;
	protected Boolean underline = UNDERLINE_EDEFAULT;
	protected static final FontSize SIZE_EDEFAULT = null;
	protected FontSize size = SIZE_EDEFAULT;

	protected FontImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.FONT;
	}

	public Boolean getBold() {
		return bold;
	}

	/**
	 * Whenever listeners are attached they receive a SET notification with the old and new values,
	 * even if the value did not change. The other three setters follow the same pattern.
	 */
	public void setBold(Boolean newBold) {
		Boolean oldBold = bold;
		bold = newBold;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.FONT__BOLD, oldBold, bold));
	}

	public Boolean getItalic() {
		return italic;
	}

	public void setItalic(Boolean newItalic) {
		Boolean oldItalic = italic;
		italic = newItalic;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.FONT__ITALIC, oldItalic, italic));
	}

	public Boolean getUnderline() {
		return underline;
	}

	public void setUnderline(Boolean newUnderline) {
		Boolean oldUnderline = underline;
		underline = newUnderline;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.FONT__UNDERLINE, oldUnderline, underline));
	}

	public FontSize getSize() {
		return size;
	}

	public void setSize(FontSize newSize) {
		FontSize oldSize = size;
		size = newSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.FONT__SIZE, oldSize, size));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.FONT__BOLD:
				return getBold();
			case ModelPackage.FONT__ITALIC:
				return getItalic();
			case ModelPackage.FONT__UNDERLINE:
				return getUnderline();
			case ModelPackage.FONT__SIZE:
				return getSize();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.FONT__BOLD:
				// A null newValue passes through this cast unchanged, so reflective code can clear
				// a flag this way as well as through eUnset.
				setBold((Boolean)newValue);
				return;
			case ModelPackage.FONT__ITALIC:
				setItalic((Boolean)newValue);
				return;
			case ModelPackage.FONT__UNDERLINE:
				setUnderline((Boolean)newValue);
				return;
			case ModelPackage.FONT__SIZE:
				setSize((FontSize)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.FONT__BOLD:
				setBold(BOLD_EDEFAULT);
				return;
			case ModelPackage.FONT__ITALIC:
				setItalic(ITALIC_EDEFAULT);
				return;
			case ModelPackage.FONT__UNDERLINE:
				setUnderline(UNDERLINE_EDEFAULT);
				return;
			case ModelPackage.FONT__SIZE:
				setSize(SIZE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.FONT__BOLD:
				// With a null default this reduces to a null check: Boolean.FALSE counts as set,
				// and only null counts as unset.
				return BOLD_EDEFAULT == null ? bold != null : !BOLD_EDEFAULT.equals(bold);
			case ModelPackage.FONT__ITALIC:
				return ITALIC_EDEFAULT == null ? italic != null : !ITALIC_EDEFAULT.equals(italic);
			case ModelPackage.FONT__UNDERLINE:
				return UNDERLINE_EDEFAULT == null ? underline != null : !UNDERLINE_EDEFAULT.equals(underline);
			case ModelPackage.FONT__SIZE:
				// FontSize is compared the same way, so any non-null size, whatever its value,
				// reads as set.
				return SIZE_EDEFAULT == null ? size != null : !SIZE_EDEFAULT.equals(size);
		}
		return super.eIsSet(featureID);
	}
}
