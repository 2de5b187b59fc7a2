/*
 * Checks RegistrationCheck.canSave and canShare against contexts from DocumentContextTest.context.
 * Saving is allowed at 29 days and sharing at one day, and both are refused at 31 days. The days
 * go in as the first argument, with HOUR and null as the others.
 */
package com.ralnelin.ui;

import static com.ralnelin.ui.DocumentContextTest.DAY;
import static com.ralnelin.ui.DocumentContextTest.HOUR;
import static com.ralnelin.ui.DocumentContextTest.context;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegistrationCheckTest {

	@Test
	public void saveIsAllowedInsideTheTrial() {
		assertTrue(RegistrationCheck.canSave(context(29 * DAY, HOUR, null)));
	}

	@Test
	public void saveIsRefusedAfterTheTrial() {
		assertFalse(RegistrationCheck.canSave(context(31 * DAY, HOUR, null)));
	}

	@Test
	public void sharingIsAllowedInsideTheTrialAndRefusedAfter() {
		assertTrue(RegistrationCheck.canShare(context(DAY, HOUR, null)));
		assertFalse(RegistrationCheck.canShare(context(31 * DAY, HOUR, null)));
	}
}
