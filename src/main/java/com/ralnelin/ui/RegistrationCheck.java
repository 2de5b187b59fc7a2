/*
 * Decides from the product's license state whether saving or online sharing may go ahead, and
 * opens LicenseDialog2 with a purpose constant whenever the answer is no. The checks read
 * UIPlugin's product info on every call, so nothing is cached, and canShare builds on canSave.
 * showNag opens the status dialog only when no license dialog is already showing.
 */
package com.ralnelin.ui;

/**
 * Gates saving and online services on the license state and shows LicenseDialog2 when one is
 * refused.
 */
public final class RegistrationCheck {

	private RegistrationCheck() {
	}

	/**
	 * False, after showing why, when saving is not allowed.
	 */
	public static boolean checkAndPrompt() {
		if (canSave(UIPlugin.getInstance().getProductInfo())) {
			return true;
		}
		new LicenseDialog2(UIPlugin.getActiveShell2(), LicenseDialog2.PURPOSE_SAVE).open();
		return false;
	}

	/**
	 * False, after showing why, when online services are not allowed.
	 */
	public static boolean isRegistered() {
		if (canShare(UIPlugin.getInstance().getProductInfo())) {
			return true;
		}
		new LicenseDialog2(UIPlugin.getActiveShell2(), LicenseDialog2.PURPOSE_UPLOAD).open();
		return false;
	}

	public static void showNag() {
		if (!LicenseDialog2.isAnyDialogOpen()) {
			new LicenseDialog2(UIPlugin.getActiveShell2(), LicenseDialog2.PURPOSE_STATUS).open();
		}
	}

	/**
	 * Saving is allowed during the trial and with a valid license; an expired trial and a
	 * license that needs renewal or is not valid refuse it.
	 */
	static boolean canSave(DocumentContext license) {
		LicenseStatus status = license.getStatus();
		if (status == LicenseStatus.TRIAL) {
			return !license.isTrialExpired();
		}
		return status == LicenseStatus.VALID;
	}

	/**
	 * As saving, and a license also needs maintenance that has not ended.
	 */
	static boolean canShare(DocumentContext license) {
		if (!canSave(license)) {
			return false;
		}
		// A trial skips the maintenance test; for example, a valid license with 0 maintenance days
		// left can still save but cannot share.
		return license.getStatus() == LicenseStatus.TRIAL || license.getMaintenanceDaysLeft() > 0;
	}
}
