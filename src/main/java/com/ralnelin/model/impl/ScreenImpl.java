/*
 * Models a screen that holds widgets through WidgetContainerImpl plus a note, a theme, an optional
 * font and two rulers. The font and both rulers are contained objects: their setters detach the
 * old child and attach the new one through eInverseRemove/eInverseAdd. The basicSet methods gather
 * the resulting notifications in a NotificationChain, which is dispatched once both ends agree.
 * eInverseRemove is the reverse path, called when a contained child leaves; it clears the field
 * without calling back into the child. Reflective eGet/eSet/eUnset/eIsSet route by feature ID to
 * these setters.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.NoteSupport;
import com.ralnelin.model.Screen;
import com.ralnelin.model.ScreenFont;
import com.ralnelin.model.ScreenRuler;
import com.ralnelin.model.Theme;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ScreenImpl extends WidgetContainerImpl implements Screen {
	protected static final String NOTE_EDEFAULT = null;
	protected String note = NOTE_EDEFAULT;
	protected ScreenFont font;
	/**
	 * Theme defaults to Theme.DEFAULT and setTheme substitutes it for null, so theme is never
	 * null.
	 */
	protected static final Theme THEME_EDEFAULT = Theme.DEFAULT;
	protected Theme theme = THEME_EDEFAULT;
	protected ScreenRuler hRuler;
	protected ScreenRuler vRuler;

	/**
	 * Every new screen starts with a fresh horizontal and vertical ruler created through the model
	 * factory, so getHRuler and getVRuler are non-null until eUnset or a null set removes them.
	 */
	protected ScreenImpl() {
		super();
		setHRuler(ModelFactory.eINSTANCE.createScreenRuler());
		setVRuler(ModelFactory.eINSTANCE.createScreenRuler());
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCREEN;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String newNote) {
		String oldNote = note;
		note = newNote;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SCREEN__NOTE, oldNote, note));
	}

	public ScreenFont getFont() {
		return font;
	}

	/**
	 * Only assigns the field and queues a notification onto msgs, creating the chain if msgs is
	 * null; it does not touch the font's container link, so callers must already have updated the
	 * other end.
	 */
	public NotificationChain basicSetFont(ScreenFont newFont, NotificationChain msgs) {
		ScreenFont oldFont = font;
		font = newFont;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ModelPackage.SCREEN__FONT, oldFont, newFont);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setFont(ScreenFont newFont) {
		// Identity check: setting the same font again skips the detach and attach work and only
		// sends a notification with equal old and new values.
		if (newFont != font) {
			NotificationChain msgs = null;
			// The offset from EOPPOSITE_FEATURE_BASE marks a containment with no opposite feature;
			// this call clears the old font's container link.
			if (font != null)
				msgs = ((InternalEObject)font).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ModelPackage.SCREEN__FONT, null, msgs);
			// Attaching makes this screen the font's container, removing the font from any
			// previous container first.
			if (newFont != null)
				msgs = ((InternalEObject)newFont).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ModelPackage.SCREEN__FONT, null, msgs);
			msgs = basicSetFont(newFont, msgs);
			// Dispatching after basicSetFont means listeners on the screen and on the fonts see
			// the change only once every field is consistent.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SCREEN__FONT, newFont, newFont));
	}

	public Theme getTheme() {
		return theme;
	}

	public void setTheme(Theme newTheme) {
		Theme oldTheme = theme;
		theme = newTheme == null ? THEME_EDEFAULT : newTheme;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SCREEN__THEME, oldTheme, theme));
	}

	public ScreenRuler getHRuler() {
		return hRuler;
	}

	public NotificationChain basicSetHRuler(ScreenRuler newHRuler, NotificationChain msgs) {
		ScreenRuler oldHRuler = hRuler;
		hRuler = newHRuler;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ModelPackage.SCREEN__HRULER, oldHRuler, newHRuler);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setHRuler(ScreenRuler newHRuler) {
		// Same pattern as setFont: e.g. replacing the initial ruler with another detaches the
		// initial one, attaches the new one and fires both ends' notifications together.
		if (newHRuler != hRuler) {
			NotificationChain msgs = null;
			if (hRuler != null)
				msgs = ((InternalEObject)hRuler).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ModelPackage.SCREEN__HRULER, null, msgs);
			if (newHRuler != null)
				msgs = ((InternalEObject)newHRuler).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ModelPackage.SCREEN__HRULER, null, msgs);
			msgs = basicSetHRuler(newHRuler, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SCREEN__HRULER, newHRuler, newHRuler));
	}

	public ScreenRuler getVRuler() {
		return vRuler;
	}

	public NotificationChain basicSetVRuler(ScreenRuler newVRuler, NotificationChain msgs) {
		ScreenRuler oldVRuler = vRuler;
		vRuler = newVRuler;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ModelPackage.SCREEN__VRULER, oldVRuler, newVRuler);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setVRuler(ScreenRuler newVRuler) {
		if (newVRuler != vRuler) {
			NotificationChain msgs = null;
			if (vRuler != null)
				msgs = ((InternalEObject)vRuler).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ModelPackage.SCREEN__VRULER, null, msgs);
			if (newVRuler != null)
				msgs = ((InternalEObject)newVRuler).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ModelPackage.SCREEN__VRULER, null, msgs);
			msgs = basicSetVRuler(newVRuler, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.SCREEN__VRULER, newVRuler, newVRuler));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Reached when a contained font or ruler is detached from elsewhere; only this side's
		// field is cleared, because the child has already updated its own end.
		switch (featureID) {
			case ModelPackage.SCREEN__FONT:
				return basicSetFont(null, msgs);
			case ModelPackage.SCREEN__HRULER:
				return basicSetHRuler(null, msgs);
			case ModelPackage.SCREEN__VRULER:
				return basicSetVRuler(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.SCREEN__NOTE:
				return getNote();
			case ModelPackage.SCREEN__FONT:
				return getFont();
			case ModelPackage.SCREEN__THEME:
				return getTheme();
			case ModelPackage.SCREEN__HRULER:
				return getHRuler();
			case ModelPackage.SCREEN__VRULER:
				return getVRuler();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.SCREEN__NOTE:
				setNote((String)newValue);
				return;
			case ModelPackage.SCREEN__FONT:
				setFont((ScreenFont)newValue);
				return;
			case ModelPackage.SCREEN__THEME:
				setTheme((Theme)newValue);
				return;
			case ModelPackage.SCREEN__HRULER:
				setHRuler((ScreenRuler)newValue);
				return;
			case ModelPackage.SCREEN__VRULER:
				setVRuler((ScreenRuler)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.SCREEN__NOTE:
				setNote(NOTE_EDEFAULT);
				return;
			case ModelPackage.SCREEN__FONT:
				setFont((ScreenFont)null);
				return;
			case ModelPackage.SCREEN__THEME:
				setTheme(THEME_EDEFAULT);
				return;
			case ModelPackage.SCREEN__HRULER:
				// Unsetting a ruler leaves the field null, so after eUnset(SCREEN__HRULER)
				// getHRuler returns null rather than a fresh ruler.
				setHRuler((ScreenRuler)null);
				return;
			case ModelPackage.SCREEN__VRULER:
				setVRuler((ScreenRuler)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.SCREEN__NOTE:
				return NOTE_EDEFAULT == null ? note != null : !NOTE_EDEFAULT.equals(note);
			case ModelPackage.SCREEN__FONT:
				return font != null;
			case ModelPackage.SCREEN__THEME:
				return theme != THEME_EDEFAULT;
			// Font and rulers count as set whenever present, so a freshly constructed screen
			// already reports both rulers as set.
			case ModelPackage.SCREEN__HRULER:
				return hRuler != null;
			case ModelPackage.SCREEN__VRULER:
				return vRuler != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps the note feature to its NoteSupport ID and back, letting code that only knows
		// NoteSupport read and write the note; other interfaces fall back to WidgetContainerImpl.
		if (baseClass == NoteSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.SCREEN__NOTE: return ModelPackage.NOTE_SUPPORT__NOTE;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == NoteSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.NOTE_SUPPORT__NOTE: return ModelPackage.SCREEN__NOTE;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
