/*
 * Each constant carries a lowercase token, a display message and an error flag; RENEW_REQUIRED,
 * INVALID and BLACKLISTED are the error states.
 */
package com.ralnelin.ui;

/**
 * State of the license check. The name is used as a tracking value, the message is shown to the
 * user; error states are shown in red.
 */
public enum LicenseStatus {

	VALID("valid", "License is valid", false),
	TRIAL("trial", "Trial version", false),
	RENEW_REQUIRED("renew_required", "License requires renewal", true),
	INVALID("invalid", "License is not valid", true),
	BLACKLISTED("blacklisted", "License has been revoked", true);

	private final String name;
	private final String message;
	private final boolean error;

	private LicenseStatus(String name, String message, boolean error) {
		this.name = name;
		this.message = message;
		this.error = error;
	}

	/**
	 * The lowercase token, e.g. "renew_required", which differs from Enum.name(), which gives
	 * "RENEW_REQUIRED".
	 */
	public String getName() {
		return name;
	}

	public String getMessage() {
		return message;
	}

	public boolean isError() {
		return error;
	}
}
