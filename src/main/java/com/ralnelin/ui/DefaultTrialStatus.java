/*
 * Computes the whole days left in a trial by adding TrialInfo's trial length to its start date and
 * comparing the result with the current clock.
 */
package com.ralnelin.ui;

import java.util.Calendar;

public class DefaultTrialStatus implements TrialStatus {

	private final TrialInfo trialInfo;

	public DefaultTrialStatus(TrialInfo trialInfo) {
		this.trialInfo = trialInfo;
	}

	public int getDaysRemaining() {
		Calendar trialCal = Calendar.getInstance();
		trialCal.setTime(trialInfo.getStartDate());
		trialCal.setLenient(true);
		trialCal.add(Calendar.DAY_OF_YEAR, trialInfo.getTrialDays());

		long diff = trialCal.getTimeInMillis() - System.currentTimeMillis();
		long dayy = 24 * 60 * 60 * 1000;
		// Adding one day before dividing rounds up: a diff of 1 ms gives 1, a full day gives 2,
		// and any negative diff gives 0.
		return (int)Math.max(0, (diff + dayy) / (dayy));
	}

	public Entitlement getEntitlement() {
		return trialInfo;
	}
}
