/*
 * Models a component that refers to a screen, owns an Overrides object, and derives from them an
 * instance container built by MasterInstanceBuilder. getInstance builds the instance on its first
 * call. After that, every change through setScreen or setOverrides rebuilds it and swaps it in
 * through setInstance, so listeners see the replacement. Instance and overrides are both contained
 * by this object, and that containment is kept consistent through eInverseAdd, eInverseRemove and
 * batched notification chains. The screen is a plain reference that may be a proxy, resolved when
 * read.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.Master;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.model.WidgetDescriptor;
import com.ralnelin.model.overrides.Overrides;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EContentsEList;

public class MasterImpl extends WidgetImpl implements Master {
	protected static final URI LINK_EDEFAULT = null;
	protected URI link = LINK_EDEFAULT;
	protected WidgetContainer screen;
	protected WidgetContainer instance;
	protected static final boolean DIMMED_EDEFAULT = false;
	protected boolean dimmed = DIMMED_EDEFAULT;
	protected Overrides overrides;
	/**
	 * Stays false until getInstance first runs; while it is false, rebuildInstance does nothing.
	 */
	protected boolean instanceBuilt;

	protected MasterImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.MASTER;
	}

	public URI getLink() {
		return link;
	}

	public void setLink(URI newLink) {
		URI oldLink = link;
		link = newLink;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.MASTER__LINK, oldLink, link));
	}

	public WidgetContainer getScreen() {
		// Resolves a proxy on read and keeps the resolved object in the field; a RESOLVE
		// notification is sent only when resolution returned a different object.
		if (screen != null && screen.eIsProxy()) {
			InternalEObject oldScreen = (InternalEObject)screen;
			screen = (WidgetContainer)eResolveProxy(oldScreen);
			if (screen != oldScreen) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, ModelPackage.MASTER__SCREEN, oldScreen, screen));
			}
		}
		return screen;
	}

	/**
	 * Returns the field as it is, proxy included, for callers that must not trigger resolution.
	 */
	public WidgetContainer basicGetScreen() {
		return screen;
	}

	public void setScreen(WidgetContainer newScreen) {
		WidgetContainer oldScreen = screen;
		screen = newScreen;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.MASTER__SCREEN, oldScreen, screen));
		// The rebuild runs after the SET notification, so listeners see the screen change before
		// the instance is replaced.
		rebuildInstance();
	}

	public WidgetContainer getInstance() {
		if (!instanceBuilt) {
			// The flag is raised before building, so a call back into getInstance during the build
			// returns the current field instead of starting a second build.
			instanceBuilt = true;
			instance = MasterInstanceBuilder.build(this);
			// The builder may return null, and then nothing is contained. Otherwise the new
			// container is told this master contains it under the instance feature; no SET for the
			// instance feature is fired on this first build.
			if (instance != null) {
				((InternalEObject)instance).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ModelPackage.MASTER__INSTANCE, null, null);
			}
		}
		return instance;
	}

	/**
	 * Assigns the field and adds a SET to msgs, or makes it the chain when msgs is null, without
	 * dispatching; the caller dispatches once all containment changes are done.
	 */
	public NotificationChain basicSetInstance(WidgetContainer newInstance, NotificationChain msgs) {
		WidgetContainer oldInstance = instance;
		instance = newInstance;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ModelPackage.MASTER__INSTANCE, oldInstance, newInstance);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Order matters: the old instance is detached first, then the new one is attached, and only
	 * then is the field changed and the whole chain dispatched at once. Passing the current
	 * instance instead sends a SET with equal old and new values.
	 */
	protected void setInstance(WidgetContainer newInstance) {
		if (newInstance != instance) {
			NotificationChain msgs = null;
			if (instance != null)
				msgs = ((InternalEObject)instance).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ModelPackage.MASTER__INSTANCE, null, msgs);
			if (newInstance != null)
				msgs = ((InternalEObject)newInstance).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ModelPackage.MASTER__INSTANCE, null, msgs);
			msgs = basicSetInstance(newInstance, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.MASTER__INSTANCE, newInstance, newInstance));
	}

	public boolean isDimmed() {
		return dimmed;
	}

	public void setDimmed(boolean newDimmed) {
		boolean oldDimmed = dimmed;
		dimmed = newDimmed;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.MASTER__DIMMED, oldDimmed, dimmed));
	}

	public Overrides getOverrides() {
		return overrides;
	}

	public NotificationChain basicSetOverrides(Overrides newOverrides, NotificationChain msgs) {
		Overrides oldOverrides = overrides;
		overrides = newOverrides;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, ModelPackage.MASTER__OVERRIDES, oldOverrides, newOverrides);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setOverrides(Overrides newOverrides) {
		if (newOverrides != overrides) {
			NotificationChain msgs = null;
			if (overrides != null)
				msgs = ((InternalEObject)overrides).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - ModelPackage.MASTER__OVERRIDES, null, msgs);
			if (newOverrides != null)
				msgs = ((InternalEObject)newOverrides).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - ModelPackage.MASTER__OVERRIDES, null, msgs);
			msgs = basicSetOverrides(newOverrides, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.MASTER__OVERRIDES, newOverrides, newOverrides));
		// Runs on every call, even when the same Overrides is passed again, so an already built
		// instance is always rebuilt.
		rebuildInstance();
	}

	private static final EStructuralFeature[] CONTENTS = { ModelPackage.Literals.MASTER__OVERRIDES };

	/**
	 * The instance is left out: it is derived from other content, and its copies (named groups among
	 * them) must not be found by walks over the file's contents.
	 */
	@Override
	public EList<EObject> eContents() {
		return new EContentsEList<EObject>(this, CONTENTS);
	}

	/**
	 * Before the first getInstance this does nothing; afterwards the builder runs again and its
	 * result, possibly null, replaces the old instance.
	 */
	protected void rebuildInstance() {
		if (instanceBuilt) {
			setInstance(MasterInstanceBuilder.build(this));
		}
	}

	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Component", false, 0, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Runs when the contained instance or overrides leaves this master; the field is cleared
		// and a notification is added to msgs.
		switch (featureID) {
			case ModelPackage.MASTER__INSTANCE:
				return basicSetInstance(null, msgs);
			case ModelPackage.MASTER__OVERRIDES:
				return basicSetOverrides(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.MASTER__LINK:
				return getLink();
			case ModelPackage.MASTER__SCREEN:
				if (resolve) return getScreen();
				return basicGetScreen();
			case ModelPackage.MASTER__INSTANCE:
				// Reflective reads of the instance go through getInstance and so trigger the first
				// build.
				return getInstance();
			case ModelPackage.MASTER__DIMMED:
				return isDimmed();
			case ModelPackage.MASTER__OVERRIDES:
				return getOverrides();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.MASTER__LINK:
				setLink((URI)newValue);
				return;
			case ModelPackage.MASTER__SCREEN:
				setScreen((WidgetContainer)newValue);
				return;
			case ModelPackage.MASTER__DIMMED:
				setDimmed((Boolean)newValue);
				return;
			case ModelPackage.MASTER__OVERRIDES:
				setOverrides((Overrides)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.MASTER__LINK:
				setLink(LINK_EDEFAULT);
				return;
			// Clearing the screen also rebuilds the instance if one was already built.
			case ModelPackage.MASTER__SCREEN:
				setScreen((WidgetContainer)null);
				return;
			case ModelPackage.MASTER__DIMMED:
				setDimmed(DIMMED_EDEFAULT);
				return;
			case ModelPackage.MASTER__OVERRIDES:
				setOverrides((Overrides)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.MASTER__LINK:
				return LINK_EDEFAULT == null ? link != null : !LINK_EDEFAULT.equals(link);
			case ModelPackage.MASTER__SCREEN:
				return screen != null;
			case ModelPackage.MASTER__INSTANCE:
				// Reads the field, so before the first build this reports false even when
				// getInstance would build an instance.
				return instance != null;
			case ModelPackage.MASTER__DIMMED:
				return dimmed != DIMMED_EDEFAULT;
			case ModelPackage.MASTER__OVERRIDES:
				return overrides != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == LinkSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.MASTER__LINK: return ModelPackage.LINK_SUPPORT__LINK;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == LinkSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.LINK_SUPPORT__LINK: return ModelPackage.MASTER__LINK;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
