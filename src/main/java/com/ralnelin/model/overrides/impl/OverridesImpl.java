/*
 * Top-level overrides object: besides the inherited widgetChanges list, it owns a list of
 * per-widget overrides. The reflective eGet, eSet, eUnset and eIsSet methods handle the widgets
 * feature here and pass every other feature ID to WidgetContainerOverridesImpl, so the typed
 * getter and reflection both go through the same lazily created list.
 */
package com.ralnelin.model.overrides.impl;

import com.ralnelin.model.overrides.Overrides;
import com.ralnelin.model.overrides.OverridesPackage;
import com.ralnelin.model.overrides.WidgetOverrides;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class OverridesImpl extends WidgetContainerOverridesImpl implements Overrides {
	/**
	 * Stays null until getWidgets is first called, so code in this class must treat null as an
	 * empty list.
	 */
	protected EList<WidgetOverrides> widgets;

	protected OverridesImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OverridesPackage.Literals.OVERRIDES;
	}

	public EList<WidgetOverrides> getWidgets() {
		if (widgets == null) {
			// A containment list: adding a WidgetOverrides makes this object its container and
			// removes it from any previous container.
			widgets = new EObjectContainmentEList<WidgetOverrides>(WidgetOverrides.class, this, OverridesPackage.OVERRIDES__WIDGETS);
		}
		return widgets;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case OverridesPackage.OVERRIDES__WIDGETS:
				return ((InternalEList<?>)getWidgets()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case OverridesPackage.OVERRIDES__WIDGETS:
				return getWidgets();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case OverridesPackage.OVERRIDES__WIDGETS:
				getWidgets().clear();
				getWidgets().addAll((java.util.Collection<? extends WidgetOverrides>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case OverridesPackage.OVERRIDES__WIDGETS:
				getWidgets().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case OverridesPackage.OVERRIDES__WIDGETS:
				// An empty list counts as unset, whether it was never created or was emptied
				// later.
				return widgets != null && !widgets.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
