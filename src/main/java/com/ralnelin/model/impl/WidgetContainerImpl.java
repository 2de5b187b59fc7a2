/*
 * Abstract base for model objects that own a list of Widget children, keeping the container link
 * inherited from MinimalEObjectImpl.Container. The list is created on first access as a
 * containment list. Reflective calls for WIDGET_CONTAINER__WIDGETS go to it, and eInverseRemove
 * lets a widget leave this list when it is moved to another container.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public abstract class WidgetContainerImpl extends MinimalEObjectImpl.Container implements WidgetContainer {
	protected EList<Widget> widgets;

	protected WidgetContainerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WIDGET_CONTAINER;
	}

	public EList<Widget> getWidgets() {
		// Created on first access; adding a widget makes this object its container and removes it
		// from its previous one.
		if (widgets == null) {
			widgets = new EObjectContainmentEList<Widget>(Widget.class, this, ModelPackage.WIDGET_CONTAINER__WIDGETS);
		}
		return widgets;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.WIDGET_CONTAINER__WIDGETS:
				// basicRemove drops the widget without calling back into it, so the inverse update
				// that started this call is not repeated.
				return ((InternalEList<?>)getWidgets()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.WIDGET_CONTAINER__WIDGETS:
				return getWidgets();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.WIDGET_CONTAINER__WIDGETS:
				// Clearing first means eSet replaces the list rather than appending, and removed
				// widgets lose this object as their container.
				getWidgets().clear();
				getWidgets().addAll((java.util.Collection<? extends Widget>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.WIDGET_CONTAINER__WIDGETS:
				getWidgets().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.WIDGET_CONTAINER__WIDGETS:
				// An empty list counts as unset, even once it has been created.
				return widgets != null && !widgets.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
