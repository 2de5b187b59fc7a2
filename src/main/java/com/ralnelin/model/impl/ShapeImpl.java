/*
 * Holds the editable properties of a shape widget as an EMF model object: skin and link URIs, an
 * icon with its rotation and position, line style, rotation, text alignment, a border flag and the
 * kind of shape. Each typed setter stores the value and sends a SET notification with the old and
 * new values, but only when some adapter is listening. The reflective eGet, eSet, eUnset and
 * eIsSet methods route a numeric feature ID to those same accessors, and any ID they do not match
 * falls through to WidgetImpl. The two ID-mapping methods at the end translate between this
 * class's feature IDs and those of the support interfaces it implements, so generic code written
 * against one interface reaches the right field.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.BorderSupport;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconPositionSupport;
import com.ralnelin.model.IconSupport;
import com.ralnelin.model.LineStyle;
import com.ralnelin.model.LineStyleSupport;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Position;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.RotationSupport;
import com.ralnelin.model.Shape;
import com.ralnelin.model.ShapeType;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ShapeImpl extends WidgetImpl implements Shape {
	/**
	 * Each feature is a pair: a static default constant and an instance field that starts at that
	 * constant. eUnset writes the constant back and eIsSet compares against it, so changing a
	 * default here changes both what a new shape holds and what counts as set.
	 */
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	protected static final IconDesc ICON_EDEFAULT = null;
	protected IconDesc icon = ICON_EDEFAULT;
	protected static final Rotation90 ICON_ROTATION_EDEFAULT = Rotation90._0;
	protected Rotation90 iconRotation = ICON_ROTATION_EDEFAULT;
	protected static final Position ICON_POSITION_EDEFAULT = Position.LEFT;
	protected Position iconPosition = ICON_POSITION_EDEFAULT;
	protected static final LineStyle LINE_STYLE_EDEFAULT = LineStyle.SOLID;
	protected LineStyle lineStyle = LINE_STYLE_EDEFAULT;
	protected static final Rotation90 ROTATION_EDEFAULT = Rotation90._0;
	protected Rotation90 rotation = ROTATION_EDEFAULT;
	protected static final TextAlignment TEXT_ALIGNMENT_EDEFAULT = TextAlignment.LEFT_LITERAL;
	protected TextAlignment textAlignment = TEXT_ALIGNMENT_EDEFAULT;
	protected static final boolean BORDER_EDEFAULT = true;
	protected boolean border = BORDER_EDEFAULT;
	protected static final URI LINK_EDEFAULT = null;
	protected URI link = LINK_EDEFAULT;
	protected static final ShapeType SHAPE_TYPE_EDEFAULT = ShapeType.ELLIPSE;
	protected ShapeType shapeType = SHAPE_TYPE_EDEFAULT;

	protected ShapeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SHAPE;
	}

	public URI getSkin() {
		return skin;
	}

	/**
	 * Null is stored as given, unlike the enum setters below. The notification is sent even when
	 * the new URI equals the old one, because no comparison is made.
	 */
	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SHAPE__SKIN, oldSkin, skin));
	}

	public IconDesc getIcon() {
		return icon;
	}

	public void setIcon(IconDesc newIcon) {
		IconDesc oldIcon = icon;
		icon = newIcon;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SHAPE__ICON, oldIcon, icon));
	}

	public Rotation90 getIconRotation() {
		return iconRotation;
	}

	/**
	 * A null argument is replaced by ICON_ROTATION_EDEFAULT, so this field never holds null. For
	 * example, setIconRotation(null) stores _0 and notifies with _0 as the new value.
	 */
	public void setIconRotation(Rotation90 newIconRotation) {
		Rotation90 oldIconRotation = iconRotation;
		iconRotation = newIconRotation == null ? ICON_ROTATION_EDEFAULT : newIconRotation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SHAPE__ICON_ROTATION, oldIconRotation, iconRotation));
	}

	public Position getIconPosition() {
		return iconPosition;
	}

	public void setIconPosition(Position newIconPosition) {
		Position oldIconPosition = iconPosition;
		iconPosition = newIconPosition == null ? ICON_POSITION_EDEFAULT : newIconPosition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SHAPE__ICON_POSITION, oldIconPosition, iconPosition));
	}

	public LineStyle getLineStyle() {
		return lineStyle;
	}

	/**
	 * The same null-to-default rule as setIconRotation applies to line style, icon position,
	 * rotation, text alignment and shape type; for null, SOLID is stored here.
	 */
	public void setLineStyle(LineStyle newLineStyle) {
		LineStyle oldLineStyle = lineStyle;
		lineStyle = newLineStyle == null ? LINE_STYLE_EDEFAULT : newLineStyle;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SHAPE__LINE_STYLE, oldLineStyle, lineStyle));
	}

	public Rotation90 getRotation() {
		return rotation;
	}

	public void setRotation(Rotation90 newRotation) {
		Rotation90 oldRotation = rotation;
		rotation = newRotation == null ? ROTATION_EDEFAULT : newRotation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SHAPE__ROTATION, oldRotation, rotation));
	}

	public TextAlignment getTextAlignment() {
		return textAlignment;
	}

	public void setTextAlignment(TextAlignment newTextAlignment) {
		TextAlignment oldTextAlignment = textAlignment;
		textAlignment = newTextAlignment == null ? TEXT_ALIGNMENT_EDEFAULT : newTextAlignment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SHAPE__TEXT_ALIGNMENT, oldTextAlignment, textAlignment));
	}

	public boolean isBorder() {
		return border;
	}

	/**
	 * The notification carries the primitive old and new values boxed. There is no change check,
	 * so setting true over true still notifies listeners.
	 */
	public void setBorder(boolean newBorder) {
		boolean oldBorder = border;
		border = newBorder;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SHAPE__BORDER, oldBorder, border));
	}

	public URI getLink() {
		return link;
	}

	public void setLink(URI newLink) {
		URI oldLink = link;
		link = newLink;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SHAPE__LINK, oldLink, link));
	}

	public ShapeType getShapeType() {
		return shapeType;
	}

	public void setShapeType(ShapeType newShapeType) {
		ShapeType oldShapeType = shapeType;
		shapeType = newShapeType == null ? SHAPE_TYPE_EDEFAULT : newShapeType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SHAPE__SHAPE_TYPE, oldShapeType, shapeType));
	}

	/**
	 * Only STAR, TRIANGLE and RIGHT_TRIANGLE answer true; the default ELLIPSE and every other
	 * ShapeType answer false. The rotation field is not consulted, so a shape may hold a non-zero
	 * rotation while reporting false.
	 */
	public boolean isRotatable() {
		return shapeType == ShapeType.STAR || shapeType == ShapeType.TRIANGLE || shapeType == ShapeType.RIGHT_TRIANGLE;
	}

	/**
	 * One descriptor instance is built when the class loads and is shared by every shape;
	 * getDescriptor hands out that same object on each call.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Shape", true, 0, ResizeMode.BOTH_LITERAL, true, true);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * For IDs owned by Shape, returns the current field through its getter, with border coming
	 * back boxed as a Boolean. The resolve and coreType flags are only passed on to WidgetImpl for
	 * inherited IDs.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.SHAPE__SKIN:
				return getSkin();
			case ModelPackage.SHAPE__ICON:
				return getIcon();
			case ModelPackage.SHAPE__ICON_ROTATION:
				return getIconRotation();
			case ModelPackage.SHAPE__ICON_POSITION:
				return getIconPosition();
			case ModelPackage.SHAPE__LINE_STYLE:
				return getLineStyle();
			case ModelPackage.SHAPE__ROTATION:
				return getRotation();
			case ModelPackage.SHAPE__TEXT_ALIGNMENT:
				return getTextAlignment();
			case ModelPackage.SHAPE__BORDER:
				return isBorder();
			case ModelPackage.SHAPE__LINK:
				return getLink();
			case ModelPackage.SHAPE__SHAPE_TYPE:
				return getShapeType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Casts newValue to the feature's type, so a value of the wrong class throws
	 * ClassCastException. A null for BORDER throws NullPointerException when the Boolean is
	 * unboxed, while a null for an enum feature ends up as that feature's default through its
	 * setter.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.SHAPE__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.SHAPE__ICON:
				setIcon((IconDesc)newValue);
				return;
			case ModelPackage.SHAPE__ICON_ROTATION:
				setIconRotation((Rotation90)newValue);
				return;
			case ModelPackage.SHAPE__ICON_POSITION:
				setIconPosition((Position)newValue);
				return;
			case ModelPackage.SHAPE__LINE_STYLE:
				setLineStyle((LineStyle)newValue);
				return;
			case ModelPackage.SHAPE__ROTATION:
				setRotation((Rotation90)newValue);
				return;
			case ModelPackage.SHAPE__TEXT_ALIGNMENT:
				setTextAlignment((TextAlignment)newValue);
				return;
			case ModelPackage.SHAPE__BORDER:
				setBorder((Boolean)newValue);
				return;
			case ModelPackage.SHAPE__LINK:
				setLink((URI)newValue);
				return;
			case ModelPackage.SHAPE__SHAPE_TYPE:
				setShapeType((ShapeType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets each feature by calling its setter with the default, so listeners get an ordinary SET
	 * notification rather than an UNSET one.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.SHAPE__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.SHAPE__ICON:
				setIcon(ICON_EDEFAULT);
				return;
			case ModelPackage.SHAPE__ICON_ROTATION:
				setIconRotation(ICON_ROTATION_EDEFAULT);
				return;
			case ModelPackage.SHAPE__ICON_POSITION:
				setIconPosition(ICON_POSITION_EDEFAULT);
				return;
			case ModelPackage.SHAPE__LINE_STYLE:
				setLineStyle(LINE_STYLE_EDEFAULT);
				return;
			case ModelPackage.SHAPE__ROTATION:
				setRotation(ROTATION_EDEFAULT);
				return;
			case ModelPackage.SHAPE__TEXT_ALIGNMENT:
				setTextAlignment(TEXT_ALIGNMENT_EDEFAULT);
				return;
			case ModelPackage.SHAPE__BORDER:
				setBorder(BORDER_EDEFAULT);
				return;
			case ModelPackage.SHAPE__LINK:
				setLink(LINK_EDEFAULT);
				return;
			case ModelPackage.SHAPE__SHAPE_TYPE:
				setShapeType(SHAPE_TYPE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set only when its value differs from the default, so explicitly
	 * assigning the default makes it read as unset again. URI and IconDesc fields, whose defaults
	 * are null, are tested for non-null; enum and boolean fields are compared by identity, which
	 * works because enum constants are singletons.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.SHAPE__SKIN:
				// The equals branch can only run for a non-null default; with SKIN_EDEFAULT null,
				// this reduces to skin != null.
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.SHAPE__ICON:
				return ICON_EDEFAULT == null ? icon != null : !ICON_EDEFAULT.equals(icon);
			case ModelPackage.SHAPE__ICON_ROTATION:
				return iconRotation != ICON_ROTATION_EDEFAULT;
			case ModelPackage.SHAPE__ICON_POSITION:
				return iconPosition != ICON_POSITION_EDEFAULT;
			case ModelPackage.SHAPE__LINE_STYLE:
				return lineStyle != LINE_STYLE_EDEFAULT;
			case ModelPackage.SHAPE__ROTATION:
				return rotation != ROTATION_EDEFAULT;
			case ModelPackage.SHAPE__TEXT_ALIGNMENT:
				return textAlignment != TEXT_ALIGNMENT_EDEFAULT;
			case ModelPackage.SHAPE__BORDER:
				return border != BORDER_EDEFAULT;
			case ModelPackage.SHAPE__LINK:
				return LINK_EDEFAULT == null ? link != null : !LINK_EDEFAULT.equals(link);
			case ModelPackage.SHAPE__SHAPE_TYPE:
				return shapeType != SHAPE_TYPE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps a Shape feature ID to the matching ID inside one of the support interfaces. A listed
	 * interface with an ID it does not own yields -1, and an interface not listed here is passed
	 * to WidgetImpl. For example, SHAPE__ICON_ROTATION asked for IconSupport yields
	 * ICON_SUPPORT__ICON_ROTATION, but asked for LineStyleSupport it yields -1.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.SHAPE__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		// Icon and icon rotation appear under both IconPositionSupport and IconSupport, so the
		// same Shape field answers for either interface; only IconPositionSupport also carries the
		// icon position.
		if (baseClass == IconPositionSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.SHAPE__ICON: return ModelPackage.ICON_POSITION_SUPPORT__ICON;
				case ModelPackage.SHAPE__ICON_ROTATION: return ModelPackage.ICON_POSITION_SUPPORT__ICON_ROTATION;
				case ModelPackage.SHAPE__ICON_POSITION: return ModelPackage.ICON_POSITION_SUPPORT__ICON_POSITION;
				default: return -1;
			}
		}
		if (baseClass == LineStyleSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.SHAPE__LINE_STYLE: return ModelPackage.LINE_STYLE_SUPPORT__LINE_STYLE;
				default: return -1;
			}
		}
		if (baseClass == RotationSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.SHAPE__ROTATION: return ModelPackage.ROTATION_SUPPORT__ROTATION;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.SHAPE__TEXT_ALIGNMENT: return ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == BorderSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.SHAPE__BORDER: return ModelPackage.BORDER_SUPPORT__BORDER;
				default: return -1;
			}
		}
		if (baseClass == LinkSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.SHAPE__LINK: return ModelPackage.LINK_SUPPORT__LINK;
				default: return -1;
			}
		}
		if (baseClass == IconSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.SHAPE__ICON: return ModelPackage.ICON_SUPPORT__ICON;
				case ModelPackage.SHAPE__ICON_ROTATION: return ModelPackage.ICON_SUPPORT__ICON_ROTATION;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Turns an interface's feature ID back into the Shape ID, the inverse of
	 * eBaseStructuralFeatureID, so reflective calls made through an interface reach the right
	 * field here. Both methods must be changed together when a feature is added, or lookups
	 * through the interface return -1.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.SHAPE__SKIN;
				default: return -1;
			}
		}
		if (baseClass == IconPositionSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ICON_POSITION_SUPPORT__ICON: return ModelPackage.SHAPE__ICON;
				case ModelPackage.ICON_POSITION_SUPPORT__ICON_ROTATION: return ModelPackage.SHAPE__ICON_ROTATION;
				case ModelPackage.ICON_POSITION_SUPPORT__ICON_POSITION: return ModelPackage.SHAPE__ICON_POSITION;
				default: return -1;
			}
		}
		if (baseClass == LineStyleSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LINE_STYLE_SUPPORT__LINE_STYLE: return ModelPackage.SHAPE__LINE_STYLE;
				default: return -1;
			}
		}
		if (baseClass == RotationSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ROTATION_SUPPORT__ROTATION: return ModelPackage.SHAPE__ROTATION;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT: return ModelPackage.SHAPE__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == BorderSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.BORDER_SUPPORT__BORDER: return ModelPackage.SHAPE__BORDER;
				default: return -1;
			}
		}
		if (baseClass == LinkSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LINK_SUPPORT__LINK: return ModelPackage.SHAPE__LINK;
				default: return -1;
			}
		}
		// Both the IconSupport and the IconPositionSupport IDs lead to the same SHAPE__ICON and
		// SHAPE__ICON_ROTATION, so a change made through either interface updates one shared
		// field.
		if (baseClass == IconSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ICON_SUPPORT__ICON: return ModelPackage.SHAPE__ICON;
				case ModelPackage.ICON_SUPPORT__ICON_ROTATION: return ModelPackage.SHAPE__ICON_ROTATION;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
