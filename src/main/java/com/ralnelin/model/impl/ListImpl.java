/*
 * Stores a list widget's state: selection index, row lines and height, alternate-row and
 * background colours, alpha, border, vertical scrollbar, header flag and a contained list of Item
 * objects. Each scalar feature has a default constant, a field initialised from it, and a setter
 * that assigns first and then, when listeners need it, fires a SET notification with the old and
 * new values. The reflective eGet, eSet, eUnset and eIsSet switches route feature IDs to those
 * accessors and pass IDs this class does not own to WidgetImpl. Items live in a containment list
 * that is created on first access. The two translation methods map the features shared with the
 * Support interfaces between those interfaces' IDs and this class's IDs.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.BorderSupport;
import com.ralnelin.model.ColorAlphaSupport;
import com.ralnelin.model.ColorAlternativeSupport;
import com.ralnelin.model.ColorBackgroundSupport;
import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.List;
import com.ralnelin.model.ListSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SelectionSupport;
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

public class ListImpl extends WidgetImpl implements List {
	/**
	 * -1 means no row is selected by default; eIsSet treats any other value, including 0, as set.
	 */
	protected static final int SELECTION_EDEFAULT = -1;
	protected int selection = SELECTION_EDEFAULT;
	protected static final boolean HORIZONTAL_LINES_EDEFAULT = false;
	protected boolean horizontalLines = HORIZONTAL_LINES_EDEFAULT;
	/**
	 * Row height defaults to 0, so eIsSet counts any other value, negative ones included, as set.
	 */
	protected static final int ROW_HEIGHT_EDEFAULT = 0;
	protected int rowHeight = ROW_HEIGHT_EDEFAULT;
	/**
	 * Both colour features default to null, so for them eIsSet reduces to a non-null check.
	 */
	protected static final ColorDesc ALTERNATIVE_EDEFAULT = null;
	protected ColorDesc alternative = ALTERNATIVE_EDEFAULT;
	protected EList<Item> items;
	/**
	 * Border defaults to true and alpha to 255, so eIsSet reports these as set only once they move
	 * away from those values, e.g. border false or alpha 128.
	 */
	protected static final boolean BORDER_EDEFAULT = true;
	protected boolean border = BORDER_EDEFAULT;
	protected static final int ALPHA_EDEFAULT = 255;
	protected int alpha = ALPHA_EDEFAULT;
	protected static final ColorDesc BACKGROUND_EDEFAULT = null;
	protected ColorDesc background = BACKGROUND_EDEFAULT;
	protected static final boolean VERTICAL_SCROLLBAR_EDEFAULT = false;
	protected boolean verticalScrollbar = VERTICAL_SCROLLBAR_EDEFAULT;
	protected static final boolean HEADER_EDEFAULT = false;
	protected boolean header = HEADER_EDEFAULT;

	protected ListImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.LIST;
	}

	public int getSelection() {
		return selection;
	}

	public void setSelection(int newSelection) {
		int oldSelection = selection;
		selection = newSelection;
		// The setters never compare old and new, so a SET fires even when the index is unchanged,
		// and listeners must accept equal old and new values.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LIST__SELECTION, oldSelection, selection));
	}

	public boolean isHorizontalLines() {
		return horizontalLines;
	}

	public void setHorizontalLines(boolean newHorizontalLines) {
		boolean oldHorizontalLines = horizontalLines;
		horizontalLines = newHorizontalLines;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LIST__HORIZONTAL_LINES, oldHorizontalLines, horizontalLines));
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setRowHeight(int newRowHeight) {
		int oldRowHeight = rowHeight;
		rowHeight = newRowHeight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LIST__ROW_HEIGHT, oldRowHeight, rowHeight));
	}

	public ColorDesc getAlternative() {
		return alternative;
	}

	public void setAlternative(ColorDesc newAlternative) {
		ColorDesc oldAlternative = alternative;
		alternative = newAlternative;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LIST__ALTERNATIVE, oldAlternative, alternative));
	}

	/**
	 * The list is created lazily, so none is allocated until it is first read. As a containment
	 * list owned by this object under LIST__ITEMS, adding an Item makes this object its container
	 * and removes it from any container it had before.
	 */
	public EList<Item> getItems() {
		if (items == null) {
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.LIST__ITEMS);
		}
		return items;
	}

	public boolean isBorder() {
		return border;
	}

	public void setBorder(boolean newBorder) {
		boolean oldBorder = border;
		border = newBorder;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LIST__BORDER, oldBorder, border));
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int newAlpha) {
		int oldAlpha = alpha;
		alpha = newAlpha;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LIST__ALPHA, oldAlpha, alpha));
	}

	public ColorDesc getBackground() {
		return background;
	}

	public void setBackground(ColorDesc newBackground) {
		ColorDesc oldBackground = background;
		background = newBackground;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LIST__BACKGROUND, oldBackground, background));
	}

	public boolean isVerticalScrollbar() {
		return verticalScrollbar;
	}

	public void setVerticalScrollbar(boolean newVerticalScrollbar) {
		boolean oldVerticalScrollbar = verticalScrollbar;
		verticalScrollbar = newVerticalScrollbar;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LIST__VERTICAL_SCROLLBAR, oldVerticalScrollbar, verticalScrollbar));
	}

	public boolean isHeader() {
		return header;
	}

	public void setHeader(boolean newHeader) {
		boolean oldHeader = header;
		header = newHeader;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.LIST__HEADER, oldHeader, header));
	}

	/**
	 * A single static descriptor is shared by every ListImpl.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("List", true, 0, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * Runs when a contained Item leaves this list, for instance because it was added to another
	 * container; basicRemove drops it from items without calling back to the Item again. Other
	 * features go to WidgetImpl.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.LIST__ITEMS:
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			// Primitive values are returned autoboxed, so reflective callers receive Integer or
			// Boolean objects.
			case ModelPackage.LIST__SELECTION:
				return getSelection();
			case ModelPackage.LIST__HORIZONTAL_LINES:
				return isHorizontalLines();
			case ModelPackage.LIST__ROW_HEIGHT:
				return getRowHeight();
			case ModelPackage.LIST__ALTERNATIVE:
				return getAlternative();
			case ModelPackage.LIST__ITEMS:
				return getItems();
			case ModelPackage.LIST__BORDER:
				return isBorder();
			case ModelPackage.LIST__ALPHA:
				return getAlpha();
			case ModelPackage.LIST__BACKGROUND:
				return getBackground();
			case ModelPackage.LIST__VERTICAL_SCROLLBAR:
				return isVerticalScrollbar();
			case ModelPackage.LIST__HEADER:
				return isHeader();
		}
		// Any feature ID not listed is handed to WidgetImpl.
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.LIST__SELECTION:
				// The cast unboxes the value, so a null here throws NullPointerException; the same
				// holds for every Integer and Boolean feature below.
				setSelection((Integer)newValue);
				return;
			case ModelPackage.LIST__HORIZONTAL_LINES:
				setHorizontalLines((Boolean)newValue);
				return;
			case ModelPackage.LIST__ROW_HEIGHT:
				setRowHeight((Integer)newValue);
				return;
			case ModelPackage.LIST__ALTERNATIVE:
				setAlternative((ColorDesc)newValue);
				return;
			case ModelPackage.LIST__ITEMS:
				// Replaces the whole content: the list is emptied, then each element of the given
				// collection is appended in iteration order and becomes contained by this list.
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
			case ModelPackage.LIST__BORDER:
				setBorder((Boolean)newValue);
				return;
			case ModelPackage.LIST__ALPHA:
				setAlpha((Integer)newValue);
				return;
			case ModelPackage.LIST__BACKGROUND:
				setBackground((ColorDesc)newValue);
				return;
			case ModelPackage.LIST__VERTICAL_SCROLLBAR:
				setVerticalScrollbar((Boolean)newValue);
				return;
			case ModelPackage.LIST__HEADER:
				setHeader((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.LIST__SELECTION:
				// Unset restores each default through its setter, so a notification still fires,
				// e.g. selection goes back to -1.
				setSelection(SELECTION_EDEFAULT);
				return;
			case ModelPackage.LIST__HORIZONTAL_LINES:
				setHorizontalLines(HORIZONTAL_LINES_EDEFAULT);
				return;
			case ModelPackage.LIST__ROW_HEIGHT:
				setRowHeight(ROW_HEIGHT_EDEFAULT);
				return;
			case ModelPackage.LIST__ALTERNATIVE:
				setAlternative(ALTERNATIVE_EDEFAULT);
				return;
			// Items are unset by emptying the list rather than dropping it, so a list already
			// obtained from getItems stays the live one.
			case ModelPackage.LIST__ITEMS:
				getItems().clear();
				return;
			case ModelPackage.LIST__BORDER:
				setBorder(BORDER_EDEFAULT);
				return;
			case ModelPackage.LIST__ALPHA:
				setAlpha(ALPHA_EDEFAULT);
				return;
			case ModelPackage.LIST__BACKGROUND:
				setBackground(BACKGROUND_EDEFAULT);
				return;
			case ModelPackage.LIST__VERTICAL_SCROLLBAR:
				setVerticalScrollbar(VERTICAL_SCROLLBAR_EDEFAULT);
				return;
			case ModelPackage.LIST__HEADER:
				setHeader(HEADER_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.LIST__SELECTION:
				return selection != SELECTION_EDEFAULT;
			case ModelPackage.LIST__HORIZONTAL_LINES:
				return horizontalLines != HORIZONTAL_LINES_EDEFAULT;
			case ModelPackage.LIST__ROW_HEIGHT:
				return rowHeight != ROW_HEIGHT_EDEFAULT;
			case ModelPackage.LIST__ALTERNATIVE:
				return ALTERNATIVE_EDEFAULT == null ? alternative != null : !ALTERNATIVE_EDEFAULT.equals(alternative);
			case ModelPackage.LIST__ITEMS:
				// Reads the field instead of calling getItems so the check never creates the list;
				// a list never read and an empty list both count as unset.
				return items != null && !items.isEmpty();
			case ModelPackage.LIST__BORDER:
				return border != BORDER_EDEFAULT;
			case ModelPackage.LIST__ALPHA:
				return alpha != ALPHA_EDEFAULT;
			case ModelPackage.LIST__BACKGROUND:
				return BACKGROUND_EDEFAULT == null ? background != null : !BACKGROUND_EDEFAULT.equals(background);
			case ModelPackage.LIST__VERTICAL_SCROLLBAR:
				return verticalScrollbar != VERTICAL_SCROLLBAR_EDEFAULT;
			case ModelPackage.LIST__HEADER:
				return header != HEADER_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Translates a ListImpl feature ID into the ID the given interface uses for the same feature.
	 * For example, LIST__ROW_HEIGHT with ListSupport gives LIST_SUPPORT__ROW_HEIGHT, while
	 * LIST__BORDER with ListSupport gives -1. LIST__HEADER appears in no branch, so it yields -1
	 * for every interface checked here.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SelectionSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LIST__SELECTION: return ModelPackage.SELECTION_SUPPORT__SELECTION;
				default: return -1;
			}
		}
		// ListSupport is the only interface here that owns two features, horizontal lines and row
		// height.
		if (baseClass == ListSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LIST__HORIZONTAL_LINES: return ModelPackage.LIST_SUPPORT__HORIZONTAL_LINES;
				case ModelPackage.LIST__ROW_HEIGHT: return ModelPackage.LIST_SUPPORT__ROW_HEIGHT;
				default: return -1;
			}
		}
		if (baseClass == ColorAlternativeSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LIST__ALTERNATIVE: return ModelPackage.COLOR_ALTERNATIVE_SUPPORT__ALTERNATIVE;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LIST__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == BorderSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LIST__BORDER: return ModelPackage.BORDER_SUPPORT__BORDER;
				default: return -1;
			}
		}
		if (baseClass == ColorAlphaSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LIST__ALPHA: return ModelPackage.COLOR_ALPHA_SUPPORT__ALPHA;
				default: return -1;
			}
		}
		if (baseClass == ColorBackgroundSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LIST__BACKGROUND: return ModelPackage.COLOR_BACKGROUND_SUPPORT__BACKGROUND;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.LIST__VERTICAL_SCROLLBAR: return ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		// Classes other than the interfaces checked above fall through to WidgetImpl's mapping.
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Works in the reverse direction: an interface's feature ID maps back to this class's ID,
	 * giving -1 for IDs that interface does not own and leaving other classes to WidgetImpl.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SelectionSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SELECTION_SUPPORT__SELECTION: return ModelPackage.LIST__SELECTION;
				default: return -1;
			}
		}
		if (baseClass == ListSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LIST_SUPPORT__HORIZONTAL_LINES: return ModelPackage.LIST__HORIZONTAL_LINES;
				case ModelPackage.LIST_SUPPORT__ROW_HEIGHT: return ModelPackage.LIST__ROW_HEIGHT;
				default: return -1;
			}
		}
		if (baseClass == ColorAlternativeSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.COLOR_ALTERNATIVE_SUPPORT__ALTERNATIVE: return ModelPackage.LIST__ALTERNATIVE;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.LIST__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == BorderSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.BORDER_SUPPORT__BORDER: return ModelPackage.LIST__BORDER;
				default: return -1;
			}
		}
		if (baseClass == ColorAlphaSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.COLOR_ALPHA_SUPPORT__ALPHA: return ModelPackage.LIST__ALPHA;
				default: return -1;
			}
		}
		if (baseClass == ColorBackgroundSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.COLOR_BACKGROUND_SUPPORT__BACKGROUND: return ModelPackage.LIST__BACKGROUND;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR: return ModelPackage.LIST__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
