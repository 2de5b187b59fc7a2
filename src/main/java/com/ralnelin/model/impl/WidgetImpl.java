/*
 * Holds the visual state shared by every widget in the model as plain EMF attributes: position,
 * requested and measured size, text, two flags, custom id and data, note and layout parameters.
 * Each setter stores the value and then, when eNotificationRequired() reports listeners, sends a
 * SET notification carrying the old and new values. No setter compares the two first, so writing
 * the same value still notifies. The reflective eGet, eSet, eUnset and eIsSet methods switch on
 * ModelPackage feature IDs and call those same accessors, so generic editors and serializers
 * behave like typed calls. Subclasses add their own features and pass any ID they don't handle
 * back here through super.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.LayoutParams;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.NoteSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/**
 * Abstract, so only subclasses such as WindowImpl are instantiated. The Container variant of
 * MinimalEObjectImpl keeps the container link that getContainer reads.
 */
public abstract class WidgetImpl extends MinimalEObjectImpl.Container implements Widget {
	/**
	 * Each *_EDEFAULT constant has three jobs: it is the field's initial value, the value eUnset
	 * writes back, and the value eIsSet compares against. Changing one constant changes all three
	 * behaviours together.
	 */
	protected static final String NOTE_EDEFAULT = null;
	protected String note = NOTE_EDEFAULT;
	protected static final int X_EDEFAULT = 0;
	protected int x = X_EDEFAULT;
	protected static final int Y_EDEFAULT = 0;
	protected int y = Y_EDEFAULT;
	/**
	 * Width and height start at -1 rather than 0, so eIsSet reports them as set for any other
	 * value. For example, setWidth(0) makes eIsSet(WIDGET__WIDTH) true, and setWidth(-1) makes it
	 * false again.
	 */
	protected static final int WIDTH_EDEFAULT = -1;
	protected int width = WIDTH_EDEFAULT;
	protected static final int HEIGHT_EDEFAULT = -1;
	protected int height = HEIGHT_EDEFAULT;
	/**
	 * Unlike width and height, the measured sizes default to 0, so here 0 counts as unset.
	 */
	protected static final int MEASURED_WIDTH_EDEFAULT = 0;
	protected int measuredWidth = MEASURED_WIDTH_EDEFAULT;
	protected static final int MEASURED_HEIGHT_EDEFAULT = 0;
	protected int measuredHeight = MEASURED_HEIGHT_EDEFAULT;
	protected static final String TEXT_EDEFAULT = null;
	protected String text = TEXT_EDEFAULT;
	protected static final boolean LOCKED_EDEFAULT = false;
	protected boolean locked = LOCKED_EDEFAULT;
	protected static final boolean ANNOTATION_EDEFAULT = false;
	protected boolean annotation = ANNOTATION_EDEFAULT;
	protected static final String CUSTOM_ID_EDEFAULT = null;
	protected String customId = CUSTOM_ID_EDEFAULT;
	protected static final String CUSTOM_DATA_EDEFAULT = null;
	protected String customData = CUSTOM_DATA_EDEFAULT;
	/**
	 * The default is the LayoutParams.NONE constant rather than null. eIsSet therefore compares
	 * with equals against NONE, and under the usual equals contract a null layoutParams counts as
	 * set.
	 */
	protected static final LayoutParams LAYOUT_PARAMS_EDEFAULT = LayoutParams.NONE;
	protected LayoutParams layoutParams = LAYOUT_PARAMS_EDEFAULT;

	protected WidgetImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.WIDGET;
	}

	public String getNote() {
		return note;
	}

	/**
	 * Every setter follows one pattern: keep the old value, assign the new one, and notify only if
	 * eNotificationRequired() is true. The old value must be captured before the assignment, or
	 * the notification would report the new value twice.
	 */
	public void setNote(String newNote) {
		String oldNote = note;
		note = newNote;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET__NOTE, oldNote, note));
	}

	public int getX() {
		return x;
	}

	/**
	 * There is no range check, so negative coordinates are stored exactly as given.
	 */
	public void setX(int newX) {
		int oldX = x;
		x = newX;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET__X, oldX, x));
	}

	public int getY() {
		return y;
	}

	public void setY(int newY) {
		int oldY = y;
		y = newY;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET__Y, oldY, y));
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int newWidth) {
		int oldWidth = width;
		width = newWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET__WIDTH, oldWidth, width));
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int newHeight) {
		int oldHeight = height;
		height = newHeight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET__HEIGHT, oldHeight, height));
	}

	public int getMeasuredWidth() {
		return measuredWidth;
	}

	public void setMeasuredWidth(int newMeasuredWidth) {
		int oldMeasuredWidth = measuredWidth;
		measuredWidth = newMeasuredWidth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET__MEASURED_WIDTH, oldMeasuredWidth, measuredWidth));
	}

	public int getMeasuredHeight() {
		return measuredHeight;
	}

	public void setMeasuredHeight(int newMeasuredHeight) {
		int oldMeasuredHeight = measuredHeight;
		measuredHeight = newMeasuredHeight;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET__MEASURED_HEIGHT, oldMeasuredHeight, measuredHeight));
	}

	public String getText() {
		return text;
	}

	public void setText(String newText) {
		String oldText = text;
		text = newText;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET__TEXT, oldText, text));
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean newLocked) {
		boolean oldLocked = locked;
		locked = newLocked;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET__LOCKED, oldLocked, locked));
	}

	public boolean isAnnotation() {
		return annotation;
	}

	public void setAnnotation(boolean newAnnotation) {
		boolean oldAnnotation = annotation;
		annotation = newAnnotation;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET__ANNOTATION, oldAnnotation, annotation));
	}

	public String getCustomId() {
		return customId;
	}

	public void setCustomId(String newCustomId) {
		String oldCustomId = customId;
		customId = newCustomId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET__CUSTOM_ID, oldCustomId, customId));
	}

	public String getCustomData() {
		return customData;
	}

	public void setCustomData(String newCustomData) {
		String oldCustomData = customData;
		customData = newCustomData;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET__CUSTOM_DATA, oldCustomData, customData));
	}

	public LayoutParams getLayoutParams() {
		return layoutParams;
	}

	public void setLayoutParams(LayoutParams newLayoutParams) {
		LayoutParams oldLayoutParams = layoutParams;
		layoutParams = newLayoutParams;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.WIDGET__LAYOUT_PARAMS, oldLayoutParams, layoutParams));
	}

	/**
	 * Returns the container only when this widget is held through the WIDGET_CONTAINER__WIDGETS
	 * containment reference. A widget that is contained through any other reference, or not
	 * contained at all, yields null, so callers must check for null.
	 */
	public WidgetContainer getContainer() {
		return eContainmentFeature() == ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS ? (WidgetContainer)eContainer() : null;
	}

	/**
	 * Maps a feature ID to its typed getter and boxes primitives on return, so x comes back as an
	 * Integer. The resolve and coreType flags are unused because none of these features is a
	 * reference, and IDs not listed go to the superclass.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.WIDGET__NOTE:
				return getNote();
			case ModelPackage.WIDGET__X:
				return getX();
			case ModelPackage.WIDGET__Y:
				return getY();
			case ModelPackage.WIDGET__WIDTH:
				return getWidth();
			case ModelPackage.WIDGET__HEIGHT:
				return getHeight();
			case ModelPackage.WIDGET__MEASURED_WIDTH:
				return getMeasuredWidth();
			case ModelPackage.WIDGET__MEASURED_HEIGHT:
				return getMeasuredHeight();
			case ModelPackage.WIDGET__TEXT:
				return getText();
			case ModelPackage.WIDGET__LOCKED:
				return isLocked();
			case ModelPackage.WIDGET__ANNOTATION:
				return isAnnotation();
			case ModelPackage.WIDGET__CUSTOM_ID:
				return getCustomId();
			case ModelPackage.WIDGET__CUSTOM_DATA:
				return getCustomData();
			case ModelPackage.WIDGET__LAYOUT_PARAMS:
				return getLayoutParams();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Casts newValue to the feature's type before calling the setter. For int and boolean features
	 * the cast also unboxes, so passing null throws NullPointerException and passing a value of
	 * the wrong type throws ClassCastException; in both cases nothing is stored.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.WIDGET__NOTE:
				setNote((String)newValue);
				return;
			case ModelPackage.WIDGET__X:
				setX((Integer)newValue);
				return;
			case ModelPackage.WIDGET__Y:
				setY((Integer)newValue);
				return;
			case ModelPackage.WIDGET__WIDTH:
				setWidth((Integer)newValue);
				return;
			case ModelPackage.WIDGET__HEIGHT:
				setHeight((Integer)newValue);
				return;
			case ModelPackage.WIDGET__MEASURED_WIDTH:
				setMeasuredWidth((Integer)newValue);
				return;
			case ModelPackage.WIDGET__MEASURED_HEIGHT:
				setMeasuredHeight((Integer)newValue);
				return;
			case ModelPackage.WIDGET__TEXT:
				setText((String)newValue);
				return;
			case ModelPackage.WIDGET__LOCKED:
				setLocked((Boolean)newValue);
				return;
			case ModelPackage.WIDGET__ANNOTATION:
				setAnnotation((Boolean)newValue);
				return;
			case ModelPackage.WIDGET__CUSTOM_ID:
				setCustomId((String)newValue);
				return;
			case ModelPackage.WIDGET__CUSTOM_DATA:
				setCustomData((String)newValue);
				return;
			case ModelPackage.WIDGET__LAYOUT_PARAMS:
				setLayoutParams((LayoutParams)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting clears no flag; it writes the default back through the setter. Listeners therefore
	 * receive an ordinary SET notification, and eIsSet returns false afterwards.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.WIDGET__NOTE:
				setNote(NOTE_EDEFAULT);
				return;
			case ModelPackage.WIDGET__X:
				setX(X_EDEFAULT);
				return;
			case ModelPackage.WIDGET__Y:
				setY(Y_EDEFAULT);
				return;
			case ModelPackage.WIDGET__WIDTH:
				setWidth(WIDTH_EDEFAULT);
				return;
			case ModelPackage.WIDGET__HEIGHT:
				setHeight(HEIGHT_EDEFAULT);
				return;
			case ModelPackage.WIDGET__MEASURED_WIDTH:
				setMeasuredWidth(MEASURED_WIDTH_EDEFAULT);
				return;
			case ModelPackage.WIDGET__MEASURED_HEIGHT:
				setMeasuredHeight(MEASURED_HEIGHT_EDEFAULT);
				return;
			case ModelPackage.WIDGET__TEXT:
				setText(TEXT_EDEFAULT);
				return;
			case ModelPackage.WIDGET__LOCKED:
				setLocked(LOCKED_EDEFAULT);
				return;
			case ModelPackage.WIDGET__ANNOTATION:
				setAnnotation(ANNOTATION_EDEFAULT);
				return;
			case ModelPackage.WIDGET__CUSTOM_ID:
				setCustomId(CUSTOM_ID_EDEFAULT);
				return;
			case ModelPackage.WIDGET__CUSTOM_DATA:
				setCustomData(CUSTOM_DATA_EDEFAULT);
				return;
			case ModelPackage.WIDGET__LAYOUT_PARAMS:
				setLayoutParams(LAYOUT_PARAMS_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Whether a feature is set is decided only by comparing it with its default, so a feature
	 * explicitly set to its default reports false. For example, setX(0) leaves eIsSet(WIDGET__X)
	 * false.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.WIDGET__NOTE:
				// NOTE_EDEFAULT is null, so this reduces to note != null; the equals branch would
				// matter only if the default changed.
				return NOTE_EDEFAULT == null ? note != null : !NOTE_EDEFAULT.equals(note);
			case ModelPackage.WIDGET__X:
				return x != X_EDEFAULT;
			case ModelPackage.WIDGET__Y:
				return y != Y_EDEFAULT;
			case ModelPackage.WIDGET__WIDTH:
				return width != WIDTH_EDEFAULT;
			case ModelPackage.WIDGET__HEIGHT:
				return height != HEIGHT_EDEFAULT;
			case ModelPackage.WIDGET__MEASURED_WIDTH:
				return measuredWidth != MEASURED_WIDTH_EDEFAULT;
			case ModelPackage.WIDGET__MEASURED_HEIGHT:
				return measuredHeight != MEASURED_HEIGHT_EDEFAULT;
			case ModelPackage.WIDGET__TEXT:
				return TEXT_EDEFAULT == null ? text != null : !TEXT_EDEFAULT.equals(text);
			case ModelPackage.WIDGET__LOCKED:
				return locked != LOCKED_EDEFAULT;
			case ModelPackage.WIDGET__ANNOTATION:
				return annotation != ANNOTATION_EDEFAULT;
			case ModelPackage.WIDGET__CUSTOM_ID:
				return CUSTOM_ID_EDEFAULT == null ? customId != null : !CUSTOM_ID_EDEFAULT.equals(customId);
			case ModelPackage.WIDGET__CUSTOM_DATA:
				return CUSTOM_DATA_EDEFAULT == null ? customData != null : !CUSTOM_DATA_EDEFAULT.equals(customData);
			case ModelPackage.WIDGET__LAYOUT_PARAMS:
				return LAYOUT_PARAMS_EDEFAULT == null ? layoutParams != null : !LAYOUT_PARAMS_EDEFAULT.equals(layoutParams);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Translates WIDGET__NOTE into the ID the NoteSupport interface uses, so code written against
	 * NoteSupport can address the note attribute. Any other ID asked about relative to NoteSupport
	 * yields -1, and other base classes are handled by the superclass.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == NoteSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.WIDGET__NOTE: return ModelPackage.NOTE_SUPPORT__NOTE;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Reverses eBaseStructuralFeatureID by turning NoteSupport's note ID back into WIDGET__NOTE.
	 * The two switches must list the same pairs.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == NoteSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.NOTE_SUPPORT__NOTE: return ModelPackage.WIDGET__NOTE;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
