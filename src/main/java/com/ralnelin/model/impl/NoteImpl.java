/*
 * Holds the state of a note widget as an EMF model object: a skin URI, a text alignment, a
 * background colour description and an owned list of items, on top of what WidgetImpl keeps. Each
 * setter stores its value and then, if anyone is listening, sends a SET notification carrying the
 * old and new values. The reflective methods eGet, eSet, eUnset and eIsSet route integer feature
 * ids from ModelPackage to those accessors and pass any other id to WidgetImpl. The two feature-id
 * mapping methods translate ids between this class and the mixin interfaces it implements.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.ColorBackgroundSupport;
import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Note;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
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

public class NoteImpl extends WidgetImpl implements Note {
	/**
	 * A null default means a note with no skin reports the feature as unset, and eUnset puts it
	 * back to null.
	 */
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	/**
	 * setTextAlignment substitutes this literal for null, so the field is never null and eIsSet
	 * can compare by reference.
	 */
	protected static final TextAlignment TEXT_ALIGNMENT_EDEFAULT = TextAlignment.LEFT_LITERAL;
	protected TextAlignment textAlignment = TEXT_ALIGNMENT_EDEFAULT;
	protected static final ColorDesc BACKGROUND_EDEFAULT = null;
	protected ColorDesc background = BACKGROUND_EDEFAULT;
	/**
	 * Stays null until getItems first runs, which lets eIsSet answer without building the list.
	 */
	protected EList<Item> items;

	protected NoteImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.NOTE;
	}

	public URI getSkin() {
		return skin;
	}

	/**
	 * Null is stored as given, and a notification goes out even when the new URI equals the old
	 * one.
	 */
	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.NOTE__SKIN, oldSkin, skin));
	}

	public TextAlignment getTextAlignment() {
		return textAlignment;
	}

	public void setTextAlignment(TextAlignment newTextAlignment) {
		TextAlignment oldTextAlignment = textAlignment;
		// setTextAlignment(null) therefore acts like eUnset, and the notification reports
		// LEFT_LITERAL as the new value.
		textAlignment = newTextAlignment == null ? TEXT_ALIGNMENT_EDEFAULT : newTextAlignment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.NOTE__TEXT_ALIGNMENT, oldTextAlignment, textAlignment));
	}

	public ColorDesc getBackground() {
		return background;
	}

	public void setBackground(ColorDesc newBackground) {
		ColorDesc oldBackground = background;
		background = newBackground;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.NOTE__BACKGROUND, oldBackground, background));
	}

	/**
	 * This is a containment list, so adding an Item makes this note its container. An Item later
	 * added to another container leaves this list through eInverseRemove.
	 */
	public EList<Item> getItems() {
		if (items == null) {
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.NOTE__ITEMS);
		}
		return items;
	}

	/**
	 * One descriptor is shared by every note and returned unchanged by getDescriptor; its
	 * arguments are fixed per class, not per object.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Note", true, 0, ResizeMode.BOTH_LITERAL, false, true);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * Runs when a contained item is taken away from the other side, for example moved into another
	 * container. basicRemove drops it without calling back, and other ids go to WidgetImpl.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.NOTE__ITEMS:
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.NOTE__SKIN:
				return getSkin();
			case ModelPackage.NOTE__TEXT_ALIGNMENT:
				return getTextAlignment();
			case ModelPackage.NOTE__BACKGROUND:
				return getBackground();
			case ModelPackage.NOTE__ITEMS:
				return getItems();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.NOTE__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.NOTE__TEXT_ALIGNMENT:
				setTextAlignment((TextAlignment)newValue);
				return;
			case ModelPackage.NOTE__BACKGROUND:
				setBackground((ColorDesc)newValue);
				return;
			// Replaces the whole list by clearing it first, which detaches the old items, and then
			// adding each element of the given collection, which must hold Items.
			case ModelPackage.NOTE__ITEMS:
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.NOTE__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.NOTE__TEXT_ALIGNMENT:
				setTextAlignment(TEXT_ALIGNMENT_EDEFAULT);
				return;
			case ModelPackage.NOTE__BACKGROUND:
				setBackground(BACKGROUND_EDEFAULT);
				return;
			// Empties the list instead of nulling it; eIsSet still returns false through the
			// isEmpty check.
			case ModelPackage.NOTE__ITEMS:
				getItems().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.NOTE__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.NOTE__TEXT_ALIGNMENT:
				return textAlignment != TEXT_ALIGNMENT_EDEFAULT;
			case ModelPackage.NOTE__BACKGROUND:
				return BACKGROUND_EDEFAULT == null ? background != null : !BACKGROUND_EDEFAULT.equals(background);
			case ModelPackage.NOTE__ITEMS:
				// A list that was never created and an empty list both count as unset.
				return items != null && !items.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps a note feature id to the id of the same feature in the given mixin interface, or to -1
	 * when that interface does not have it. Interfaces not listed here go to WidgetImpl. For
	 * example, NOTE__SKIN with SkinSupport gives SKIN_SUPPORT__SKIN, but with TextAlignmentSupport
	 * it gives -1.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.NOTE__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.NOTE__TEXT_ALIGNMENT: return ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == ColorBackgroundSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.NOTE__BACKGROUND: return ModelPackage.COLOR_BACKGROUND_SUPPORT__BACKGROUND;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.NOTE__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * The reverse mapping: an interface feature id becomes the note's own id, and an id the
	 * interface does not own gives -1.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.NOTE__SKIN;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT: return ModelPackage.NOTE__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == ColorBackgroundSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.COLOR_BACKGROUND_SUPPORT__BACKGROUND: return ModelPackage.NOTE__BACKGROUND;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.NOTE__ITEMS;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
