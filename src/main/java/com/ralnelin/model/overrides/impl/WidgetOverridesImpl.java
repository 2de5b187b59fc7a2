/*
 * Overrides for one widget: a reference to the widget being overridden, optional link and src
 * URIs, a contained list of per-item overrides and a contained list of item-level operations, plus
 * the inherited widgetChanges. Each setter stores the new value and sends a SET notification only
 * when adapters are listening. The reflective methods map feature IDs onto these accessors and
 * pass unknown IDs to WidgetContainerOverridesImpl.
 */
package com.ralnelin.model.overrides.impl;

import com.ralnelin.model.Widget;
import com.ralnelin.model.overrides.ItemOverrides;
import com.ralnelin.model.overrides.Operation;
import com.ralnelin.model.overrides.OverridesPackage;
import com.ralnelin.model.overrides.WidgetOverrides;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class WidgetOverridesImpl extends WidgetContainerOverridesImpl implements WidgetOverrides {
	/**
	 * Not contained; it may hold an unresolved proxy until getWidget resolves it.
	 */
	protected Widget widget;
	/**
	 * With a null default, link and src start unset, and unsetting them writes null back.
	 */
	protected static final URI LINK_EDEFAULT = null;
	protected URI link = LINK_EDEFAULT;
	protected static final URI SRC_EDEFAULT = null;
	protected URI src = SRC_EDEFAULT;
	/**
	 * items and itemChanges are created on first access by their getters and stay null until then.
	 */
	protected EList<ItemOverrides> items;
	protected EList<Operation> itemChanges;

	protected WidgetOverridesImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OverridesPackage.Literals.WIDGET_OVERRIDES;
	}

	public Widget getWidget() {
		// Only a proxy is resolved. The resolved object replaces the proxy in the field, so later
		// calls return it directly, and a RESOLVE notification goes out only if resolution
		// produced a different object.
		if (widget != null && widget.eIsProxy()) {
			InternalEObject oldWidget = (InternalEObject)widget;
			widget = (Widget)eResolveProxy(oldWidget);
			if (widget != oldWidget) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, OverridesPackage.WIDGET_OVERRIDES__WIDGET, oldWidget, widget));
			}
		}
		return widget;
	}

	/**
	 * Returns the stored value without resolving it, so the result may be a proxy; eGet uses this
	 * when resolve is false.
	 */
	public Widget basicGetWidget() {
		return widget;
	}

	/**
	 * Accepts null, and notifies even when the new widget is the same as the old one.
	 */
	public void setWidget(Widget newWidget) {
		Widget oldWidget = widget;
		widget = newWidget;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, OverridesPackage.WIDGET_OVERRIDES__WIDGET, oldWidget, widget));
	}

	public URI getLink() {
		return link;
	}

	public void setLink(URI newLink) {
		URI oldLink = link;
		link = newLink;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, OverridesPackage.WIDGET_OVERRIDES__LINK, oldLink, link));
	}

	public URI getSrc() {
		return src;
	}

	public void setSrc(URI newSrc) {
		URI oldSrc = src;
		src = newSrc;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, OverridesPackage.WIDGET_OVERRIDES__SRC, oldSrc, src));
	}

	public EList<ItemOverrides> getItems() {
		if (items == null) {
			items = new EObjectContainmentEList<ItemOverrides>(ItemOverrides.class, this, OverridesPackage.WIDGET_OVERRIDES__ITEMS);
		}
		return items;
	}

	/**
	 * itemChanges holds item-level operations, kept apart from the inherited widgetChanges list.
	 */
	public EList<Operation> getItemChanges() {
		if (itemChanges == null) {
			itemChanges = new EObjectContainmentEList<Operation>(Operation.class, this, OverridesPackage.WIDGET_OVERRIDES__ITEM_CHANGES);
		}
		return itemChanges;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case OverridesPackage.WIDGET_OVERRIDES__ITEMS:
				return ((InternalEList<?>)getItems()).basicRemove(otherEnd, msgs);
			case OverridesPackage.WIDGET_OVERRIDES__ITEM_CHANGES:
				return ((InternalEList<?>)getItemChanges()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case OverridesPackage.WIDGET_OVERRIDES__WIDGET:
				if (resolve) return getWidget();
				return basicGetWidget();
			case OverridesPackage.WIDGET_OVERRIDES__LINK:
				return getLink();
			case OverridesPackage.WIDGET_OVERRIDES__SRC:
				return getSrc();
			case OverridesPackage.WIDGET_OVERRIDES__ITEMS:
				return getItems();
			case OverridesPackage.WIDGET_OVERRIDES__ITEM_CHANGES:
				return getItemChanges();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case OverridesPackage.WIDGET_OVERRIDES__WIDGET:
				setWidget((Widget)newValue);
				return;
			case OverridesPackage.WIDGET_OVERRIDES__LINK:
				setLink((URI)newValue);
				return;
			case OverridesPackage.WIDGET_OVERRIDES__SRC:
				setSrc((URI)newValue);
				return;
			case OverridesPackage.WIDGET_OVERRIDES__ITEMS:
				getItems().clear();
				// Replaces the list contents in place; elements added here are taken out of any
				// container they had before.
				getItems().addAll((java.util.Collection<? extends ItemOverrides>)newValue);
				return;
			case OverridesPackage.WIDGET_OVERRIDES__ITEM_CHANGES:
				getItemChanges().clear();
				getItemChanges().addAll((java.util.Collection<? extends Operation>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case OverridesPackage.WIDGET_OVERRIDES__WIDGET:
				// Unsetting a single-valued feature writes its default, null, through the setter,
				// so listeners still receive a SET notification.
				setWidget((Widget)null);
				return;
			case OverridesPackage.WIDGET_OVERRIDES__LINK:
				setLink(LINK_EDEFAULT);
				return;
			case OverridesPackage.WIDGET_OVERRIDES__SRC:
				setSrc(SRC_EDEFAULT);
				return;
			case OverridesPackage.WIDGET_OVERRIDES__ITEMS:
				getItems().clear();
				return;
			case OverridesPackage.WIDGET_OVERRIDES__ITEM_CHANGES:
				getItemChanges().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case OverridesPackage.WIDGET_OVERRIDES__WIDGET:
				// widget counts as set whenever it is non-null, including when it holds an
				// unresolved proxy.
				return widget != null;
			case OverridesPackage.WIDGET_OVERRIDES__LINK:
				// With a null default this reduces to link != null; the equals branch applies only
				// to a non-null default.
				return LINK_EDEFAULT == null ? link != null : !LINK_EDEFAULT.equals(link);
			case OverridesPackage.WIDGET_OVERRIDES__SRC:
				return SRC_EDEFAULT == null ? src != null : !SRC_EDEFAULT.equals(src);
			case OverridesPackage.WIDGET_OVERRIDES__ITEMS:
				return items != null && !items.isEmpty();
			case OverridesPackage.WIDGET_OVERRIDES__ITEM_CHANGES:
				return itemChanges != null && !itemChanges.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
