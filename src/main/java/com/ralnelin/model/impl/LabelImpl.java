/*
 * Holds a label widget: an icon with its rotation and position, text alignment, rotation, a
 * contained Font, a contained list of Item objects and a link URI. Simple features store the value
 * and then notify, and the enum setters turn null into the default. The font and items are
 * containment references, so setting or removing them also changes the child's container through
 * eInverseAdd and eInverseRemove. All notifications from one font change go out together through a
 * NotificationChain, and reflective access plus the mapping to seven mixin interfaces send
 * ModelPackage IDs to these accessors.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Font;
import com.ralnelin.model.FontSupport;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconPositionSupport;
import com.ralnelin.model.IconSupport;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.Label;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Position;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.RotationSupport;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class LabelImpl extends WidgetImpl implements Label {
	protected static final IconDesc ICON_EDEFAULT = null;
	protected IconDesc icon = ICON_EDEFAULT;
	protected static final Rotation90 ICON_ROTATION_EDEFAULT = Rotation90._0;
	protected Rotation90 iconRotation = ICON_ROTATION_EDEFAULT;
	protected static final Position ICON_POSITION_EDEFAULT = Position.LEFT;
	protected Position iconPosition = ICON_POSITION_EDEFAULT;
	protected static final TextAlignment TEXT_ALIGNMENT_EDEFAULT = TextAlignment.LEFT_LITERAL;
	protected TextAlignment textAlignment = TEXT_ALIGNMENT_EDEFAULT;
	protected static final Rotation90 ROTATION_EDEFAULT = Rotation90._0;
	protected Rotation90 rotation = ROTATION_EDEFAULT;
	/**
	 * Font has no default constant: the constructor fills it in, and eIsSet treats any non-null
	 * font as set.
	 */
	protected Font font;
	/**
	 * Created lazily by getItems, so this stays null until the list is first requested.
	 */
	protected EList<Item> items;
	protected static final URI LINK_EDEFAULT = null;
	protected URI link = LINK_EDEFAULT;

	/**
	 * Every new label starts with a fresh Font from the factory, and setFont makes the label that
	 * font's container, so each label owns a separate font.
	 */
	protected LabelImpl() {
		super();
		setFont(ModelFactory.eINSTANCE.createFont());
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.LABEL;
	}

	public IconDesc getIcon() {
		return icon;
	}

	/**
	 * The IconDesc is stored as given, with none of the container bookkeeping that font and items
	 * receive.
	 */
	public void setIcon(IconDesc newIcon) {
		IconDesc oldIcon = icon;
		icon = newIcon;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LABEL__ICON, oldIcon, icon));
	}

	public Rotation90 getIconRotation() {
		return iconRotation;
	}

	/**
	 * Null becomes Rotation90._0 here and in setRotation, Position.LEFT in setIconPosition, and
	 * TextAlignment.LEFT_LITERAL in setTextAlignment, so these fields never hold null.
	 */
	public void setIconRotation(Rotation90 newIconRotation) {
		Rotation90 oldIconRotation = iconRotation;
		iconRotation = newIconRotation == null ? ICON_ROTATION_EDEFAULT : newIconRotation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LABEL__ICON_ROTATION, oldIconRotation, iconRotation));
	}

	public Position getIconPosition() {
		return iconPosition;
	}

	public void setIconPosition(Position newIconPosition) {
		Position oldIconPosition = iconPosition;
		iconPosition = newIconPosition == null ? ICON_POSITION_EDEFAULT : newIconPosition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LABEL__ICON_POSITION, oldIconPosition, iconPosition));
	}

	public TextAlignment getTextAlignment() {
		return textAlignment;
	}

	public void setTextAlignment(TextAlignment newTextAlignment) {
		TextAlignment oldTextAlignment = textAlignment;
		textAlignment = newTextAlignment == null ? TEXT_ALIGNMENT_EDEFAULT : newTextAlignment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LABEL__TEXT_ALIGNMENT, oldTextAlignment, textAlignment));
	}

	public Rotation90 getRotation() {
		return rotation;
	}

	public void setRotation(Rotation90 newRotation) {
		Rotation90 oldRotation = rotation;
		rotation = newRotation == null ? ROTATION_EDEFAULT : newRotation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LABEL__ROTATION, oldRotation, rotation));
	}

	public Font getFont() {
		return font;
	}

	/**
	 * Changes only the field and the notification, with no container bookkeeping; callers handle
	 * the inverse side. The SET notification is appended to msgs, or becomes the chain when msgs
	 * is null, and the caller must dispatch the returned chain.
	 */
	public NotificationChain basicSetFont(Font newFont, NotificationChain msgs) {
		Font oldFont = font;
		font = newFont;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ModelPackage.LABEL__FONT, oldFont, newFont);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setFont(Font newFont) {
		// To replace the font, the old font is detached from this label, the new one is attached
		// (which moves it out of any previous container), and then it is stored. Every
		// notification is collected into one chain and dispatched once, so listeners see a
		// consistent label. Passing the current font again skips all of this and only sends a
		// notification with equal old and new values.
		if (newFont != font) {
			NotificationChain msgs = null;
			if (font != null)
				msgs = ((InternalEObject)font).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ModelPackage.LABEL__FONT, null, msgs);
			if (newFont != null)
				msgs = ((InternalEObject)newFont).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ModelPackage.LABEL__FONT, null, msgs);
			msgs = basicSetFont(newFont, msgs);
			// msgs stays null when no notification was produced on either side, so there is
			// nothing to dispatch.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LABEL__FONT, newFont, newFont));
	}

	/**
	 * An EObjectContainmentEList makes the label the container of each Item added to it and
	 * reports changes under LABEL__ITEMS.
	 */
	public EList<Item> getItems() {
		if (items == null) {
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.LABEL__ITEMS);
		}
		return items;
	}

	public URI getLink() {
		return link;
	}

	public void setLink(URI newLink) {
		URI oldLink = link;
		link = newLink;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LABEL__LINK, oldLink, link));
	}

	/**
	 * Shared by all labels and returned unchanged by getDescriptor.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Label", true, 1, ResizeMode.HORIZONTAL_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.LABEL__FONT:
				return basicSetFont(null, msgs);
			case ModelPackage.LABEL__ITEMS:
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.LABEL__ICON:
				return getIcon();
			case ModelPackage.LABEL__ICON_ROTATION:
				return getIconRotation();
			case ModelPackage.LABEL__ICON_POSITION:
				return getIconPosition();
			case ModelPackage.LABEL__TEXT_ALIGNMENT:
				return getTextAlignment();
			case ModelPackage.LABEL__ROTATION:
				return getRotation();
			case ModelPackage.LABEL__FONT:
				return getFont();
			case ModelPackage.LABEL__ITEMS:
				return getItems();
			case ModelPackage.LABEL__LINK:
				return getLink();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// ITEMS is replaced as a whole: the list is emptied, which detaches the current items, and
		// the given collection is then added in order. A value that is not a Collection throws a
		// ClassCastException.
		switch (featureID) {
			case ModelPackage.LABEL__ICON:
				setIcon((IconDesc)newValue);
				return;
			case ModelPackage.LABEL__ICON_ROTATION:
				setIconRotation((Rotation90)newValue);
				return;
			case ModelPackage.LABEL__ICON_POSITION:
				setIconPosition((Position)newValue);
				return;
			case ModelPackage.LABEL__TEXT_ALIGNMENT:
				setTextAlignment((TextAlignment)newValue);
				return;
			case ModelPackage.LABEL__ROTATION:
				setRotation((Rotation90)newValue);
				return;
			case ModelPackage.LABEL__FONT:
				setFont((Font)newValue);
				return;
			case ModelPackage.LABEL__ITEMS:
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
			case ModelPackage.LABEL__LINK:
				setLink((URI)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.LABEL__ICON:
				setIcon(ICON_EDEFAULT);
				return;
			case ModelPackage.LABEL__ICON_ROTATION:
				setIconRotation(ICON_ROTATION_EDEFAULT);
				return;
			case ModelPackage.LABEL__ICON_POSITION:
				setIconPosition(ICON_POSITION_EDEFAULT);
				return;
			case ModelPackage.LABEL__TEXT_ALIGNMENT:
				setTextAlignment(TEXT_ALIGNMENT_EDEFAULT);
				return;
			case ModelPackage.LABEL__ROTATION:
				setRotation(ROTATION_EDEFAULT);
				return;
			case ModelPackage.LABEL__FONT:
				setFont((Font)null);
				return;
			case ModelPackage.LABEL__ITEMS:
				getItems().clear();
				return;
			case ModelPackage.LABEL__LINK:
				setLink(LINK_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.LABEL__ICON:
				return ICON_EDEFAULT == null ? icon != null : !ICON_EDEFAULT.equals(icon);
			case ModelPackage.LABEL__ICON_ROTATION:
				return iconRotation != ICON_ROTATION_EDEFAULT;
			case ModelPackage.LABEL__ICON_POSITION:
				return iconPosition != ICON_POSITION_EDEFAULT;
			case ModelPackage.LABEL__TEXT_ALIGNMENT:
				return textAlignment != TEXT_ALIGNMENT_EDEFAULT;
			case ModelPackage.LABEL__ROTATION:
				return rotation != ROTATION_EDEFAULT;
			case ModelPackage.LABEL__FONT:
				return font != null;
			case ModelPackage.LABEL__ITEMS:
				return items != null && !items.isEmpty();
			case ModelPackage.LABEL__LINK:
				return LINK_EDEFAULT == null ? link != null : !LINK_EDEFAULT.equals(link);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == IconPositionSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LABEL__ICON: return ModelPackage.ICON_POSITION_SUPPORT__ICON;
				case ModelPackage.LABEL__ICON_ROTATION: return ModelPackage.ICON_POSITION_SUPPORT__ICON_ROTATION;
				case ModelPackage.LABEL__ICON_POSITION: return ModelPackage.ICON_POSITION_SUPPORT__ICON_POSITION;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LABEL__TEXT_ALIGNMENT: return ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == RotationSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LABEL__ROTATION: return ModelPackage.ROTATION_SUPPORT__ROTATION;
				default: return -1;
			}
		}
		if (baseClass == FontSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LABEL__FONT: return ModelPackage.FONT_SUPPORT__FONT;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LABEL__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == LinkSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LABEL__LINK: return ModelPackage.LINK_SUPPORT__LINK;
				default: return -1;
			}
		}
		if (baseClass == IconSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LABEL__ICON: return ModelPackage.ICON_SUPPORT__ICON;
				case ModelPackage.LABEL__ICON_ROTATION: return ModelPackage.ICON_SUPPORT__ICON_ROTATION;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == IconPositionSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ICON_POSITION_SUPPORT__ICON: return ModelPackage.LABEL__ICON;
				case ModelPackage.ICON_POSITION_SUPPORT__ICON_ROTATION: return ModelPackage.LABEL__ICON_ROTATION;
				case ModelPackage.ICON_POSITION_SUPPORT__ICON_POSITION: return ModelPackage.LABEL__ICON_POSITION;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT: return ModelPackage.LABEL__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == RotationSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ROTATION_SUPPORT__ROTATION: return ModelPackage.LABEL__ROTATION;
				default: return -1;
			}
		}
		if (baseClass == FontSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.FONT_SUPPORT__FONT: return ModelPackage.LABEL__FONT;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.LABEL__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == LinkSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LINK_SUPPORT__LINK: return ModelPackage.LABEL__LINK;
				default: return -1;
			}
		}
		if (baseClass == IconSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ICON_SUPPORT__ICON: return ModelPackage.LABEL__ICON;
				case ModelPackage.ICON_SUPPORT__ICON_ROTATION: return ModelPackage.LABEL__ICON_ROTATION;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
