/*
 * Holds the trial length and a start time in ms; the start is derived in the constructor and can
 * be replaced through setStartDate.
 */
package com.ralnelin.ui;

import java.util.Date;

/**
 * The trial of an unlicensed copy. It starts at the install time, or earlier when the stored usage
 * time is longer than the time since install (a clock set back), so neither clock alone extends it.
 */
class TrialPeriod implements TrialInfo {

	private final int trialDays;
	private long startDate;
	private final Long storedTime;

	TrialPeriod(int trialDays, long installTime, long usageTime, long now) {
		this.trialDays = trialDays;
		// Example: installed 10 days ago with 15 days of stored usage, the start becomes now minus
		// 15 days.
		this.startDate = Math.min(installTime, now - usageTime);
		this.storedTime = Long.valueOf(usageTime);
	}

	public int getTrialDays() {
		return trialDays;
	}

	public Date getStartDate() {
		return new Date(startDate);
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	/**
	 * The usage time, in ms, the start was computed from.
	 */
	public Long getStoredTime() {
		return storedTime;
	}
}
