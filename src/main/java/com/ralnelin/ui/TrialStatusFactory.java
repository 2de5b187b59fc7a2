/*
 * Wraps a TrialInfo in DefaultTrialStatus; any other entitlement, including null, raises
 * IllegalArgumentException.
 */
package com.ralnelin.ui;

public class TrialStatusFactory {

	private TrialStatusFactory() {}

	public static TrialStatus create(Entitlement entitlement) {
		if (entitlement instanceof TrialInfo) {
			return new DefaultTrialStatus((TrialInfo)entitlement);
		}
		else
			throw new IllegalArgumentException();
	}
}
