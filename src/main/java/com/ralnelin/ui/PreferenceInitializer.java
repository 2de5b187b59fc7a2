/*
 * Registers default values for this plug-in's preferences in the default scope, covering grid,
 * rulers, font and presentation settings. The default theme depends on the timestamp from
 * UIPlugin.readInstallTimestamp: earlier than a fixed cutoff gives 'clean', while later or zero
 * gives 'sketch'.
 */
package com.ralnelin.ui;

import java.util.Calendar;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

public class PreferenceInitializer extends AbstractPreferenceInitializer implements PreferenceKeys {

	public PreferenceInitializer() {
	}

	public void initializeDefaultPreferences() {
		IEclipsePreferences store = DefaultScope.INSTANCE.getNode("com.ralnelin.ui");
		store.putBoolean("showGrid", false);
		store.putBoolean("snapToGrid", true);
		store.putBoolean("showRulers", true);
		store.putBoolean("snapToGuides", true);
		store.putBoolean("snapToGeometry", true);
		store.putInt("gridSize", 8);
		store.putBoolean("showAnnotations", true);
		store.put("fontName", "");
		store.putInt("fontSize", 0);
		store.putBoolean("fontBold", false);
		store.putBoolean("fontItalic", false);
		store.putBoolean("presentationLinks", true);
		store.putBoolean("presentationHideAnnotations", false);
		String defaultTheme = isBeforeCutoffDate() ? "clean" : "sketch";
		store.put("theme", defaultTheme);
	}
	
	private boolean isBeforeCutoffDate() {
      long usageTime = UIPlugin.getInstance().readInstallTimestamp();
      // A zero timestamp is treated as after the cutoff, so the theme becomes 'sketch'.
      if (usageTime == 0) {
    	  return false;
      }
      Calendar date = Calendar.getInstance();
      // set changes only the year, month and day, so the cutoff keeps the current time of day and
      // millisecond.
      date.set(2011, 2, 15); // month counts from zero.
      return (usageTime < date.getTimeInMillis());
    }

}
