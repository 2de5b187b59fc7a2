/*
 * Models a tree widget: a selected index, a contained list of Item nodes, and border, alpha,
 * background colour and vertical-scrollbar settings. Typed setters store values and, when
 * listeners are attached, send SET notifications carrying old and new values. The reflective eGet,
 * eSet, eUnset and eIsSet map ModelPackage feature IDs onto those setters and hand unknown IDs to
 * WidgetImpl. Each attribute comes from a mixin interface such as SelectionSupport or
 * ColorAlphaSupport, and the two ID-mapping methods translate between those interfaces' feature
 * IDs and the TREE__ ones.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.BorderSupport;
import com.ralnelin.model.ColorAlphaSupport;
import com.ralnelin.model.ColorBackgroundSupport;
import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SelectionSupport;
import com.ralnelin.model.Tree;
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

public class TreeImpl extends WidgetImpl implements Tree {
	/**
	 * The default selection is -1, and eIsSet treats exactly this value as unset. After
	 * setSelection(-1), or after eUnset, the tree cannot be told apart from one that never had a
	 * selection.
	 */
	protected static final int SELECTION_EDEFAULT = -1;
	protected int selection = SELECTION_EDEFAULT;
	protected EList<Item> items;
	/**
	 * The border is on by default, so eIsSet reports it as set only when it is false.
	 */
	protected static final boolean BORDER_EDEFAULT = true;
	protected boolean border = BORDER_EDEFAULT;
	/**
	 * Alpha defaults to 255. setAlpha does no clamping, so setAlpha(300) stores 300, and eIsSet
	 * reports any value other than 255 as set.
	 */
	protected static final int ALPHA_EDEFAULT = 255;
	protected int alpha = ALPHA_EDEFAULT;
	/**
	 * The background has no default colour; null means unset.
	 */
	protected static final ColorDesc BACKGROUND_EDEFAULT = null;
	protected ColorDesc background = BACKGROUND_EDEFAULT;
	protected static final boolean VERTICAL_SCROLLBAR_EDEFAULT = false;
	protected boolean verticalScrollbar = VERTICAL_SCROLLBAR_EDEFAULT;

	protected TreeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TREE;
	}

	public int getSelection() {
		return selection;
	}

	public void setSelection(int newSelection) {
		int oldSelection = selection;
		// The value is stored as given, with no check against the number of items. For example,
		// setSelection(5) on an empty tree is kept as 5.
		selection = newSelection;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TREE__SELECTION, oldSelection, selection));
	}

	public EList<Item> getItems() {
		if (items == null) {
			// The list is created on first access, and adding an Item makes this tree its
			// container. eIsSet reads the field directly so that it does not force the list into
			// existence.
			items = new EObjectContainmentEList<Item>(Item.class, this, ModelPackage.TREE__ITEMS);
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
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TREE__BORDER, oldBorder, border));
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int newAlpha) {
		int oldAlpha = alpha;
		alpha = newAlpha;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TREE__ALPHA, oldAlpha, alpha));
	}

	public ColorDesc getBackground() {
		return background;
	}

	public void setBackground(ColorDesc newBackground) {
		ColorDesc oldBackground = background;
		background = newBackground;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TREE__BACKGROUND, oldBackground, background));
	}

	public boolean isVerticalScrollbar() {
		return verticalScrollbar;
	}

	public void setVerticalScrollbar(boolean newVerticalScrollbar) {
		boolean oldVerticalScrollbar = verticalScrollbar;
		verticalScrollbar = newVerticalScrollbar;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.TREE__VERTICAL_SCROLLBAR, oldVerticalScrollbar, verticalScrollbar));
	}

	/**
	 * A single descriptor is shared by every tree and is returned by getDescriptor.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Tree", true, 0, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.TREE__ITEMS:
				// EMF calls this when a contained Item leaves the tree. basicRemove drops it
				// without calling back into the item.
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.TREE__SELECTION:
				// Primitive fields are boxed on return, so reflective callers receive Integer and
				// Boolean objects.
				return getSelection();
			case ModelPackage.TREE__ITEMS:
				return getItems();
			case ModelPackage.TREE__BORDER:
				return isBorder();
			case ModelPackage.TREE__ALPHA:
				return getAlpha();
			case ModelPackage.TREE__BACKGROUND:
				return getBackground();
			case ModelPackage.TREE__VERTICAL_SCROLLBAR:
				return isVerticalScrollbar();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.TREE__SELECTION:
				// The unboxing cast requires a non-null Integer. Anything else throws
				// NullPointerException or ClassCastException, with the field unchanged.
				setSelection((Integer)newValue);
				return;
			case ModelPackage.TREE__ITEMS:
				// Replaces the items wholesale. The clear happens before the cast, so an invalid
				// value leaves the tree empty when the exception is thrown.
				getItems().clear();
				getItems().addAll((java.util.Collection<? extends Item>)newValue);
				return;
			case ModelPackage.TREE__BORDER:
				setBorder((Boolean)newValue);
				return;
			case ModelPackage.TREE__ALPHA:
				setAlpha((Integer)newValue);
				return;
			case ModelPackage.TREE__BACKGROUND:
				setBackground((ColorDesc)newValue);
				return;
			case ModelPackage.TREE__VERTICAL_SCROLLBAR:
				setVerticalScrollbar((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.TREE__SELECTION:
				setSelection(SELECTION_EDEFAULT);
				return;
			case ModelPackage.TREE__ITEMS:
				// This clears the list rather than nulling it, which keeps eIsSet false in both
				// cases.
				getItems().clear();
				return;
			case ModelPackage.TREE__BORDER:
				setBorder(BORDER_EDEFAULT);
				return;
			case ModelPackage.TREE__ALPHA:
				setAlpha(ALPHA_EDEFAULT);
				return;
			case ModelPackage.TREE__BACKGROUND:
				setBackground(BACKGROUND_EDEFAULT);
				return;
			case ModelPackage.TREE__VERTICAL_SCROLLBAR:
				setVerticalScrollbar(VERTICAL_SCROLLBAR_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.TREE__SELECTION:
				// Each primitive is compared with its default. For example, alpha 128 counts as
				// set while alpha 255 does not, and a selection of 0 counts as set.
				return selection != SELECTION_EDEFAULT;
			case ModelPackage.TREE__ITEMS:
				return items != null && !items.isEmpty();
			case ModelPackage.TREE__BORDER:
				return border != BORDER_EDEFAULT;
			case ModelPackage.TREE__ALPHA:
				return alpha != ALPHA_EDEFAULT;
			case ModelPackage.TREE__BACKGROUND:
				// BACKGROUND_EDEFAULT is null, so only the first branch runs and any non-null
				// ColorDesc counts as set.
				return BACKGROUND_EDEFAULT == null ? background != null : !BACKGROUND_EDEFAULT.equals(background);
			case ModelPackage.TREE__VERTICAL_SCROLLBAR:
				return verticalScrollbar != VERTICAL_SCROLLBAR_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps TREE__ IDs to their IDs in the six mixin interfaces. For example, TREE__ALPHA with
		// ColorAlphaSupport gives COLOR_ALPHA_SUPPORT__ALPHA, while TREE__ALPHA with BorderSupport
		// gives -1.
		if (baseClass == SelectionSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TREE__SELECTION: return ModelPackage.SELECTION_SUPPORT__SELECTION;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TREE__ITEMS: return ModelPackage.ITEM_SUPPORT__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == BorderSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TREE__BORDER: return ModelPackage.BORDER_SUPPORT__BORDER;
				default: return -1;
			}
		}
		if (baseClass == ColorAlphaSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TREE__ALPHA: return ModelPackage.COLOR_ALPHA_SUPPORT__ALPHA;
				default: return -1;
			}
		}
		if (baseClass == ColorBackgroundSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TREE__BACKGROUND: return ModelPackage.COLOR_BACKGROUND_SUPPORT__BACKGROUND;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.TREE__VERTICAL_SCROLLBAR: return ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// This is the reverse translation from interface-level IDs back to TREE__ IDs. It must
		// list the same pairs as eBaseStructuralFeatureID, or reflective access through an
		// interface will resolve to the wrong feature or to -1.
		if (baseClass == SelectionSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SELECTION_SUPPORT__SELECTION: return ModelPackage.TREE__SELECTION;
				default: return -1;
			}
		}
		if (baseClass == ItemSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.ITEM_SUPPORT__ITEMS: return ModelPackage.TREE__ITEMS;
				default: return -1;
			}
		}
		if (baseClass == BorderSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.BORDER_SUPPORT__BORDER: return ModelPackage.TREE__BORDER;
				default: return -1;
			}
		}
		if (baseClass == ColorAlphaSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.COLOR_ALPHA_SUPPORT__ALPHA: return ModelPackage.TREE__ALPHA;
				default: return -1;
			}
		}
		if (baseClass == ColorBackgroundSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.COLOR_BACKGROUND_SUPPORT__BACKGROUND: return ModelPackage.TREE__BACKGROUND;
				default: return -1;
			}
		}
		if (baseClass == VerticalScrollbarSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR: return ModelPackage.TREE__VERTICAL_SCROLLBAR;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
