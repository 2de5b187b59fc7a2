/*
 * Models a text widget holding a text alignment, a line height, a contained Font, a contained list
 * of Item children and a dummy-text flag. Typed setters update the fields and notify listeners,
 * and the reflective eGet, eSet, eUnset and eIsSet switch on ModelPackage feature IDs and route
 * through those same setters. Font and items are containment references, so assigning them also
 * updates the child's container through eInverseAdd and eInverseRemove. eInverseRemove here is the
 * callback that drops a child when it is taken away from this Text. The constructor installs a
 * fresh Font, so a new instance starts with a font already set.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Font;
import com.ralnelin.model.FontSupport;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.LineHeight;
import com.ralnelin.model.LineHeightSupport;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Text;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class TextImpl extends WidgetImpl implements Text {
	protected static final TextAlignment TEXT_ALIGNMENT_EDEFAULT = TextAlignment.LEFT_LITERAL;
	protected TextAlignment textAlignment = TEXT_ALIGNMENT_EDEFAULT;
	protected static final LineHeight LINE_HEIGHT_EDEFAULT = LineHeight.NORMAL;
	protected LineHeight lineHeight = LINE_HEIGHT_EDEFAULT;
	/**
	 * This is the contained font. It is non-null after construction, but setFont(null) or eUnset
	 * can clear it.
	 */
	protected Font font;
	/**
	 * The list is created lazily by getItems. Code that reads the field directly must treat null
	 * as empty, as eIsSet does.
	 */
	protected EList<Item> items;
	protected static final boolean DUMMY_TEXT_EDEFAULT = false;
	protected boolean dummyText = DUMMY_TEXT_EDEFAULT;

	protected TextImpl() {
		super();
		// The constructor goes through setFont rather than assigning the field, so that the new
		// Font gets this Text as its container and the containment link is consistent from the
		// start.
		setFont(ModelFactory.eINSTANCE.createFont());
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TEXT;
	}

	public TextAlignment getTextAlignment() {
		return textAlignment;
	}

	public void setTextAlignment(TextAlignment newTextAlignment) {
		TextAlignment oldTextAlignment = textAlignment;
		textAlignment = newTextAlignment == null ? TEXT_ALIGNMENT_EDEFAULT : newTextAlignment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT__TEXT_ALIGNMENT, oldTextAlignment, textAlignment));
	}

	public LineHeight getLineHeight() {
		return lineHeight;
	}

	public void setLineHeight(LineHeight newLineHeight) {
		LineHeight oldLineHeight = lineHeight;
		// Unlike the alignment setter, this one stores null unchanged. eIsSet then reports the
		// feature as set, since null does not equal NORMAL.
		lineHeight = newLineHeight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT__LINE_HEIGHT, oldLineHeight, lineHeight));
	}

	public Font getFont() {
		return font;
	}

	/**
	 * This is the low-level half of setFont: it only swaps the field and appends a SET
	 * notification to msgs, using the notification itself as the chain when msgs is null. It does
	 * not touch container links, so callers must do the inverse add and remove themselves.
	 * eInverseRemove uses it directly because there the child is already being detached.
	 */
	public NotificationChain basicSetFont(Font newFont, NotificationChain msgs) {
		Font oldFont = font;
		font = newFont;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT__FONT, oldFont, newFont);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setFont(Font newFont) {
		// The comparison is by reference. Assigning the same Font again skips all container
		// changes and only sends a notification whose old and new values are identical.
		if (newFont != font) {
			NotificationChain msgs = null;
			// The old font is detached first and the new one attached second. All resulting
			// notifications are collected in one chain and dispatched together after the field has
			// changed. The negative EOPPOSITE_FEATURE_BASE offset is EMF's encoding for a
			// containment that has no opposite feature.
			if (font != null)
				msgs = ((InternalEObject)font).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ModelPackage.TEXT__FONT, null, msgs);
			if (newFont != null)
				msgs = ((InternalEObject)newFont).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ModelPackage.TEXT__FONT, null, msgs);
			msgs = basicSetFont(newFont, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT__FONT, newFont, newFont));
	}

	public EList<Item> getItems() {
		if (items == null) {
			// The list owns its elements: adding an Item makes this Text its container. The
			// feature ID lets the list's notifications name TEXT__ITEMS.
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.TEXT__ITEMS);
		}
		return items;
	}

	public boolean isDummyText() {
		return dummyText;
	}

	public void setDummyText(boolean newDummyText) {
		boolean oldDummyText = dummyText;
		dummyText = newDummyText;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT__DUMMY_TEXT, oldDummyText, dummyText));
	}

	/**
	 * A single descriptor is shared by every Text instance, and getDescriptor returns this same
	 * object each time.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Text", true, 0, ResizeMode.BOTH_LITERAL, false, true);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.TEXT__FONT:
				// EMF calls this when the contained font is removed or moved elsewhere. The field
				// is cleared without any further inverse call back into the font.
				return basicSetFont(null, msgs);
			case ModelPackage.TEXT__ITEMS:
				// basicRemove drops the child from the list without calling back into it, which
				// avoids a second round of inverse handling.
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.TEXT__TEXT_ALIGNMENT:
				return getTextAlignment();
			case ModelPackage.TEXT__LINE_HEIGHT:
				return getLineHeight();
			case ModelPackage.TEXT__FONT:
				return getFont();
			case ModelPackage.TEXT__ITEMS:
				return getItems();
			case ModelPackage.TEXT__DUMMY_TEXT:
				return isDummyText();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.TEXT__TEXT_ALIGNMENT:
				setTextAlignment((TextAlignment)newValue);
				return;
			case ModelPackage.TEXT__LINE_HEIGHT:
				setLineHeight((LineHeight)newValue);
				return;
			case ModelPackage.TEXT__FONT:
				setFont((Font)newValue);
				return;
			case ModelPackage.TEXT__ITEMS:
				// Replaces the whole list. It is cleared first, so a null or non-collection value
				// leaves the list empty before the exception from addAll or the cast is thrown.
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
			case ModelPackage.TEXT__DUMMY_TEXT:
				// Unboxing means a null value throws NullPointerException here, with the flag left
				// unchanged.
				setDummyText((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.TEXT__TEXT_ALIGNMENT:
				setTextAlignment(TEXT_ALIGNMENT_EDEFAULT);
				return;
			case ModelPackage.TEXT__LINE_HEIGHT:
				setLineHeight(LINE_HEIGHT_EDEFAULT);
				return;
			case ModelPackage.TEXT__FONT:
				// Unsetting detaches the font and leaves the field null rather than creating a new
				// default Font, so eIsSet afterwards returns false.
				setFont((Font)null);
				return;
			case ModelPackage.TEXT__ITEMS:
				getItems().clear();
				return;
			case ModelPackage.TEXT__DUMMY_TEXT:
				setDummyText(DUMMY_TEXT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.TEXT__TEXT_ALIGNMENT:
				return textAlignment != TEXT_ALIGNMENT_EDEFAULT;
			case ModelPackage.TEXT__LINE_HEIGHT:
				return LINE_HEIGHT_EDEFAULT == null ? lineHeight != null : !LINE_HEIGHT_EDEFAULT.equals(lineHeight);
			case ModelPackage.TEXT__FONT:
				// The font has no default value: any non-null font counts as set, including the
				// one made by the constructor.
				return font != null;
			case ModelPackage.TEXT__ITEMS:
				// A list that was never created and an empty list both count as unset. This
				// matches eUnset, which clears the list rather than discarding it.
				return items != null && !items.isEmpty();
			case ModelPackage.TEXT__DUMMY_TEXT:
				return dummyText != DUMMY_TEXT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps TEXT__ IDs to their IDs inside the four mixin interfaces. For example, TEXT__FONT
		// with FontSupport gives FONT_SUPPORT__FONT, while TEXT__ITEMS with FontSupport gives -1.
		// TEXT__DUMMY_TEXT belongs to none of these interfaces.
		if (baseClass == TextAlignmentSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT__TEXT_ALIGNMENT: return ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == LineHeightSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT__LINE_HEIGHT: return ModelPackage.LINE_HEIGHT_SUPPORT__LINE_HEIGHT;
				default: return -1;
			}
		}
		if (baseClass == FontSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT__FONT: return ModelPackage.FONT_SUPPORT__FONT;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// This is the reverse mapping, used when a feature is addressed through one of the
		// interfaces. It must stay in step with eBaseStructuralFeatureID.
		if (baseClass == TextAlignmentSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT: return ModelPackage.TEXT__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == LineHeightSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LINE_HEIGHT_SUPPORT__LINE_HEIGHT: return ModelPackage.TEXT__LINE_HEIGHT;
				default: return -1;
			}
		}
		if (baseClass == FontSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.FONT_SUPPORT__FONT: return ModelPackage.TEXT__FONT;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.TEXT__ITEMS;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
