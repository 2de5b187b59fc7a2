/*
 * Chart widget whose only own attribute is its ChartType.
 */
package com.ralnelin.model;

public interface Chart extends Widget, SkinSupport {

	ChartType getChartType();
	void setChartType(ChartType value);
}
