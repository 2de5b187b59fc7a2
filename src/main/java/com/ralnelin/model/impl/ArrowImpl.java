/*
 * Arrow widget model object holding a direction and two boolean flags, each starting at a default
 * it returns to on unset. Typed setters change a field and notify listeners. The reflective eGet,
 * eSet, eUnset and eIsSet switch on feature IDs to reach those same accessors, and pass any other
 * ID up to WidgetImpl.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Arrow;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Position;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ArrowImpl extends WidgetImpl implements Arrow {
	/**
	 * Direction starts at BOTTOM, and setDirection also falls back to it when given null, so the
	 * field is never null.
	 */
	protected static final Position DIRECTION_EDEFAULT = Position.BOTTOM;
	protected Position direction = DIRECTION_EDEFAULT;
	protected static final boolean LEFT_EDEFAULT = false;
	protected boolean left = LEFT_EDEFAULT;
	/**
	 * Unlike left, right defaults to true, so eIsSet reports it only after it has been switched
	 * off.
	 */
	protected static final boolean RIGHT_EDEFAULT = true;
	protected boolean right = RIGHT_EDEFAULT;

	protected ArrowImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.ARROW;
	}

	public Position getDirection() {
		return direction;
	}

	/**
	 * The old value is captured before the assignment so the notification carries both values. The
	 * event object is built only when listeners want it, and it is sent even if the value did not
	 * change.
	 */
	public void setDirection(Position newDirection) {
		Position oldDirection = direction;
		direction = newDirection == null ? DIRECTION_EDEFAULT : newDirection;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ARROW__DIRECTION, oldDirection, direction));
	}

	public boolean isLeft() {
		return left;
	}

	public void setLeft(boolean newLeft) {
		boolean oldLeft = left;
		left = newLeft;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ARROW__LEFT, oldLeft, left));
	}

	public boolean isRight() {
		return right;
	}

	public void setRight(boolean newRight) {
		boolean oldRight = right;
		right = newRight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.ARROW__RIGHT, oldRight, right));
	}

	/**
	 * One descriptor instance is shared by every arrow, and getDescriptor always returns that
	 * instance.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Arrow", true, 1, ResizeMode.BOTH_LITERAL, true, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.ARROW__DIRECTION:
				return getDirection();
			case ModelPackage.ARROW__LEFT:
				return isLeft();
			case ModelPackage.ARROW__RIGHT:
				return isRight();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.ARROW__DIRECTION:
				setDirection((Position)newValue);
				return;
			case ModelPackage.ARROW__LEFT:
				setLeft((Boolean)newValue);
				return;
			case ModelPackage.ARROW__RIGHT:
				setRight((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.ARROW__DIRECTION:
				setDirection(DIRECTION_EDEFAULT);
				return;
			case ModelPackage.ARROW__LEFT:
				setLeft(LEFT_EDEFAULT);
				return;
			case ModelPackage.ARROW__RIGHT:
				setRight(RIGHT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set only when it differs from its default. For example,
	 * setDirection(null) leaves BOTTOM and this returns false, while setRight(false) makes it
	 * return true.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.ARROW__DIRECTION:
				return direction != DIRECTION_EDEFAULT;
			case ModelPackage.ARROW__LEFT:
				return left != LEFT_EDEFAULT;
			case ModelPackage.ARROW__RIGHT:
				return right != RIGHT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}
}
