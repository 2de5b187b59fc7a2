/*
 * Implements the accordion model on top of WidgetImpl, adding a selected index, an owned list of
 * items and a vertical scrollbar flag. Typed getters and setters store the fields and send an EMF
 * SET notification when listeners are attached. The reflective eGet, eSet, eUnset and eIsSet
 * methods route feature IDs to those accessors and pass unknown IDs to WidgetImpl. The two
 * feature-ID mapping methods translate between this class's IDs and those of the SelectionSupport,
 * ItemSupport and VerticalScrollbarSupport mixins, so code written against a mixin reaches the
 * right field.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Accordion;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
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

public class AccordionImpl extends WidgetImpl implements Accordion {
	/**
	 * -1 is both the default and the unset marker; eIsSet reports selection as set for any other
	 * value, including 0.
	 */
	protected static final int SELECTION_EDEFAULT = -1;
	protected int selection = SELECTION_EDEFAULT;
	/**
	 * Created on the first getItems call, so it stays null until something asks for the list.
	 */
	protected EList<Item> items;
	protected static final boolean VERTICAL_SCROLLBAR_EDEFAULT = false;
	protected boolean verticalScrollbar = VERTICAL_SCROLLBAR_EDEFAULT;

	/**
	 * Protected: code outside the package and its subclasses cannot create instances with new.
	 */
	protected AccordionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.ACCORDION;
	}

	public int getSelection() {
		return selection;
	}

	public void setSelection(int newSelection) {
		int oldSelection = selection;
		selection = newSelection;
		// Notifies with the old and new values even when they are equal; nothing is sent when no
		// adapter is listening.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ACCORDION__SELECTION, oldSelection, selection));
	}

	public EList<Item> getItems() {
		if (items == null) {
			// Containment list: an Item added here gets this accordion as its container and is
			// removed from any previous container.
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.ACCORDION__ITEMS);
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
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ACCORDION__VERTICAL_SCROLLBAR, oldVerticalScrollbar, verticalScrollbar));
	}

	/**
	 * Editable text, 0 text lines, resizable in both directions, not centered and not wrappable.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Accordion", true, 0, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.ACCORDION__ITEMS:
				// Called when an owned item moves to another container; basicRemove drops it from
				// the list without calling back into the item.
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.ACCORDION__SELECTION:
				return getSelection();
			case ModelPackage.ACCORDION__ITEMS:
				return getItems();
			case ModelPackage.ACCORDION__VERTICAL_SCROLLBAR:
				return isVerticalScrollbar();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.ACCORDION__SELECTION:
				// Unboxing cast: a null value here throws NullPointerException.
				setSelection((Integer)newValue);
				return;
			case ModelPackage.ACCORDION__ITEMS:
				// Replaces the contents: the old items are cleared, and so lose this container,
				// before the new collection is added in order.
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
			case ModelPackage.ACCORDION__VERTICAL_SCROLLBAR:
				setVerticalScrollbar((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.ACCORDION__SELECTION:
				setSelection(SELECTION_EDEFAULT);
				return;
			case ModelPackage.ACCORDION__ITEMS:
				getItems().clear();
				return;
			case ModelPackage.ACCORDION__VERTICAL_SCROLLBAR:
				setVerticalScrollbar(VERTICAL_SCROLLBAR_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.ACCORDION__SELECTION:
				return selection != SELECTION_EDEFAULT;
			case ModelPackage.ACCORDION__ITEMS:
				// An empty list counts as unset, so the empty list that getItems creates lazily
				// does not change the result.
				return items != null && !items.isEmpty();
			case ModelPackage.ACCORDION__VERTICAL_SCROLLBAR:
				return verticalScrollbar != VERTICAL_SCROLLBAR_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps this class's feature ID to the mixin's own ID, for example ACCORDION__SELECTION to
		// SELECTION_SUPPORT__SELECTION; -1 means the feature is not part of that mixin.
		if (baseClass == SelectionSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.ACCORDION__SELECTION: return ModelPackage.SELECTION_SUPPORT__SELECTION;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.ACCORDION__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.ACCORDION__VERTICAL_SCROLLBAR: return ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// Reverse mapping; a mixin class not handled here falls through to WidgetImpl.
		if (baseClass == SelectionSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SELECTION_SUPPORT__SELECTION: return ModelPackage.ACCORDION__SELECTION;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.ACCORDION__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR: return ModelPackage.ACCORDION__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
