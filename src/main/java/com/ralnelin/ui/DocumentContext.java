package com.ralnelin.ui;

import java.io.StringReader;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * License state of this copy. The key is read from the instance preference "licenseKey" and counts
 * only when its signature verifies; otherwise the copy runs its trial, counted from the install and
 * usage times UIPlugin stores. Everything is computed again on each call.
 */
public class DocumentContext {

	/**
	 * Length of the trial in days; the status item shows under 31 days left and ExtractionCheck
	 * starts at 31 days.
	 */
	static final int TRIAL_DAYS = 30;

	private static final long DAY = 24 * 60 * 60 * 1000L;
	private static final String KEY_PREFERENCE = "licenseKey";

	private final UIPlugin plugin;
	private final DsaSignatureService schema;
	private final SketchCodec serializer;

	/**
	 * The key text last read and its verified document (null when it did not verify).
	 */
	private String lastKey;
	private Document2 lastDocument;

	public DocumentContext(UIPlugin plugin) {
		this.plugin = plugin;
		FeatureConfiguration fields = new FeatureConfiguration();
		fields.saveEntry(CommandBuilder.create("name").forClass(String.class).withEnabled(true));
		fields.saveEntry(CommandBuilder.create("licenseType").forClass(String.class));
		fields.saveEntry(CommandBuilder.create("maintenanceYears").forClass(Integer.class));
		fields.saveEntry(CommandBuilder.create("expiryDate").forClass(Date.class));
		fields.saveEntry(CommandBuilder.create("free").forClass(Boolean.class));
		fields.saveEntry(CommandBuilder.create("address").forClass(String.class).withEnabled(true));
		fields.saveEntry(CommandBuilder.create("email").forClass(String.class).withEnabled(true));
		fields.saveEntry(CommandBuilder.create("phone").forClass(String.class).withEnabled(true));
		// No public key is configured here, so verification fails and no key is accepted.
		this.schema = (DsaSignatureService) fields.getCertificate();
		this.serializer = schema.createFromProperties(Collections.singletonMap("format", "text"));
	}

	long installTime() {
		return plugin.readInstallTimestamp();
	}

	long usageTime() {
		return plugin.getUsageTime();
	}

	String readKey() {
		return InstanceScope.INSTANCE.getNode(UIPlugin.pluginId).get(KEY_PREFERENCE, null);
	}

	/**
	 * The document of the key text when it reads and its signature verifies, otherwise null: an
	 * unreadable key, a bad signature and a missing public key all fail closed.
	 */
	Document2 parseKey(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			Document2 document = serializer.read(new StringReader(text));
			return document.isValid() ? document : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Stores the key only when it verifies.
	 */
	boolean setKey(String text) {
		if (parseKey(text) == null) {
			return false;
		}
		IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(UIPlugin.pluginId);
		preferences.put(KEY_PREFERENCE, text.trim());
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			UIPlugin.logError(e);
		}
		return true;
	}

	/**
	 * The verified license document, or null without a valid key.
	 */
	public synchronized Document2 getDocument() {
		String key = readKey();
		if (!ObjectUtils.isEqual(key, lastKey)) {
			lastKey = key;
			lastDocument = parseKey(key);
		}
		return lastDocument;
	}

	public LicenseStatus getStatus() {
		if (getDocument() == null) {
			return LicenseStatus.TRIAL;
		}
		Date expiry = getExpiryDate();
		// this release came out after maintenance ended
		if (expiry != null && ProductInfo.findByDate(expiry) == null) {
			return LicenseStatus.RENEW_REQUIRED;
		}
		return LicenseStatus.VALID;
	}

	/**
	 * True for every state but a valid license; switches on the watermarks.
	 */
	public boolean isTrial() {
		return getStatus() != LicenseStatus.VALID;
	}

	public int getTrialDaysLeft() {
		TrialInfo trial = new TrialPeriod(TRIAL_DAYS, installTime(), usageTime(), System.currentTimeMillis());
		return TrialStatusFactory.create(trial).getDaysRemaining();
	}

	public boolean isTrialExpired() {
		return getTrialDaysLeft() == 0;
	}

	public Date getExpiryDate() {
		Document2 document = getDocument();
		return document == null ? null : (Date) document.getValueMap().getValue("expiryDate");
	}

	/**
	 * Days until maintenance ends, a started day counting as one; 0 or less once it has ended, 0
	 * without a license, and Integer.MAX_VALUE for a license without an end.
	 */
	public int getMaintenanceDaysLeft() {
		if (getDocument() == null) {
			return 0;
		}
		Date expiry = getExpiryDate();
		if (expiry == null) {
			return Integer.MAX_VALUE;
		}
		return (int) Math.floorDiv(expiry.getTime() - System.currentTimeMillis() + DAY - 1, DAY);
	}

	public String getTrialMessage() {
		int days = getTrialDaysLeft();
		return days == 0 ? "RalneLin trial has expired" : "RalneLin trial expires in " + formatDays(days);
	}

	public String getExpiryMessage() {
		return "RalneLin maintenance " + getMaintenanceText();
	}

	/**
	 * The end of maintenance without a subject, e.g. "expires in 5 days".
	 */
	public String getMaintenanceText() {
		int days = getMaintenanceDaysLeft();
		return days > 0 ? "expires in " + formatDays(days) : "has expired";
	}

	private static String formatDays(int days) {
		return days == 1 ? "1 day" : days + " days";
	}

	/**
	 * The license edition: the license type of a valid key, otherwise "Evaluation".
	 */
	public Edition getVersion() {
		Document2 document = getDocument();
		Object type = document == null ? null : document.getValueMap().getValue("licenseType");
		return new Edition(type == null ? "Evaluation" : type.toString());
	}

	public Edition getProduct() {
		return new Edition("RalneLin");
	}

	/**
	 * The values of the valid license by field name; empty without one.
	 */
	public Map getLicenseData() {
		Document2 document = getDocument();
		return document == null ? new HashMap() : new HashMap(document.getValueMap().values);
	}

	/**
	 * Whether the key may be sent to online services: only a valid license's.
	 */
	public boolean isKeyEnabled() {
		return getStatus() == LicenseStatus.VALID;
	}

	public SketchCodec getSerializer() {
		return serializer;
	}

	/**
	 * The license schema: its field definitions and signature check.
	 */
	public ResourceSource getLicenseContext() {
		return schema;
	}
}
