/*
 * Panel implementation: stores an id, references to a screen and a storyboard, and x and y
 * coordinates. Every setter notifies listening adapters of the old and new value, and the screen
 * and story getters resolve proxies lazily. The reflective methods map StoryPackage panel feature
 * IDs onto these accessors and pass any other ID to the EMF base.
 */
package com.ralnelin.model.story.impl;

import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class PanelImpl extends MinimalEObjectImpl.Container implements Panel {
	/**
	 * The declared default id is null, but the constructor replaces it with a fresh UUID, so a new
	 * panel reports id as set, and eUnset clears it to null.
	 */
	protected static final String ID_EDEFAULT = null;
	protected String id = ID_EDEFAULT;
	/**
	 * screen and story are plain references that may hold proxies until their getters resolve
	 * them.
	 */
	protected Screen screen;
	protected Storyboard story;
	/**
	 * Integer.MIN_VALUE serves as the unset marker: eIsSet reports x as unset whenever it holds
	 * that value, even after an explicit setX(Integer.MIN_VALUE).
	 */
	protected static final int X_EDEFAULT = -2147483648;
	protected int x = X_EDEFAULT;
	protected static final int Y_EDEFAULT = -2147483648;
	protected int y = Y_EDEFAULT;

	protected PanelImpl() {
		super();
		// Each panel starts with its own id from EcoreUtil.generateUUID.
		id = EcoreUtil.generateUUID();
	}

	@Override
	protected EClass eStaticClass() {
		return StoryPackage.Literals.PANEL;
	}

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StoryPackage.PANEL__ID, oldId, id));
	}

	public Screen getScreen() {
		// Resolves only when the stored screen is a proxy, caches the result in the field, and
		// sends RESOLVE only if a different object came back.
		if (screen != null && screen.eIsProxy()) {
			InternalEObject oldScreen = (InternalEObject)screen;
			screen = (Screen)eResolveProxy(oldScreen);
			if (screen != oldScreen) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, StoryPackage.PANEL__SCREEN, oldScreen, screen));
			}
		}
		return screen;
	}

	public Screen basicGetScreen() {
		return screen;
	}

	public void setScreen(Screen newScreen) {
		Screen oldScreen = screen;
		screen = newScreen;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StoryPackage.PANEL__SCREEN, oldScreen, screen));
	}

	public Storyboard getStory() {
		if (story != null && story.eIsProxy()) {
			InternalEObject oldStory = (InternalEObject)story;
			story = (Storyboard)eResolveProxy(oldStory);
			if (story != oldStory) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, StoryPackage.PANEL__STORY, oldStory, story));
			}
		}
		return story;
	}

	/**
	 * Raw access without proxy resolution, used by eGet when resolve is false.
	 */
	public Storyboard basicGetStory() {
		return story;
	}

	public void setStory(Storyboard newStory) {
		Storyboard oldStory = story;
		story = newStory;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StoryPackage.PANEL__STORY, oldStory, story));
	}

	public int getX() {
		return x;
	}

	public void setX(int newX) {
		int oldX = x;
		x = newX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StoryPackage.PANEL__X, oldX, x));
	}

	public int getY() {
		return y;
	}

	public void setY(int newY) {
		int oldY = y;
		y = newY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, StoryPackage.PANEL__Y, oldY, y));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case StoryPackage.PANEL__ID:
				return getId();
			case StoryPackage.PANEL__SCREEN:
				if (resolve) return getScreen();
				return basicGetScreen();
			case StoryPackage.PANEL__STORY:
				if (resolve) return getStory();
				return basicGetStory();
			case StoryPackage.PANEL__X:
				return getX();
			case StoryPackage.PANEL__Y:
				return getY();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case StoryPackage.PANEL__ID:
				setId((String)newValue);
				return;
			case StoryPackage.PANEL__SCREEN:
				setScreen((Screen)newValue);
				return;
			case StoryPackage.PANEL__STORY:
				setStory((Storyboard)newValue);
				return;
			case StoryPackage.PANEL__X:
				// The value is unboxed from Integer, so null throws NullPointerException and a
				// non-Integer throws ClassCastException instead of being stored.
				setX((Integer)newValue);
				return;
			case StoryPackage.PANEL__Y:
				setY((Integer)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case StoryPackage.PANEL__ID:
				// Unsetting id writes null rather than a new UUID, and unsetting x or y writes
				// Integer.MIN_VALUE back.
				setId(ID_EDEFAULT);
				return;
			case StoryPackage.PANEL__SCREEN:
				setScreen((Screen)null);
				return;
			case StoryPackage.PANEL__STORY:
				setStory((Storyboard)null);
				return;
			case StoryPackage.PANEL__X:
				setX(X_EDEFAULT);
				return;
			case StoryPackage.PANEL__Y:
				setY(Y_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case StoryPackage.PANEL__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case StoryPackage.PANEL__SCREEN:
				return screen != null;
			case StoryPackage.PANEL__STORY:
				return story != null;
			case StoryPackage.PANEL__X:
				// An x of 0 counts as set; only Integer.MIN_VALUE counts as unset.
				return x != X_EDEFAULT;
			case StoryPackage.PANEL__Y:
				return y != Y_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}
}
