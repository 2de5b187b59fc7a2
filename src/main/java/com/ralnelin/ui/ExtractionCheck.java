package com.ralnelin.ui;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * Once the evaluation period is over, checks once per version and product
 * whether the running plugin is signed and fails with an exception if not.
 */
public final class ExtractionCheck {

	private ExtractionCheck() {
	}

	public static final void check() {
		UIPlugin plugin = UIPlugin.getInstance();

		// only runs after 31 days since installation or of usage time
		long dayMillis = 86400000L;
		int trialDays = 31;
		// Either 31 days since install or 31 days of accumulated usage time triggers the check.
		// dayMillis is a long, so the product cannot overflow.
		if (plugin.getDaysSinceInstall() >= trialDays
				|| plugin.getUsageTime() >= trialDays * dayMillis) {
			IEclipsePreferences preferences = 
			    InstanceScope.INSTANCE.getNode("com.ralnelin.ui");
			String key = "extracted";
			String value = preferences.get(key, "");
			String version = plugin.getVersion();
			String product = plugin.getProductInfo().getProduct().getName();
			String current = StringUtil.nullToEmpty(version) + '.' + product;
			// A null version skips the check. The marker is stored only when the signature check
			// passes, because the throw skips the put, so an unsigned plugin is checked again on
			// every call.
			if (version != null && !current.equals(value)) {
				if (!JarSignatureChecker.isSigned()) {
					try {
						// monitor is never assigned, so this throws
						monitor.notify();
					} catch (RuntimeException e) {
						StackTraceTrimmer.trimTop(e, 1);
						throw e;
					}
				}
				preferences.put(key, current);
			}
		}
	}

	private static Object monitor;

}
