/*
 * Makes a WIDGET_GROUP widget that also owns child widgets and a name. Because it extends
 * WidgetImpl rather than WidgetContainerImpl, it keeps its own containment list under
 * WIDGET_GROUP__WIDGETS. The ID-mapping methods translate that ID to WIDGET_CONTAINER__WIDGETS, so
 * code written against WidgetContainer feature IDs also reaches a group's children. The name
 * follows the same pattern of storing first and notifying only when listeners are attached, and
 * the reflective methods handle both features before deferring to WidgetImpl.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.NameSupport;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetDescriptor;
import com.ralnelin.model.WidgetGroup;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class WidgetGroupImpl extends WidgetImpl implements WidgetGroup {
	/**
	 * Stays null until getWidgets first runs; eIsSet reads it directly so that checking it does
	 * not create the list.
	 */
	protected EList<Widget> widgets;
	/**
	 * Null default: eUnset restores null, and eIsSet reduces to name != null.
	 */
	protected static final String NAME_EDEFAULT = null;
	protected String name = NAME_EDEFAULT;

	protected WidgetGroupImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WIDGET_GROUP;
	}

	public EList<Widget> getWidgets() {
		// A containment list: a widget added here takes this group as its container and is removed
		// from whatever container held it before, whether that is another group or a
		// WidgetContainer.
		if (widgets == null) {
			widgets = new EObjectContainmentEList<Widget>(Widget.class, this, ModelPackage.WIDGET_GROUP__WIDGETS);
		}
		return widgets;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// There is no equality check, so assigning the same name still sends a notification.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET_GROUP__NAME, oldName, name));
	}

	/**
	 * Built once and shared by every group; getDescriptor always returns this instance.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Group", false, 0, ResizeMode.NONE_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.WIDGET_GROUP__WIDGETS:
				// Reached when a child widget is moved elsewhere; basicRemove takes it out of the
				// list without notifying it back.
				return ((InternalEList<?>)getWidgets()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.WIDGET_GROUP__WIDGETS:
				return getWidgets();
			case ModelPackage.WIDGET_GROUP__NAME:
				return getName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.WIDGET_GROUP__WIDGETS:
				// Replaces the children: current ones are removed first, then the new collection
				// is added in order.
				getWidgets().clear();
				getWidgets().addAll((java.util.Collection<? extends Widget>)newValue);
				return;
			case ModelPackage.WIDGET_GROUP__NAME:
				setName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.WIDGET_GROUP__WIDGETS:
				getWidgets().clear();
				return;
			case ModelPackage.WIDGET_GROUP__NAME:
				setName(NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.WIDGET_GROUP__WIDGETS:
				// An empty list reports unset even after getWidgets has created it.
				return widgets != null && !widgets.isEmpty();
			case ModelPackage.WIDGET_GROUP__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps WIDGET_GROUP__WIDGETS to WIDGET_CONTAINER__WIDGETS and WIDGET_GROUP__NAME to
		// NAME_SUPPORT__NAME; other IDs asked for those two interfaces yield -1.
		if (baseClass == WidgetContainer.class) {
			switch (derivedFeatureID) {
				case ModelPackage.WIDGET_GROUP__WIDGETS: return ModelPackage.WIDGET_CONTAINER__WIDGETS;
				default: return -1;
			}
		}
		if (baseClass == NameSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.WIDGET_GROUP__NAME: return ModelPackage.NAME_SUPPORT__NAME;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// Reverse mapping, for example WIDGET_CONTAINER__WIDGETS with WidgetContainer becomes
		// WIDGET_GROUP__WIDGETS; unlisted interfaces are passed to WidgetImpl.
		if (baseClass == WidgetContainer.class) {
			switch (baseFeatureID) {
				case ModelPackage.WIDGET_CONTAINER__WIDGETS: return ModelPackage.WIDGET_GROUP__WIDGETS;
				default: return -1;
			}
		}
		if (baseClass == NameSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.NAME_SUPPORT__NAME: return ModelPackage.WIDGET_GROUP__NAME;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
