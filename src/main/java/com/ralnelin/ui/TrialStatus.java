/*
 * Reports an entitlement and the whole days of it that remain.
 */
package com.ralnelin.ui;

public interface TrialStatus {

	Entitlement getEntitlement();
	
	int getDaysRemaining();
}
