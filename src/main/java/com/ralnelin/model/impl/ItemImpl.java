/*
 * Holds one item: a link URI, a text string, and an integer position and size (x, y, width,
 * height). Instances are what LabelImpl and LinkBarImpl keep in their containment item lists, and
 * extending MinimalEObjectImpl.Container lets an item record which of them owns it. Setters update
 * a field and notify any listeners. The reflective switch methods send ModelPackage IDs to those
 * setters, and the ID-mapping pair ties the link to LinkSupport.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Item;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.ModelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class ItemImpl extends MinimalEObjectImpl.Container implements Item {
	protected static final URI LINK_EDEFAULT = null;
	protected URI link = LINK_EDEFAULT;
	protected static final String TEXT_EDEFAULT = null;
	protected String text = TEXT_EDEFAULT;
	/**
	 * All four geometry fields default to 0, so an item at the origin with zero size looks unset
	 * to eIsSet.
	 */
	protected static final int X_EDEFAULT = 0;
	protected int x = X_EDEFAULT;
	protected static final int Y_EDEFAULT = 0;
	protected int y = Y_EDEFAULT;
	protected static final int WIDTH_EDEFAULT = 0;
	protected int width = WIDTH_EDEFAULT;
	protected static final int HEIGHT_EDEFAULT = 0;
	protected int height = HEIGHT_EDEFAULT;

	protected ItemImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.ITEM;
	}

	public URI getLink() {
		return link;
	}

	public void setLink(URI newLink) {
		URI oldLink = link;
		link = newLink;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ITEM__LINK, oldLink, link));
	}

	public String getText() {
		return text;
	}

	/**
	 * Text is stored exactly as given, with no checks; only null reads as unset, so an empty
	 * string counts as set.
	 */
	public void setText(String newText) {
		String oldText = text;
		text = newText;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ITEM__TEXT, oldText, text));
	}

	public int getX() {
		return x;
	}

	/**
	 * Coordinates and sizes accept any int, negatives included; nothing here clamps or validates
	 * them.
	 */
	public void setX(int newX) {
		int oldX = x;
		x = newX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ITEM__X, oldX, x));
	}

	public int getY() {
		return y;
	}

	public void setY(int newY) {
		int oldY = y;
		y = newY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ITEM__Y, oldY, y));
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int newWidth) {
		int oldWidth = width;
		width = newWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ITEM__WIDTH, oldWidth, width));
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int newHeight) {
		int oldHeight = height;
		height = newHeight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ITEM__HEIGHT, oldHeight, height));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.ITEM__LINK:
				return getLink();
			case ModelPackage.ITEM__TEXT:
				return getText();
			case ModelPackage.ITEM__X:
				return getX();
			case ModelPackage.ITEM__Y:
				return getY();
			case ModelPackage.ITEM__WIDTH:
				return getWidth();
			case ModelPackage.ITEM__HEIGHT:
				return getHeight();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.ITEM__LINK:
				setLink((URI)newValue);
				return;
			case ModelPackage.ITEM__TEXT:
				setText((String)newValue);
				return;
			case ModelPackage.ITEM__X:
				setX((Integer)newValue);
				return;
			case ModelPackage.ITEM__Y:
				setY((Integer)newValue);
				return;
			case ModelPackage.ITEM__WIDTH:
				setWidth((Integer)newValue);
				return;
			case ModelPackage.ITEM__HEIGHT:
				setHeight((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.ITEM__LINK:
				setLink(LINK_EDEFAULT);
				return;
			case ModelPackage.ITEM__TEXT:
				setText(TEXT_EDEFAULT);
				return;
			case ModelPackage.ITEM__X:
				setX(X_EDEFAULT);
				return;
			case ModelPackage.ITEM__Y:
				setY(Y_EDEFAULT);
				return;
			case ModelPackage.ITEM__WIDTH:
				setWidth(WIDTH_EDEFAULT);
				return;
			case ModelPackage.ITEM__HEIGHT:
				setHeight(HEIGHT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.ITEM__LINK:
				return LINK_EDEFAULT == null ? link != null : !LINK_EDEFAULT.equals(link);
			case ModelPackage.ITEM__TEXT:
				return TEXT_EDEFAULT == null ? text != null : !TEXT_EDEFAULT.equals(text);
			case ModelPackage.ITEM__X:
				return x != X_EDEFAULT;
			case ModelPackage.ITEM__Y:
				return y != Y_EDEFAULT;
			case ModelPackage.ITEM__WIDTH:
				return width != WIDTH_EDEFAULT;
			case ModelPackage.ITEM__HEIGHT:
				return height != HEIGHT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == LinkSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.ITEM__LINK: return ModelPackage.LINK_SUPPORT__LINK;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == LinkSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LINK_SUPPORT__LINK: return ModelPackage.ITEM__LINK;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
