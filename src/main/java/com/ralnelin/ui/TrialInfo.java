/*
 * Entitlement describing a trial through its start date and its length in days.
 */
package com.ralnelin.ui;

import java.util.Date;

public interface TrialInfo extends Entitlement {
	
	int getTrialDays();

	Date getStartDate();

	void setStartDate(long startDate);
	
	Long getStoredTime();
	
}
