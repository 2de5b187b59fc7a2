/*
 * Implements the insert operation, whose object reference is a containment: setting it makes this
 * Insert the container of the new object and releases the old one. setObject collects the inverse
 * updates and its own SET notification into one NotificationChain and dispatches them together.
 * eInverseRemove lets the object's side clear the field when the object is moved elsewhere.
 */
package com.ralnelin.model.overrides.impl;

import com.ralnelin.model.overrides.Insert;
import com.ralnelin.model.overrides.OverridesPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class InsertImpl extends OperationImpl implements Insert {
	protected EObject object;

	protected InsertImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return OverridesPackage.Literals.INSERT;
	}

	public EObject getObject() {
		return object;
	}

	/**
	 * Updates only the field and the pending notifications, without touching the other end.
	 * Callers that need both ends kept in step must do that themselves, as setObject and
	 * eInverseRemove do. When no chain is passed in, the new notification becomes the chain.
	 */
	public NotificationChain basicSetObject(EObject newObject, NotificationChain msgs) {
		EObject oldObject = object;
		object = newObject;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, OverridesPackage.INSERT__OBJECT, oldObject, newObject);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setObject(EObject newObject) {
		if (newObject != object) {
			NotificationChain msgs = null;
			if (object != null)
				msgs = ((InternalEObject)object).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - OverridesPackage.INSERT__OBJECT, null, msgs);
			if (newObject != null)
				msgs = ((InternalEObject)newObject).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - OverridesPackage.INSERT__OBJECT, null, msgs);
			msgs = basicSetObject(newObject, msgs);
			// Dispatches only if something was queued. When the same object is set again, the else
			// branch still sends a SET with equal old and new values.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, OverridesPackage.INSERT__OBJECT, newObject, newObject));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case OverridesPackage.INSERT__OBJECT:
				return basicSetObject(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case OverridesPackage.INSERT__OBJECT:
				return getObject();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case OverridesPackage.INSERT__OBJECT:
				setObject((EObject)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case OverridesPackage.INSERT__OBJECT:
				setObject((EObject)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Only a non-null object counts as set. eUnset routes null through setObject, so the old
	 * object is released and listeners are notified.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case OverridesPackage.INSERT__OBJECT:
				return object != null;
		}
		return super.eIsSet(featureID);
	}
}
