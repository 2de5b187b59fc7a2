/*
 * EMF object for a storyboard whose only feature is an owned, ordered list of panels. The
 * reflective eGet, eSet, eUnset, eIsSet and eInverseRemove route the STORYBOARD__PANELS ID to that
 * list and pass any other ID to the superclass.
 */
package com.ralnelin.model.story.impl;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class StoryboardImpl extends MinimalEObjectImpl.Container implements Storyboard {
	protected EList<Panel> panels;

	protected StoryboardImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return StoryPackage.Literals.STORYBOARD;
	}

	public EList<Panel> getPanels() {
		if (panels == null) {
			// Created on first access with this object as owner and the feature ID, so a panel
			// added to the list gets this storyboard as its container.
			panels = new EObjectContainmentEList<Panel>(Panel.class, this, StoryPackage.STORYBOARD__PANELS);
		}
		return panels;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case StoryPackage.STORYBOARD__PANELS:
				return ((InternalEList<?>)getPanels()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case StoryPackage.STORYBOARD__PANELS:
				return getPanels();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case StoryPackage.STORYBOARD__PANELS:
				// eSet replaces the whole list, and newValue must be a Collection of Panels or the
				// cast fails.
				getPanels().clear();
				getPanels().addAll((java.util.Collection<? extends Panel>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case StoryPackage.STORYBOARD__PANELS:
				getPanels().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case StoryPackage.STORYBOARD__PANELS:
				// Reads the field instead of calling getPanels, so the check never creates the
				// list; an empty list counts as unset.
				return panels != null && !panels.isEmpty();
		}
		return super.eIsSet(featureID);
	}
}
