package com.ralnelin.ui;

import java.io.InputStreamReader;

import org.eclipse.swt.SWT;
import org.osgi.framework.Version;

/**
 * Utility to provide support for WebKit on Linux.
 */
public class WebKitSupport {
   
   /**
    * Null until the first isSupported call, then holds the detected result.
    */
   private static Boolean supported;
   
   private WebKitSupport() {
   }
   
   /**
    * Tells if the SWT browser uses WebKitGtk 1.9 or newer with an older SWT version. The result is cached.
    */
   public static boolean isSupported() {
      if (supported == null) {
         supported = detectSupport();
      }
      return supported;
   }
   
   private static boolean detectSupport() {
      if (!ResourceManagers.isLinux()) {
         return false;
      }
      // a Mozilla default browser type rules out WebKit
      if (!usesDefaultBrowserType()) {
         return false;
      }
      return hasRequiredWebKit();
   }

   private static boolean usesDefaultBrowserType() {
      String type = System.getProperty("org.eclipse.swt.browser.DefaultType");
      return type == null || !type.equalsIgnoreCase("mozilla");
   }
   
   // checks that we have LibWebKitGtk >= 1.9, only for SWT versions below 4326
   private static boolean hasRequiredWebKit() {
      if (SWT.getVersion() >= 4326) {
         return false;
      }
      try {
         // The child process sees only this PATH, so dpkg-query is resolved from these
         // directories.
         String[] env = { "PATH=/usr/bin:/bin:/usr/local/bin" };
         Process p = Runtime.getRuntime().exec("dpkg-query -W -f=${Version} libwebkitgtk-1.0-0", env);
         // A nonzero exit code counts as unsupported. Failures to start the process are logged
         // below.
         int rc = p.waitFor();
         if (rc != 0) {
            return false;
         }
         String versionString = IoUtils.readAll(new InputStreamReader(p.getInputStream()));
         // The packaging revision is dropped: "1.8.1-3ubuntu2" becomes "1.8.1", which is then
         // compared with 1.9.0.
         String[] versionParts = versionString.trim().split("-");
         Version webKitVersion = Version.parseVersion(versionParts[0]);
         return webKitVersion.compareTo(new Version(1, 9, 0)) >= 0;
      } catch (Exception e) {
         UIPlugin.logError(e);
         return false;
      }
   }
   
}
