/*
 * Holds the state of a chart widget: a skin URI and a chart type, each with a default value and a
 * setter that announces the change when observers need it. The reflective methods eGet, eSet,
 * eUnset and eIsSet route this class's feature IDs to those accessors and pass every other ID on
 * to WidgetImpl. The two ID-mapping methods translate the skin feature between this class's
 * numbering and SkinSupport's, so code written against SkinSupport reaches the same field.
 */
package com.ralnelin.model.impl;

import com.ralnelin.model.Chart;
import com.ralnelin.model.ChartType;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.WidgetDescriptor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class ChartImpl extends WidgetImpl implements Chart {
	/**
	 * A null default means a new chart has no skin, and eIsSet reports the skin as set only once a
	 * non-null URI is stored.
	 */
	protected static final URI SKIN_EDEFAULT = null;
	protected URI skin = SKIN_EDEFAULT;
	protected static final ChartType CHART_TYPE_EDEFAULT = ChartType.PIE;
	protected ChartType chartType = CHART_TYPE_EDEFAULT;

	protected ChartImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.CHART;
	}

	public URI getSkin() {
		return skin;
	}

	/**
	 * The old value is read before the assignment so the notification can carry both old and new;
	 * unlike the chart type, null is stored as is.
	 */
	public void setSkin(URI newSkin) {
		URI oldSkin = skin;
		skin = newSkin;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.CHART__SKIN, oldSkin, skin));
	}

	public ChartType getChartType() {
		return chartType;
	}

	public void setChartType(ChartType newChartType) {
		ChartType oldChartType = chartType;
		// A null argument falls back to PIE, so chartType is never null; setChartType(null) and
		// eUnset both leave PIE, and eIsSet then returns false.
		chartType = newChartType == null ? CHART_TYPE_EDEFAULT : newChartType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ModelPackage.CHART__CHART_TYPE, oldChartType, chartType));
	}

	/**
	 * One static instance shared by all charts; getDescriptor returns this same object on every
	 * call.
	 */
	private static final WidgetDescriptor DESCRIPTOR = new WidgetDescriptor("Chart", false, 0, ResizeMode.BOTH_LITERAL, false, false);

	public WidgetDescriptor getDescriptor() {
		return DESCRIPTOR;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.CHART__SKIN:
				return getSkin();
			case ModelPackage.CHART__CHART_TYPE:
				return getChartType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.CHART__SKIN:
				setSkin((URI)newValue);
				return;
			case ModelPackage.CHART__CHART_TYPE:
				setChartType((ChartType)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.CHART__SKIN:
				setSkin(SKIN_EDEFAULT);
				return;
			case ModelPackage.CHART__CHART_TYPE:
				setChartType(CHART_TYPE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.CHART__SKIN:
				return SKIN_EDEFAULT == null ? skin != null : !SKIN_EDEFAULT.equals(skin);
			case ModelPackage.CHART__CHART_TYPE:
				return chartType != CHART_TYPE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Given an ID in this class, returns the matching SkinSupport ID, returns -1 for any other ID
	 * when SkinSupport is asked, and leaves other base classes to WidgetImpl.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (derivedFeatureID) {
				case ModelPackage.CHART__SKIN: return ModelPackage.SKIN_SUPPORT__SKIN;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SkinSupport.class) {
			switch (baseFeatureID) {
				case ModelPackage.SKIN_SUPPORT__SKIN: return ModelPackage.CHART__SKIN;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}
}
