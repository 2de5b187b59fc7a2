/*
 * Holds the state of an image widget: rotation, horizontal and vertical flip, border, link and
 * source URIs, and a grayscale switch, each in a plain field with a static default. Every setter
 * stores the value first. It sends one SET notification with the old and new values only when some
 * adapter is listening. The reflective methods eGet, eSet, eUnset and eIsSet send ModelPackage
 * feature IDs to those same accessors and pass unknown IDs to WidgetImpl. The two ID-mapping
 * methods translate between this class's IDs and those of RotationSupport, FlipSupport,
 * BorderSupport and LinkSupport.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.BorderSupport;
import com.ralnelin.model.FlipSupport;
import com.ralnelin.model.Image;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.RotationSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ImageImpl extends WidgetImpl implements Image {
	protected static final Rotation90 ROTATION_EDEFAULT = Rotation90._0;
	protected Rotation90 rotation = ROTATION_EDEFAULT;
	protected static final boolean HFLIP_EDEFAULT = false;
	protected boolean hFlip = HFLIP_EDEFAULT;
	protected static final boolean VFLIP_EDEFAULT = false;
	protected boolean vFlip = VFLIP_EDEFAULT;
	/**
	 * Border is the only flag that starts true, so a new image reports border as set only after it
	 * has been turned off; see eIsSet.
	 */
	protected static final boolean BORDER_EDEFAULT = true;
	protected boolean border = BORDER_EDEFAULT;
	protected static final URI LINK_EDEFAULT = null;
	protected URI link = LINK_EDEFAULT;
	/**
	 * Link and source both start null, and a null URI is both the default and the unset state.
	 */
	protected static final URI SRC_EDEFAULT = null;
	protected URI src = SRC_EDEFAULT;
	protected static final boolean GRAYSCALE_EDEFAULT = false;
	protected boolean grayscale = GRAYSCALE_EDEFAULT;

	protected ImageImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.IMAGE;
	}

	public Rotation90 getRotation() {
		return rotation;
	}

	/**
	 * A null argument is replaced by Rotation90._0, so rotation never holds null;
	 * setRotation(null) stores _0 and notifies with the earlier value as the old one.
	 */
	public void setRotation(Rotation90 newRotation) {
		Rotation90 oldRotation = rotation;
		rotation = newRotation == null ? ROTATION_EDEFAULT : newRotation;
		// The notification is built only when an adapter is attached, so a model with no listeners
		// pays nothing; the field is updated either way.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.IMAGE__ROTATION, oldRotation, rotation));
	}

	public boolean isHFlip() {
		return hFlip;
	}

	/**
	 * There is no equality check: setting the current value again still notifies listeners, with
	 * equal old and new values.
	 */
	public void setHFlip(boolean newHFlip) {
		boolean oldHFlip = hFlip;
		hFlip = newHFlip;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.IMAGE__HFLIP, oldHFlip, hFlip));
	}

	public boolean isVFlip() {
		return vFlip;
	}

	public void setVFlip(boolean newVFlip) {
		boolean oldVFlip = vFlip;
		vFlip = newVFlip;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.IMAGE__VFLIP, oldVFlip, vFlip));
	}

	public boolean isBorder() {
		return border;
	}

	public void setBorder(boolean newBorder) {
		boolean oldBorder = border;
		border = newBorder;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.IMAGE__BORDER, oldBorder, border));
	}

	public URI getLink() {
		return link;
	}

	public void setLink(URI newLink) {
		URI oldLink = link;
		link = newLink;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.IMAGE__LINK, oldLink, link));
	}

	public URI getSrc() {
		return src;
	}

	public void setSrc(URI newSrc) {
		URI oldSrc = src;
		src = newSrc;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.IMAGE__SRC, oldSrc, src));
	}

	public boolean isGrayscale() {
		return grayscale;
	}

	public void setGrayscale(boolean newGrayscale) {
		boolean oldGrayscale = grayscale;
		grayscale = newGrayscale;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.IMAGE__GRAYSCALE, oldGrayscale, grayscale));
	}

	/**
	 * One descriptor object is shared by every image and returned as-is by getDescriptor.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Image", false, 0, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.IMAGE__ROTATION:
				return getRotation();
			case ModelPackage.IMAGE__HFLIP:
				return isHFlip();
			case ModelPackage.IMAGE__VFLIP:
				return isVFlip();
			case ModelPackage.IMAGE__BORDER:
				return isBorder();
			case ModelPackage.IMAGE__LINK:
				return getLink();
			case ModelPackage.IMAGE__SRC:
				return getSrc();
			case ModelPackage.IMAGE__GRAYSCALE:
				return isGrayscale();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// Each cast follows the feature's type. A null for HFLIP, VFLIP, BORDER or GRAYSCALE
		// throws a NullPointerException when the Boolean is unboxed, while a null for ROTATION
		// becomes _0 through setRotation.
		switch (featureID) {
			case ModelPackage.IMAGE__ROTATION:
				setRotation((Rotation90)newValue);
				return;
			case ModelPackage.IMAGE__HFLIP:
				setHFlip((Boolean)newValue);
				return;
			case ModelPackage.IMAGE__VFLIP:
				setVFlip((Boolean)newValue);
				return;
			case ModelPackage.IMAGE__BORDER:
				setBorder((Boolean)newValue);
				return;
			case ModelPackage.IMAGE__LINK:
				setLink((URI)newValue);
				return;
			case ModelPackage.IMAGE__SRC:
				setSrc((URI)newValue);
				return;
			case ModelPackage.IMAGE__GRAYSCALE:
				setGrayscale((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting writes the default back through the normal setter, so listeners see an
		// ordinary SET notification rather than a separate unset event.
		switch (featureID) {
			case ModelPackage.IMAGE__ROTATION:
				setRotation(ROTATION_EDEFAULT);
				return;
			case ModelPackage.IMAGE__HFLIP:
				setHFlip(HFLIP_EDEFAULT);
				return;
			case ModelPackage.IMAGE__VFLIP:
				setVFlip(VFLIP_EDEFAULT);
				return;
			case ModelPackage.IMAGE__BORDER:
				setBorder(BORDER_EDEFAULT);
				return;
			case ModelPackage.IMAGE__LINK:
				setLink(LINK_EDEFAULT);
				return;
			case ModelPackage.IMAGE__SRC:
				setSrc(SRC_EDEFAULT);
				return;
			case ModelPackage.IMAGE__GRAYSCALE:
				setGrayscale(GRAYSCALE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.IMAGE__ROTATION:
				return rotation != ROTATION_EDEFAULT;
			case ModelPackage.IMAGE__HFLIP:
				return hFlip != HFLIP_EDEFAULT;
			case ModelPackage.IMAGE__VFLIP:
				return vFlip != VFLIP_EDEFAULT;
			case ModelPackage.IMAGE__BORDER:
				return border != BORDER_EDEFAULT;
			case ModelPackage.IMAGE__LINK:
				return LINK_EDEFAULT == null ? link != null : !LINK_EDEFAULT.equals(link);
			case ModelPackage.IMAGE__SRC:
				return SRC_EDEFAULT == null ? src != null : !SRC_EDEFAULT.equals(src);
			case ModelPackage.IMAGE__GRAYSCALE:
				return grayscale != GRAYSCALE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == RotationSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.IMAGE__ROTATION: return ModelPackage.ROTATION_SUPPORT__ROTATION;
				default: return -1;
			}
		}
		if (baseClass == FlipSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.IMAGE__HFLIP: return ModelPackage.FLIP_SUPPORT__HFLIP;
				case ModelPackage.IMAGE__VFLIP: return ModelPackage.FLIP_SUPPORT__VFLIP;
				default: return -1;
			}
		}
		if (baseClass == BorderSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.IMAGE__BORDER: return ModelPackage.BORDER_SUPPORT__BORDER;
				default: return -1;
			}
		}
		if (baseClass == LinkSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.IMAGE__LINK: return ModelPackage.LINK_SUPPORT__LINK;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == RotationSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ROTATION_SUPPORT__ROTATION: return ModelPackage.IMAGE__ROTATION;
				default: return -1;
			}
		}
		if (baseClass == FlipSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.FLIP_SUPPORT__HFLIP: return ModelPackage.IMAGE__HFLIP;
				case ModelPackage.FLIP_SUPPORT__VFLIP: return ModelPackage.IMAGE__VFLIP;
				default: return -1;
			}
		}
		if (baseClass == BorderSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.BORDER_SUPPORT__BORDER: return ModelPackage.IMAGE__BORDER;
				default: return -1;
			}
		}
		if (baseClass == LinkSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LINK_SUPPORT__LINK: return ModelPackage.IMAGE__LINK;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
