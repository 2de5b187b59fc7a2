/*
 * Holds a text area widget's settings as an EMF object: skin, alignment, line height, a contained
 * font, contained items, an interaction state and a scrollbar flag. Setters store each value and
 * send SET notifications only when a listener is attached. Alignment and state map null to their
 * defaults, while line height accepts null. The reflective accessors switch on feature IDs and
 * fall back to WidgetImpl, and the mapping methods translate IDs for the seven support interfaces
 * this class implements.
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
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.State;
import com.ralnelin.model.StateSupport;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.TextArea;
import com.ralnelin.model.VerticalScrollbarSupport;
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

public class TextAreaImpl extends WidgetImpl implements TextArea {
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	protected static final TextAlignment TEXT_ALIGNMENT_EDEFAULT = TextAlignment.LEFT_LITERAL;
	protected TextAlignment textAlignment = TEXT_ALIGNMENT_EDEFAULT;
	/**
	 * NORMAL is the initial line height, and eIsSet compares against it with equals.
	 */
	protected static final LineHeight LINE_HEIGHT_EDEFAULT = LineHeight.NORMAL;
	protected LineHeight lineHeight = LINE_HEIGHT_EDEFAULT;
	/**
	 * Contained font, filled by the constructor and cleared only by setFont(null) or eUnset.
	 */
	protected Font font;
	protected EList<Item> items;
	/**
	 * Initial state, which setState also substitutes whenever it is given null.
	 */
	protected static final State STATE_EDEFAULT = State.NORMAL;
	protected State state = STATE_EDEFAULT;
	protected static final boolean VERTICAL_SCROLLBAR_EDEFAULT = false;
	protected boolean verticalScrollbar = VERTICAL_SCROLLBAR_EDEFAULT;

	/**
	 * Attaches a freshly created font through setFont, so it is contained by this text area from
	 * the start.
	 */
	protected TextAreaImpl() {
		super();
		setFont(ModelFactory.eINSTANCE.createFont());
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TEXT_AREA;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT_AREA__SKIN, oldSkin, skin));
	}

	public TextAlignment getTextAlignment() {
		return textAlignment;
	}

	public void setTextAlignment(TextAlignment newTextAlignment) {
		TextAlignment oldTextAlignment = textAlignment;
		// A null argument becomes LEFT_LITERAL, keeping the field non-null and making the
		// notification report LEFT_LITERAL as the new value.
		textAlignment = newTextAlignment == null ? TEXT_ALIGNMENT_EDEFAULT : newTextAlignment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT_AREA__TEXT_ALIGNMENT, oldTextAlignment, textAlignment));
	}

	public LineHeight getLineHeight() {
		return lineHeight;
	}

	/**
	 * Unlike alignment and state, null is stored as given, and eIsSet then reports the line height
	 * as set because null is not equal to NORMAL.
	 */
	public void setLineHeight(LineHeight newLineHeight) {
		LineHeight oldLineHeight = lineHeight;
		lineHeight = newLineHeight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT_AREA__LINE_HEIGHT, oldLineHeight, lineHeight));
	}

	public Font getFont() {
		return font;
	}

	/**
	 * Updates the field and queues a notification without touching containment. setFont relies on
	 * it after attaching the new font, and eInverseRemove relies on it when the font is detached
	 * from its own side.
	 */
	public NotificationChain basicSetFont(Font newFont, NotificationChain msgs) {
		Font oldFont = font;
		font = newFont;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT_AREA__FONT, oldFont, newFont);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Passing the current font only sends a same-value notification. Otherwise the old font is
	 * released, the new one is attached and moved out of any earlier container, the field is set,
	 * and all queued notifications are dispatched together.
	 */
	public void setFont(Font newFont) {
		if (newFont != font) {
			NotificationChain msgs = null;
			if (font != null)
				msgs = ((InternalEObject)font).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ModelPackage.TEXT_AREA__FONT, null, msgs);
			if (newFont != null)
				msgs = ((InternalEObject)newFont).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ModelPackage.TEXT_AREA__FONT, null, msgs);
			msgs = basicSetFont(newFont, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT_AREA__FONT, newFont, newFont));
	}

	/**
	 * Items added to this list become contained by this text area.
	 */
	public EList<Item> getItems() {
		if (items == null) {
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.TEXT_AREA__ITEMS);
		}
		return items;
	}

	public State getState() {
		return state;
	}

	public void setState(State newState) {
		State oldState = state;
		// null maps to NORMAL. Any other State is stored without consulting isValidState.
		state = newState == null ? STATE_EDEFAULT : newState;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT_AREA__STATE, oldState, state));
	}

	public boolean isVerticalScrollbar() {
		return verticalScrollbar;
	}

	public void setVerticalScrollbar(boolean newVerticalScrollbar) {
		boolean oldVerticalScrollbar = verticalScrollbar;
		verticalScrollbar = newVerticalScrollbar;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TEXT_AREA__VERTICAL_SCROLLBAR, oldVerticalScrollbar, verticalScrollbar));
	}

	/**
	 * One descriptor instance is shared by every text area.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Text Area", true, 0, ResizeMode.BOTH_LITERAL, false, true);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * Returns true only for NORMAL, DISABLED and FOCUSED, and false for any other State or for
	 * null.
	 */
	public boolean isValidState(State state) {
		return state == State.NORMAL || state == State.DISABLED || state == State.FOCUSED;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.TEXT_AREA__FONT:
				return basicSetFont(null, msgs);
			case ModelPackage.TEXT_AREA__ITEMS:
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.TEXT_AREA__SKIN:
				return getSkin();
			case ModelPackage.TEXT_AREA__TEXT_ALIGNMENT:
				return getTextAlignment();
			case ModelPackage.TEXT_AREA__LINE_HEIGHT:
				return getLineHeight();
			case ModelPackage.TEXT_AREA__FONT:
				return getFont();
			case ModelPackage.TEXT_AREA__ITEMS:
				return getItems();
			case ModelPackage.TEXT_AREA__STATE:
				return getState();
			case ModelPackage.TEXT_AREA__VERTICAL_SCROLLBAR:
				return isVerticalScrollbar();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.TEXT_AREA__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.TEXT_AREA__TEXT_ALIGNMENT:
				setTextAlignment((TextAlignment)newValue);
				return;
			case ModelPackage.TEXT_AREA__LINE_HEIGHT:
				setLineHeight((LineHeight)newValue);
				return;
			case ModelPackage.TEXT_AREA__FONT:
				setFont((Font)newValue);
				return;
			case ModelPackage.TEXT_AREA__ITEMS:
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
			case ModelPackage.TEXT_AREA__STATE:
				setState((State)newValue);
				return;
			case ModelPackage.TEXT_AREA__VERTICAL_SCROLLBAR:
				setVerticalScrollbar((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.TEXT_AREA__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.TEXT_AREA__TEXT_ALIGNMENT:
				setTextAlignment(TEXT_ALIGNMENT_EDEFAULT);
				return;
			case ModelPackage.TEXT_AREA__LINE_HEIGHT:
				setLineHeight(LINE_HEIGHT_EDEFAULT);
				return;
			case ModelPackage.TEXT_AREA__FONT:
				setFont((Font)null);
				return;
			case ModelPackage.TEXT_AREA__ITEMS:
				getItems().clear();
				return;
			case ModelPackage.TEXT_AREA__STATE:
				setState(STATE_EDEFAULT);
				return;
			case ModelPackage.TEXT_AREA__VERTICAL_SCROLLBAR:
				setVerticalScrollbar(VERTICAL_SCROLLBAR_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.TEXT_AREA__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.TEXT_AREA__TEXT_ALIGNMENT:
				return textAlignment != TEXT_ALIGNMENT_EDEFAULT;
			case ModelPackage.TEXT_AREA__LINE_HEIGHT:
				// The default is non-null, so this is !NORMAL.equals(lineHeight): null and any
				// other value count as set, and NORMAL counts as unset.
				return LINE_HEIGHT_EDEFAULT == null ? lineHeight != null : !LINE_HEIGHT_EDEFAULT.equals(lineHeight);
			case ModelPackage.TEXT_AREA__FONT:
				return font != null;
			case ModelPackage.TEXT_AREA__ITEMS:
				return items != null && !items.isEmpty();
			case ModelPackage.TEXT_AREA__STATE:
				// Because setState maps null to NORMAL, only a non-NORMAL state such as FOCUSED
				// makes this true.
				return state != STATE_EDEFAULT;
			case ModelPackage.TEXT_AREA__VERTICAL_SCROLLBAR:
				return verticalScrollbar != VERTICAL_SCROLLBAR_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT_AREA__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT_AREA__TEXT_ALIGNMENT: return ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == LineHeightSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT_AREA__LINE_HEIGHT: return ModelPackage.LINE_HEIGHT_SUPPORT__LINE_HEIGHT;
				default: return -1;
			}
		}
		if (baseClass == FontSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT_AREA__FONT: return ModelPackage.FONT_SUPPORT__FONT;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT_AREA__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == StateSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT_AREA__STATE: return ModelPackage.STATE_SUPPORT__STATE;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TEXT_AREA__VERTICAL_SCROLLBAR: return ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.TEXT_AREA__SKIN;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT: return ModelPackage.TEXT_AREA__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == LineHeightSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LINE_HEIGHT_SUPPORT__LINE_HEIGHT: return ModelPackage.TEXT_AREA__LINE_HEIGHT;
				default: return -1;
			}
		}
		if (baseClass == FontSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.FONT_SUPPORT__FONT: return ModelPackage.TEXT_AREA__FONT;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.TEXT_AREA__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == StateSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.STATE_SUPPORT__STATE: return ModelPackage.TEXT_AREA__STATE;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR: return ModelPackage.TEXT_AREA__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
