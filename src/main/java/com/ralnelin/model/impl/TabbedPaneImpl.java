/*
 * Holds a tabbed pane's skin URI, selected index, contained Item list, vertical-scrollbar flag and
 * tab position as an EMF object. The scalar setters store the value and notify listening adapters.
 * The item list is created on first request and owns its items, so EMF calls eInverseRemove here
 * when an item leaves it. The reflective methods dispatch pane feature IDs and send the rest to
 * WidgetImpl, and the ID-mapping methods tie skin, selection, items and scrollbar to their support
 * interfaces.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Position;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SelectionSupport;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.TabbedPane;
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

public class TabbedPaneImpl extends WidgetImpl implements TabbedPane {
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	/**
	 * The default selection is -1, a value that cannot be an index into items. eIsSet treats any
	 * other value, including 0, as set.
	 */
	protected static final int SELECTION_EDEFAULT = -1;
	protected int selection = SELECTION_EDEFAULT;
	/**
	 * Stays null until getItems is first called, so code in this class that reads the field
	 * directly must allow for null, as eIsSet does.
	 */
	protected EList<Item> items;
	protected static final boolean VERTICAL_SCROLLBAR_EDEFAULT = false;
	protected boolean verticalScrollbar = VERTICAL_SCROLLBAR_EDEFAULT;
	protected static final Position POSITION_EDEFAULT = Position.TOP;
	protected Position position = POSITION_EDEFAULT;

	protected TabbedPaneImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TABBED_PANE;
	}

	public URI getSkin() {
		return skin;
	}

	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABBED_PANE__SKIN, oldSkin, skin));
	}

	public int getSelection() {
		return selection;
	}

	/**
	 * There is no bounds check against getItems().size(): any int, including values past the end,
	 * is stored and notified.
	 */
	public void setSelection(int newSelection) {
		int oldSelection = selection;
		selection = newSelection;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABBED_PANE__SELECTION, oldSelection, selection));
	}

	public EList<Item> getItems() {
		// Because the list is created lazily, a pane that never had items carries no list. The
		// containment list registers this pane as the items' container under TABBED_PANE__ITEMS,
		// and adding an Item that already sits in another container moves it here.
		if (items == null) {
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.TABBED_PANE__ITEMS);
		}
		return items;
	}

	public boolean isVerticalScrollbar() {
		return verticalScrollbar;
	}

	public void setVerticalScrollbar(boolean newVerticalScrollbar) {
		boolean oldVerticalScrollbar = verticalScrollbar;
		verticalScrollbar = newVerticalScrollbar;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABBED_PANE__VERTICAL_SCROLLBAR, oldVerticalScrollbar, verticalScrollbar));
	}

	public Position getPosition() {
		return position;
	}

	/**
	 * Null becomes Position.TOP, so the field never holds null.
	 */
	public void setPosition(Position newPosition) {
		Position oldPosition = position;
		position = newPosition == null ? POSITION_EDEFAULT : newPosition;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TABBED_PANE__POSITION, oldPosition, position));
	}

	/**
	 * One descriptor is shared by all tabbed panes and returned unchanged by getDescriptor.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Tabbed Pane", true, 1, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	/**
	 * When an Item contained in items is detached from its side, for example by being moved into
	 * another container, EMF calls this method to drop it from the list. basicRemove skips the
	 * inverse bookkeeping that is already in progress. Other feature IDs go to WidgetImpl.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.TABBED_PANE__ITEMS:
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.TABBED_PANE__SKIN:
				return getSkin();
			case ModelPackage.TABBED_PANE__SELECTION:
				return getSelection();
			// Returns the live list, creating it if needed, so callers that modify it change the
			// pane directly.
			case ModelPackage.TABBED_PANE__ITEMS:
				return getItems();
			case ModelPackage.TABBED_PANE__VERTICAL_SCROLLBAR:
				return isVerticalScrollbar();
			case ModelPackage.TABBED_PANE__POSITION:
				return getPosition();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.TABBED_PANE__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.TABBED_PANE__SELECTION:
				setSelection((Integer)newValue);
				return;
			// Replaces the whole list: clearing first drops every current item from this pane,
			// then addAll takes ownership of the new ones in collection order. A null collection
			// would throw after the clear had already run.
			case ModelPackage.TABBED_PANE__ITEMS:
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
			case ModelPackage.TABBED_PANE__VERTICAL_SCROLLBAR:
				setVerticalScrollbar((Boolean)newValue);
				return;
			case ModelPackage.TABBED_PANE__POSITION:
				setPosition((Position)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.TABBED_PANE__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.TABBED_PANE__SELECTION:
				setSelection(SELECTION_EDEFAULT);
				return;
			// Clearing, rather than setting the field to null, keeps the list object and forces
			// its creation if it did not exist yet.
			case ModelPackage.TABBED_PANE__ITEMS:
				getItems().clear();
				return;
			case ModelPackage.TABBED_PANE__VERTICAL_SCROLLBAR:
				setVerticalScrollbar(VERTICAL_SCROLLBAR_EDEFAULT);
				return;
			case ModelPackage.TABBED_PANE__POSITION:
				setPosition(POSITION_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.TABBED_PANE__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.TABBED_PANE__SELECTION:
				return selection != SELECTION_EDEFAULT;
			case ModelPackage.TABBED_PANE__ITEMS:
				// A pane with no list or an empty list reads as unset, and testing the field
				// directly avoids creating the list just to check it.
				return items != null && !items.isEmpty();
			case ModelPackage.TABBED_PANE__VERTICAL_SCROLLBAR:
				return verticalScrollbar != VERTICAL_SCROLLBAR_EDEFAULT;
			case ModelPackage.TABBED_PANE__POSITION:
				return position != POSITION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps pane feature IDs into SkinSupport, SelectionSupport, ItemSupport and
	 * VerticalScrollbarSupport, with -1 for an ID a listed interface does not own. Position has no
	 * entry and is reached only through the pane's own ID.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABBED_PANE__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		if (baseClass == SelectionSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABBED_PANE__SELECTION: return ModelPackage.SELECTION_SUPPORT__SELECTION;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABBED_PANE__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TABBED_PANE__VERTICAL_SCROLLBAR: return ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Looks up the pane's ID from an interface's ID; keep each case paired with its counterpart in
	 * eBaseStructuralFeatureID.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.TABBED_PANE__SKIN;
				default: return -1;
			}
		}
		if (baseClass == SelectionSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SELECTION_SUPPORT__SELECTION: return ModelPackage.TABBED_PANE__SELECTION;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.TABBED_PANE__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR: return ModelPackage.TABBED_PANE__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
