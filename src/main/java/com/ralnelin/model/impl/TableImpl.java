/*
 * Holds a table widget's display settings as an EMF object, including a font and an item list that
 * the table contains. Each typed setter stores its value and sends a SET notification carrying the
 * old and new values, but only when a listener needs it. The reflective eGet, eSet, eUnset and
 * eIsSet methods switch on this class's feature IDs, reach the same getters and setters, and pass
 * any other ID to WidgetImpl. The two ID-mapping methods at the end translate between this class's
 * feature IDs and those of the support interfaces it implements, so code written against one
 * interface can address the matching feature here.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.ColorAlphaSupport;
import com.ralnelin.model.ColorAlternativeSupport;
import com.ralnelin.model.ColorBackgroundSupport;
import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.Font;
import com.ralnelin.model.FontSupport;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.ListSupport;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SelectionSupport;
import com.ralnelin.model.Table;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.VerticalScrollbarSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class TableImpl extends WidgetImpl implements Table {
	/**
	 * Selection index. -1 is both the initial value and what eIsSet treats as unset, so explicitly
	 * storing -1 makes the feature read as unset again.
	 */
	protected static final int SELECTION_EDEFAULT = -1;
	protected int selection = SELECTION_EDEFAULT;
	protected static final boolean HORIZONTAL_LINES_EDEFAULT = false;
	protected boolean horizontalLines = HORIZONTAL_LINES_EDEFAULT;
	protected static final int ROW_HEIGHT_EDEFAULT = 0;
	protected int rowHeight = ROW_HEIGHT_EDEFAULT;
	protected static final ColorDesc ALTERNATIVE_EDEFAULT = null;
	protected ColorDesc alternative = ALTERNATIVE_EDEFAULT;
	protected static final TextAlignment TEXT_ALIGNMENT_EDEFAULT = TextAlignment.LEFT_LITERAL;
	protected TextAlignment textAlignment = TEXT_ALIGNMENT_EDEFAULT;
	/**
	 * Contained font. The constructor fills it with a new Font, so it is non-null until
	 * setFont(null) or eUnset clears it.
	 */
	protected Font font;
	/**
	 * Created lazily by getItems and left null until first read, so eIsSet can answer without
	 * allocating the list.
	 */
	protected EList<Item> items;
	/**
	 * Any value other than 255, such as 128, makes eIsSet report alpha as set.
	 */
	protected static final int ALPHA_EDEFAULT = 255;
	protected int alpha = ALPHA_EDEFAULT;
	protected static final ColorDesc BACKGROUND_EDEFAULT = null;
	protected ColorDesc background = BACKGROUND_EDEFAULT;
	protected static final boolean VERTICAL_SCROLLBAR_EDEFAULT = false;
	protected boolean verticalScrollbar = VERTICAL_SCROLLBAR_EDEFAULT;
	/**
	 * The header flag starts as true, so a fresh table shows a header and eIsSet stays false until
	 * the flag is set to false.
	 */
	protected static final boolean HEADER_EDEFAULT = true;
	protected boolean header = HEADER_EDEFAULT;
	protected static final boolean VERTICAL_LINES_EDEFAULT = false;
	protected boolean verticalLines = VERTICAL_LINES_EDEFAULT;

	/**
	 * Goes through the full setFont path, so the new font is attached with this table as its
	 * container from the start, not just stored in the field.
	 */
	protected TableImpl() {
		super();
		setFont(ModelFactory.eINSTANCE.createFont());
	}

	@Override
	protected EClass eStaticClass() {
		// The metaclass returned here is what the reflective machinery uses to resolve IDs such as
		// TABLE__FONT for this object.
		return ModelPackage.Literals.TABLE;
	}

	public int getSelection() {
		return selection;
	}

	/**
	 * Any int is stored with no check against the number of items, so 5 on a table with two items
	 * is kept as given.
	 */
	public void setSelection(int newSelection) {
		int oldSelection = selection;
		selection = newSelection;
		// The notification object is built only when an adapter is attached and delivery is on, so
		// objects nobody observes allocate nothing per set.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABLE__SELECTION, oldSelection, selection));
	}

	public boolean isHorizontalLines() {
		return horizontalLines;
	}

	public void setHorizontalLines(boolean newHorizontalLines) {
		boolean oldHorizontalLines = horizontalLines;
		horizontalLines = newHorizontalLines;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABLE__HORIZONTAL_LINES, oldHorizontalLines, horizontalLines));
	}

	public int getRowHeight() {
		return rowHeight;
	}

	/**
	 * No range check is applied, so 0 (the default) and negative heights are stored unchanged.
	 */
	public void setRowHeight(int newRowHeight) {
		int oldRowHeight = rowHeight;
		rowHeight = newRowHeight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABLE__ROW_HEIGHT, oldRowHeight, rowHeight));
	}

	public ColorDesc getAlternative() {
		return alternative;
	}

	/**
	 * null is accepted and equals the default, so passing null clears the alternative color and
	 * makes eIsSet false.
	 */
	public void setAlternative(ColorDesc newAlternative) {
		ColorDesc oldAlternative = alternative;
		alternative = newAlternative;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABLE__ALTERNATIVE, oldAlternative, alternative));
	}

	public TextAlignment getTextAlignment() {
		return textAlignment;
	}

	public void setTextAlignment(TextAlignment newTextAlignment) {
		TextAlignment oldTextAlignment = textAlignment;
		// A null argument is replaced by LEFT_LITERAL, so the field is never null and the
		// notification reports LEFT_LITERAL, not null, as the new value.
		textAlignment = newTextAlignment == null ? TEXT_ALIGNMENT_EDEFAULT : newTextAlignment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABLE__TEXT_ALIGNMENT, oldTextAlignment, textAlignment));
	}

	public Font getFont() {
		return font;
	}

	/**
	 * Changes only the field and queues a notification. It does no containment bookkeeping, which
	 * is why setFont calls it after detaching and attaching, and why eInverseRemove calls it with
	 * null when the font is taken away from the other side.
	 */
	public NotificationChain basicSetFont(Font newFont, NotificationChain msgs) {
		Font oldFont = font;
		font = newFont;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ModelPackage.TABLE__FONT, oldFont, newFont);
			// The notification is appended to the chain rather than sent, so the caller can
			// deliver it together with the font objects' own notifications.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setFont(Font newFont) {
		// Identity comparison. Passing the current font again skips all containment work and only
		// emits a SET notification whose old and new value are the same object.
		if (newFont != font) {
			NotificationChain msgs = null;
			// The old font is released from this table before the new one is attached. The
			// negative offset from EOPPOSITE_FEATURE_BASE marks a containment that has no opposite
			// reference on Font.
			if (font != null)
				msgs = ((InternalEObject)font).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ModelPackage.TABLE__FONT, null, msgs);
			// Attaching the new font also takes it out of any container it had before, as EMF
			// containment requires a single container.
			if (newFont != null)
				msgs = ((InternalEObject)newFont).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ModelPackage.TABLE__FONT, null, msgs);
			msgs = basicSetFont(newFont, msgs);
			// A single dispatch delivers every queued notification after all fields are
			// consistent, so listeners never see a half-finished swap.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABLE__FONT, newFont, newFont));
	}

	/**
	 * The containment list makes each added Item owned by this table. Adding an item that belongs
	 * elsewhere moves it here.
	 */
	public EList<Item> getItems() {
		if (items == null) {
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.TABLE__ITEMS);
		}
		return items;
	}

	public int getAlpha() {
		return alpha;
	}

	/**
	 * No clamping is applied, so values such as 300 or -1 are stored as given.
	 */
	public void setAlpha(int newAlpha) {
		int oldAlpha = alpha;
		alpha = newAlpha;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABLE__ALPHA, oldAlpha, alpha));
	}

	public ColorDesc getBackground() {
		return background;
	}

	/**
	 * null is the default and is accepted, and eIsSet treats a null background as unset.
	 */
	public void setBackground(ColorDesc newBackground) {
		ColorDesc oldBackground = background;
		background = newBackground;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABLE__BACKGROUND, oldBackground, background));
	}

	public boolean isVerticalScrollbar() {
		return verticalScrollbar;
	}

	public void setVerticalScrollbar(boolean newVerticalScrollbar) {
		boolean oldVerticalScrollbar = verticalScrollbar;
		verticalScrollbar = newVerticalScrollbar;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABLE__VERTICAL_SCROLLBAR, oldVerticalScrollbar, verticalScrollbar));
	}

	public boolean isHeader() {
		return header;
	}

	/**
	 * Storing true restores the default, after which eIsSet reports the header as unset.
	 */
	public void setHeader(boolean newHeader) {
		boolean oldHeader = header;
		header = newHeader;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABLE__HEADER, oldHeader, header));
	}

	public boolean isVerticalLines() {
		return verticalLines;
	}

	public void setVerticalLines(boolean newVerticalLines) {
		boolean oldVerticalLines = verticalLines;
		verticalLines = newVerticalLines;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABLE__VERTICAL_LINES, oldVerticalLines, verticalLines));
	}

	/**
	 * One descriptor instance is shared by every table, and getDescriptor returns that same object
	 * on each call.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Table", true, 0, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.TABLE__FONT:
				return basicSetFont(null, msgs);
			case ModelPackage.TABLE__ITEMS:
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.TABLE__SELECTION:
				return getSelection();
			case ModelPackage.TABLE__HORIZONTAL_LINES:
				return isHorizontalLines();
			case ModelPackage.TABLE__ROW_HEIGHT:
				return getRowHeight();
			case ModelPackage.TABLE__ALTERNATIVE:
				return getAlternative();
			case ModelPackage.TABLE__TEXT_ALIGNMENT:
				return getTextAlignment();
			case ModelPackage.TABLE__FONT:
				return getFont();
			case ModelPackage.TABLE__ITEMS:
				return getItems();
			case ModelPackage.TABLE__ALPHA:
				return getAlpha();
			case ModelPackage.TABLE__BACKGROUND:
				return getBackground();
			case ModelPackage.TABLE__VERTICAL_SCROLLBAR:
				return isVerticalScrollbar();
			case ModelPackage.TABLE__HEADER:
				return isHeader();
			case ModelPackage.TABLE__VERTICAL_LINES:
				return isVerticalLines();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.TABLE__SELECTION:
				setSelection((Integer)newValue);
				return;
			case ModelPackage.TABLE__HORIZONTAL_LINES:
				setHorizontalLines((Boolean)newValue);
				return;
			case ModelPackage.TABLE__ROW_HEIGHT:
				setRowHeight((Integer)newValue);
				return;
			case ModelPackage.TABLE__ALTERNATIVE:
				setAlternative((ColorDesc)newValue);
				return;
			case ModelPackage.TABLE__TEXT_ALIGNMENT:
				setTextAlignment((TextAlignment)newValue);
				return;
			case ModelPackage.TABLE__FONT:
				setFont((Font)newValue);
				return;
			// The items list is replaced wholesale: it is cleared, then filled from the given
			// collection, and each added item becomes contained by this table.
			case ModelPackage.TABLE__ITEMS:
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
			case ModelPackage.TABLE__ALPHA:
				setAlpha((Integer)newValue);
				return;
			case ModelPackage.TABLE__BACKGROUND:
				setBackground((ColorDesc)newValue);
				return;
			case ModelPackage.TABLE__VERTICAL_SCROLLBAR:
				setVerticalScrollbar((Boolean)newValue);
				return;
			case ModelPackage.TABLE__HEADER:
				setHeader((Boolean)newValue);
				return;
			case ModelPackage.TABLE__VERTICAL_LINES:
				setVerticalLines((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.TABLE__SELECTION:
				setSelection(SELECTION_EDEFAULT);
				return;
			case ModelPackage.TABLE__HORIZONTAL_LINES:
				setHorizontalLines(HORIZONTAL_LINES_EDEFAULT);
				return;
			case ModelPackage.TABLE__ROW_HEIGHT:
				setRowHeight(ROW_HEIGHT_EDEFAULT);
				return;
			case ModelPackage.TABLE__ALTERNATIVE:
				setAlternative(ALTERNATIVE_EDEFAULT);
				return;
			case ModelPackage.TABLE__TEXT_ALIGNMENT:
				setTextAlignment(TEXT_ALIGNMENT_EDEFAULT);
				return;
			case ModelPackage.TABLE__FONT:
				setFont((Font)null);
				return;
			case ModelPackage.TABLE__ITEMS:
				getItems().clear();
				return;
			case ModelPackage.TABLE__ALPHA:
				setAlpha(ALPHA_EDEFAULT);
				return;
			case ModelPackage.TABLE__BACKGROUND:
				setBackground(BACKGROUND_EDEFAULT);
				return;
			case ModelPackage.TABLE__VERTICAL_SCROLLBAR:
				setVerticalScrollbar(VERTICAL_SCROLLBAR_EDEFAULT);
				return;
			case ModelPackage.TABLE__HEADER:
				setHeader(HEADER_EDEFAULT);
				return;
			case ModelPackage.TABLE__VERTICAL_LINES:
				setVerticalLines(VERTICAL_LINES_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.TABLE__SELECTION:
				return selection != SELECTION_EDEFAULT;
			case ModelPackage.TABLE__HORIZONTAL_LINES:
				return horizontalLines != HORIZONTAL_LINES_EDEFAULT;
			case ModelPackage.TABLE__ROW_HEIGHT:
				return rowHeight != ROW_HEIGHT_EDEFAULT;
			case ModelPackage.TABLE__ALTERNATIVE:
				// Since the default is null, this reduces to alternative != null.
				return ALTERNATIVE_EDEFAULT == null ? alternative != null : !ALTERNATIVE_EDEFAULT.equals(alternative);
			case ModelPackage.TABLE__TEXT_ALIGNMENT:
				return textAlignment != TEXT_ALIGNMENT_EDEFAULT;
			// A newly constructed table reports the font as set, because the constructor always
			// creates one.
			case ModelPackage.TABLE__FONT:
				return font != null;
			case ModelPackage.TABLE__ITEMS:
				// Both a list that was never created and an empty list count as unset, and neither
				// case creates the list.
				return items != null && !items.isEmpty();
			case ModelPackage.TABLE__ALPHA:
				return alpha != ALPHA_EDEFAULT;
			case ModelPackage.TABLE__BACKGROUND:
				return BACKGROUND_EDEFAULT == null ? background != null : !BACKGROUND_EDEFAULT.equals(background);
			case ModelPackage.TABLE__VERTICAL_SCROLLBAR:
				return verticalScrollbar != VERTICAL_SCROLLBAR_EDEFAULT;
			case ModelPackage.TABLE__HEADER:
				return header != HEADER_EDEFAULT;
			case ModelPackage.TABLE__VERTICAL_LINES:
				return verticalLines != VERTICAL_LINES_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SelectionSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABLE__SELECTION: return ModelPackage.SELECTION_SUPPORT__SELECTION;
				default: return -1;
			}
		}
		if (baseClass == ListSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABLE__HORIZONTAL_LINES: return ModelPackage.LIST_SUPPORT__HORIZONTAL_LINES;
				case ModelPackage.TABLE__ROW_HEIGHT: return ModelPackage.LIST_SUPPORT__ROW_HEIGHT;
				default: return -1;
			}
		}
		if (baseClass == ColorAlternativeSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABLE__ALTERNATIVE: return ModelPackage.COLOR_ALTERNATIVE_SUPPORT__ALTERNATIVE;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABLE__TEXT_ALIGNMENT: return ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == FontSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABLE__FONT: return ModelPackage.FONT_SUPPORT__FONT;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABLE__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == ColorAlphaSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABLE__ALPHA: return ModelPackage.COLOR_ALPHA_SUPPORT__ALPHA;
				default: return -1;
			}
		}
		if (baseClass == ColorBackgroundSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABLE__BACKGROUND: return ModelPackage.COLOR_BACKGROUND_SUPPORT__BACKGROUND;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABLE__VERTICAL_SCROLLBAR: return ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		// Classes not listed above are resolved by WidgetImpl.
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SelectionSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SELECTION_SUPPORT__SELECTION: return ModelPackage.TABLE__SELECTION;
				default: return -1;
			}
		}
		if (baseClass == ListSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LIST_SUPPORT__HORIZONTAL_LINES: return ModelPackage.TABLE__HORIZONTAL_LINES;
				case ModelPackage.LIST_SUPPORT__ROW_HEIGHT: return ModelPackage.TABLE__ROW_HEIGHT;
				default: return -1;
			}
		}
		if (baseClass == ColorAlternativeSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.COLOR_ALTERNATIVE_SUPPORT__ALTERNATIVE: return ModelPackage.TABLE__ALTERNATIVE;
				default: return -1;
			}
		}
		if (baseClass == TextAlignmentSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.TEXT_ALIGNMENT_SUPPORT__TEXT_ALIGNMENT: return ModelPackage.TABLE__TEXT_ALIGNMENT;
				default: return -1;
			}
		}
		if (baseClass == FontSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.FONT_SUPPORT__FONT: return ModelPackage.TABLE__FONT;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.TABLE__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == ColorAlphaSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.COLOR_ALPHA_SUPPORT__ALPHA: return ModelPackage.TABLE__ALPHA;
				default: return -1;
			}
		}
		if (baseClass == ColorBackgroundSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.COLOR_BACKGROUND_SUPPORT__BACKGROUND: return ModelPackage.TABLE__BACKGROUND;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR: return ModelPackage.TABLE__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
