/*
 * Button widget model object carrying skin, icon, icon rotation, text alignment, state, link and
 * style. Each field has a default that it starts at and returns to on unset. Enum-typed setters
 * replace null with the default, while skin, icon and link accept null. The reflective methods
 * dispatch on feature IDs to these accessors. The mapping methods expose all fields except style
 * through the SkinSupport, IconSupport, TextAlignmentSupport, StateSupport and LinkSupport
 * interfaces.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Button;
import com.ralnelin.model.ButtonStyle;
import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSupport;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Rotation90;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.State;
import com.ralnelin.model.StateSupport;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ButtonImpl extends WidgetImpl implements Button {
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	/**
	 * The icon has a null default, so a button has no icon until one is set, and setIcon(null)
	 * removes it again.
	 */
	protected static final IconDesc ICON_EDEFAULT = null;
	protected IconDesc icon = ICON_EDEFAULT;
	/**
	 * Rotation starts at _0, and setIconRotation turns null into _0, so the field is never null.
	 */
	protected static final Rotation90 ICON_ROTATION_EDEFAULT = Rotation90._0;
	protected Rotation90 iconRotation = ICON_ROTATION_EDEFAULT;
	/**
	 * Text is centred by default; a null passed to setTextAlignment also yields CENTER_LITERAL.
	 */
	protected static final TextAlignment TEXT_ALIGNMENT_EDEFAULT = TextAlignment.CENTER_LITERAL;
	protected TextAlignment textAlignment = TEXT_ALIGNMENT_EDEFAULT;
	/**
	 * State starts at NORMAL, and null passed to setState is stored as NORMAL, so getState never
	 * returns null.
	 */
	protected static final State STATE_EDEFAULT = State.NORMAL;
	protected State state = STATE_EDEFAULT;
	/**
	 * The link has a null default and is stored as given, null included.
	 */
	protected static final URI LINK_EDEFAULT = null;
	protected URI link = LINK_EDEFAULT;
	/**
	 * Style belongs to Button alone: it appears in no interface mapping below, so only this
	 * class's own feature ID reaches it.
	 */
	protected static final ButtonStyle STYLE_EDEFAULT = ButtonStyle.NORMAL;
	protected ButtonStyle style = STYLE_EDEFAULT;

	protected ButtonImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.BUTTON;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.BUTTON__SKIN, oldSkin, skin));
	}

	public IconDesc getIcon() {
		return icon;
	}

	/**
	 * The icon is stored as the given reference; a notification with old and new values follows
	 * when listeners are attached.
	 */
	public void setIcon(IconDesc newIcon) {
		IconDesc oldIcon = icon;
		icon = newIcon;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.BUTTON__ICON, oldIcon, icon));
	}

	public Rotation90 getIconRotation() {
		return iconRotation;
	}

	/**
	 * A null rotation becomes the default before the notification is built, so listeners see _0 as
	 * the new value, not null.
	 */
	public void setIconRotation(Rotation90 newIconRotation) {
		Rotation90 oldIconRotation = iconRotation;
		iconRotation = newIconRotation == null ? ICON_ROTATION_EDEFAULT : newIconRotation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.BUTTON__ICON_ROTATION, oldIconRotation, iconRotation));
	}

	public TextAlignment getTextAlignment() {
		return textAlignment;
	}

	public void setTextAlignment(TextAlignment newTextAlignment) {
		TextAlignment oldTextAlignment = textAlignment;
		textAlignment = newTextAlignment == null ? TEXT_ALIGNMENT_EDEFAULT : newTextAlignment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.BUTTON__TEXT_ALIGNMENT, oldTextAlignment, textAlignment));
	}

	public State getState() {
		return state;
	}

	public void setState(State newState) {
		State oldState = state;
		state = newState == null ? STATE_EDEFAULT : newState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.BUTTON__STATE, oldState, state));
	}

	public URI getLink() {
		return link;
	}

	public void setLink(URI newLink) {
		URI oldLink = link;
		link = newLink;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.BUTTON__LINK, oldLink, link));
	}

	public ButtonStyle getStyle() {
		return style;
	}

	/**
	 * As with the other enum setters, null maps to the default, here ButtonStyle.NORMAL.
	 */
	public void setStyle(ButtonStyle newStyle) {
		ButtonStyle oldStyle = style;
		style = newStyle == null ? STYLE_EDEFAULT : newStyle;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.BUTTON__STYLE, oldStyle, style));
	}

	/**
	 * A single descriptor instance is shared by all buttons and returned by getDescriptor.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Button", true, 1, ResizeMode.BOTH_LITERAL, true, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * The parameter shadows the state field, so this checks only the argument: any non-null state
	 * is accepted, and null is rejected.
	 */
	public boolean isValidState(State state) {
		return state != null;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.BUTTON__SKIN:
				return getSkin();
			case ModelPackage.BUTTON__ICON:
				return getIcon();
			case ModelPackage.BUTTON__ICON_ROTATION:
				return getIconRotation();
			case ModelPackage.BUTTON__TEXT_ALIGNMENT:
				return getTextAlignment();
			case ModelPackage.BUTTON__STATE:
				return getState();
			case ModelPackage.BUTTON__LINK:
				return getLink();
			case ModelPackage.BUTTON__STYLE:
				return getStyle();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Every case goes through the typed setter, so reflective writes get the same null-to-default
	 * handling and notifications as direct calls.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.BUTTON__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.BUTTON__ICON:
				setIcon((IconDesc)newValue);
				return;
			case ModelPackage.BUTTON__ICON_ROTATION:
				setIconRotation((Rotation90)newValue);
				return;
			case ModelPackage.BUTTON__TEXT_ALIGNMENT:
				setTextAlignment((TextAlignment)newValue);
				return;
			case ModelPackage.BUTTON__STATE:
				setState((State)newValue);
				return;
			case ModelPackage.BUTTON__LINK:
				setLink((URI)newValue);
				return;
			case ModelPackage.BUTTON__STYLE:
				setStyle((ButtonStyle)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unset calls each setter with its default, which notifies listeners as a normal SET back to
	 * that value.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.BUTTON__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.BUTTON__ICON:
				setIcon(ICON_EDEFAULT);
				return;
			case ModelPackage.BUTTON__ICON_ROTATION:
				setIconRotation(ICON_ROTATION_EDEFAULT);
				return;
			case ModelPackage.BUTTON__TEXT_ALIGNMENT:
				setTextAlignment(TEXT_ALIGNMENT_EDEFAULT);
				return;
			case ModelPackage.BUTTON__STATE:
				setState(STATE_EDEFAULT);
				return;
			case ModelPackage.BUTTON__LINK:
				setLink(LINK_EDEFAULT);
				return;
			case ModelPackage.BUTTON__STYLE:
				setStyle(STYLE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Features whose default is null count as set when non-null, while enum features compare by
	 * reference against their default literal. For example, setState(null) stores NORMAL, so STATE
	 * still reads as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.BUTTON__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.BUTTON__ICON:
				return ICON_EDEFAULT == null ? icon != null : !ICON_EDEFAULT.equals(icon);
			case ModelPackage.BUTTON__ICON_ROTATION:
				return iconRotation != ICON_ROTATION_EDEFAULT;
			case ModelPackage.BUTTON__TEXT_ALIGNMENT:
				return textAlignment != TEXT_ALIGNMENT_EDEFAULT;
			case ModelPackage.BUTTON__STATE:
				return state != STATE_EDEFAULT;
			case ModelPackage.BUTTON__LINK:
				return LINK_EDEFAULT == null ? link != null : !LINK_EDEFAULT.equals(link);
			case ModelPackage.BUTTON__STYLE:
				return style != STYLE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * IconSupport is the only interface here that covers two features, icon and icon rotation. Any
	 * ID not listed for the requested interface gives -1, and unknown interfaces go to WidgetImpl.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.BUTTON__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == IconSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.BUTTON__ICON: return ModelPackage.ICON_SUPPORT__ICON;
				case ModelPackage.BUTTON__ICON_ROTATION: return ModelPackage.ICON_SUPPORT__ICON_ROTATION;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.BUTTON__TEXT_ALIGNMENT: return ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == StateSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.BUTTON__STATE: return ModelPackage.STATE_SUPPORT__STATE;
				default: return -1;
			}
		}
		if (baseClass == LinkSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.BUTTON__LINK: return ModelPackage.LINK_SUPPORT__LINK;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * This is the inverse of eBaseStructuralFeatureID; each pair listed there must appear here
	 * reversed.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.BUTTON__SKIN;
				default: return -1;
			}
		}
		if (baseClass == IconSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ICON_SUPPORT__ICON: return ModelPackage.BUTTON__ICON;
				case ModelPackage.ICON_SUPPORT__ICON_ROTATION: return ModelPackage.BUTTON__ICON_ROTATION;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT: return ModelPackage.BUTTON__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == StateSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.STATE_SUPPORT__STATE: return ModelPackage.BUTTON__STATE;
				default: return -1;
			}
		}
		if (baseClass == LinkSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LINK_SUPPORT__LINK: return ModelPackage.BUTTON__LINK;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
