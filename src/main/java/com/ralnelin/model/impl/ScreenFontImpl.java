/*
 * Holds a screen's font settings (name, size, bold, italic) as a small model object, with typed
 * accessors and reflective access by feature ID. Each setter stores the new value and, only when
 * listeners are attached, sends a SET notification with the old and new values. eSet and eUnset
 * route through those setters so reflective changes notify the same way, and unknown IDs go to the
 * superclass.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.FontSize;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ScreenFont;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class ScreenFontImpl extends MinimalEObjectImpl.Container implements ScreenFont {
	protected static final String NAME_EDEFAULT = null;
	protected String name = NAME_EDEFAULT;
	/**
	 * Unlike the theme in ScreenImpl, setSize does no null substitution, so a null size is stored
	 * as given and getSize can return null.
	 */
	protected static final FontSize SIZE_EDEFAULT = null;
	protected FontSize size = SIZE_EDEFAULT;
	protected static final boolean BOLD_EDEFAULT = false;
	protected boolean bold = BOLD_EDEFAULT;
	protected static final boolean ITALIC_EDEFAULT = false;
	protected boolean italic = ITALIC_EDEFAULT;

	protected ScreenFontImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCREEN_FONT;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// eNotificationRequired is checked after the field is written, so the stored value changes
		// whether or not anyone listens.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SCREEN_FONT__NAME, oldName, name));
	}

	public FontSize getSize() {
		return size;
	}

	public void setSize(FontSize newSize) {
		FontSize oldSize = size;
		size = newSize;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SCREEN_FONT__SIZE, oldSize, size));
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean newBold) {
		boolean oldBold = bold;
		bold = newBold;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SCREEN_FONT__BOLD, oldBold, bold));
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean newItalic) {
		boolean oldItalic = italic;
		italic = newItalic;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SCREEN_FONT__ITALIC, oldItalic, italic));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.SCREEN_FONT__NAME:
				return getName();
			case ModelPackage.SCREEN_FONT__SIZE:
				return getSize();
			case ModelPackage.SCREEN_FONT__BOLD:
				return isBold();
			case ModelPackage.SCREEN_FONT__ITALIC:
				return isItalic();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.SCREEN_FONT__NAME:
				setName((String)newValue);
				return;
			case ModelPackage.SCREEN_FONT__SIZE:
				setSize((FontSize)newValue);
				return;
			case ModelPackage.SCREEN_FONT__BOLD:
				// The flag cases unbox the incoming value, so they expect a Boolean rather than
				// any other object.
				setBold((Boolean)newValue);
				return;
			case ModelPackage.SCREEN_FONT__ITALIC:
				setItalic((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.SCREEN_FONT__NAME:
				// Unsetting name or size stores null and unsetting a flag stores false, each
				// through its setter so a notification is still sent when listeners exist.
				setName(NAME_EDEFAULT);
				return;
			case ModelPackage.SCREEN_FONT__SIZE:
				setSize(SIZE_EDEFAULT);
				return;
			case ModelPackage.SCREEN_FONT__BOLD:
				setBold(BOLD_EDEFAULT);
				return;
			case ModelPackage.SCREEN_FONT__ITALIC:
				setItalic(ITALIC_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.SCREEN_FONT__NAME:
				// Name and size count as set whenever they are non-null, since both defaults are
				// null.
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case ModelPackage.SCREEN_FONT__SIZE:
				return SIZE_EDEFAULT == null ? size != null : !SIZE_EDEFAULT.equals(size);
			case ModelPackage.SCREEN_FONT__BOLD:
				// Flags count as set only when true, so setBold(false) leaves the feature reported
				// as unset.
				return bold != BOLD_EDEFAULT;
			case ModelPackage.SCREEN_FONT__ITALIC:
				return italic != ITALIC_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}
}
