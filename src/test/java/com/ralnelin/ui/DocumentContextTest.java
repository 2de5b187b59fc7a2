/*
 * Tests the trial countdown and key checks of DocumentContext through an anonymous subclass that
 * answers the three package-private accessors from fixed values. The constructor gets null. Each
 * test picks how long ago the install was, how much usage is stored and which key text is stored,
 * then reads days left, expiry, status, trial message and license data.
 */
package com.ralnelin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Trial days and key rejection, with the install time, usage time and stored key the platform
 * would supply given here.
 */
public class DocumentContextTest {

	/**
	 * Millisecond units for building the elapsed and usage times.
	 */
	static final long HOUR = 60 * 60 * 1000L;
	static final long DAY = 24 * HOUR;

	/**
	 * A context whose install time lies the given time before now, with the given usage time and
	 * stored key.
	 */
	static DocumentContext context(final long sinceInstall, final long usage, final String key) {
		// The install time is fixed against the clock once, at creation. Tests keep their offsets
		// off whole-day edges, so the few milliseconds that pass before the context reads its own
		// clock cannot change the day count.
		final long installTime = System.currentTimeMillis() - sinceInstall;
		return new DocumentContext(null) {
			long installTime() {
				return installTime;
			}

			long usageTime() {
				return usage;
			}

			String readKey() {
				return key;
			}
		};
	}

	@Test
	public void freshInstallRunsTheThirtyDayTrial() {
		DocumentContext license = context(10 * DAY + HOUR, HOUR, null);
		assertEquals(LicenseStatus.TRIAL, license.getStatus());
		// 10 days and an hour since install leaves 20 of the 30 trial days.
		assertEquals(20, license.getTrialDaysLeft());
		assertFalse(license.isTrialExpired());
		assertTrue(license.isTrial());
		assertEquals("RalneLin trial expires in 20 days", license.getTrialMessage());
	}

	@Test
	public void lastDayOfTheTrialIsStillInside() {
		// 29.5 days elapsed still counts as one day left and not expired.
		DocumentContext license = context(29 * DAY + 12 * HOUR, HOUR, null);
		assertEquals(1, license.getTrialDaysLeft());
		assertFalse(license.isTrialExpired());
	}

	@Test
	public void trialEndsThirtyDaysAfterInstall() {
		// Just past 30 days gives 0 days left and expired, while isTrial stays true because there
		// is no key.
		DocumentContext license = context(30 * DAY + 2 * HOUR, HOUR, null);
		assertEquals(0, license.getTrialDaysLeft());
		assertTrue(license.isTrialExpired());
		assertTrue(license.isTrial());
		assertEquals("RalneLin trial has expired", license.getTrialMessage());
	}

	@Test
	public void usageTimeLongerThanSinceInstallEndsTheTrial() {
		// the clock was set back: 5 days since install, but 31 days of use are stored
		DocumentContext license = context(5 * DAY, 31 * DAY, null);
		// Stored usage of 31 days outweighs the 5 days the clock shows since install, so the trial
		// counts as expired.
		assertTrue(license.isTrialExpired());
	}

	@Test
	public void unsignedKeyIsRejected() {
		String key = "name=Somebody\nlicenseType=Single User\nexpiryDate=01/01/2099\n";
		DocumentContext license = context(DAY, HOUR, key);
		// The key has no signature field, so parseKey returns null and the context stays a trial
		// with empty license data.
		assertNull(license.parseKey(key));
		assertNull(license.getDocument());
		assertEquals(LicenseStatus.TRIAL, license.getStatus());
		assertTrue(license.isTrial());
		assertTrue(license.getLicenseData().isEmpty());
	}

	@Test
	public void tamperedKeyIsRejected() {
		String key = "name=Somebody\nlicenseType=Single User\nexpiryDate=01/01/2099\nsignature=MCwCFFx1aW1hZ2luZWRzaWduYXR1cmUCFB6fAKE=\n";
		// 40 days since install makes the trial expired, and a signature that does not verify
		// leaves the document null and key features off.
		DocumentContext license = context(40 * DAY, HOUR, key);
		assertNull(license.getDocument());
		assertEquals(LicenseStatus.TRIAL, license.getStatus());
		assertTrue(license.isTrialExpired());
		assertFalse(license.isKeyEnabled());
	}

	@Test
	public void keyWithUnknownFieldIsRejected() {
		// A field name outside the ones the key format uses makes parseKey return null.
		assertNull(context(DAY, HOUR, null).parseKey("owner=Somebody\nsignature=AAAA\n"));
	}
}
