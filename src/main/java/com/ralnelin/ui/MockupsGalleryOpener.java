/*
 * Opens the mockups gallery. Depending on platform checks, it opens a help page, forces the
 * internal browser for one open, or uses the embedded workbench browser. The gallery URL carries
 * version and tracking parameters. After opening, it reaches into the browser's private fields to
 * attach a single GalleryLocationListener that intercepts asset links.
 */
package com.ralnelin.ui;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

public class MockupsGalleryOpener {
   
   private static final String browserPreferenceNode = 
         "org.eclipse.ui.browser";
   private static final String browserChoiceKey = 
         "browser-choice";

   /**
    * Base address, overridable with the "com.ralnelin.ui.gallery" system property.
    */
   private static final String galleryUrl = System.getProperty(
         "com.ralnelin.ui.gallery", "https://mockups.example");
  
   /**
    * When set, buildGalleryUrl appends the icons fragment to the gallery address.
    */
   private boolean openIconsSection;
   
   /**
    * Tells that the icons section should be opened.
    */
   public void enableIconsSection() {
      this.openIconsSection = true;
   }
   
   public void open() {
      // On detected WebKit support, a help page opens instead of the gallery.
      if (WebKitSupport.isSupported()) {
         String url = "https://mockups.example/support/faq/how-to-manually-install-assets-from-mockups-gallery.html";
         ResourceManagers.openUrl(url);
      }
      else if (SWT.getVersion() >= 4948) {
         openInInternalBrowser();
         
      } else {
         openInEmbeddedBrowser();
      }
   }
   
   // Opens in embedded browser support (Eclipse)
   private void openInEmbeddedBrowser() {
      try {
         IWebBrowser browser = PlatformUI.getWorkbench().getBrowserSupport().createBrowser(
            36, "mockupsGallery", 
            "Mockups Gallery", "Mockups Gallery");
         browser.openURL(new URL(buildGalleryUrl()));
         // The listener is attached after the URL is opened; if the reflective lookup fails, the
         // gallery still shows but links are not intercepted.
         installLocationListener(browser);
      } catch (Throwable e) {
         // Rethrows the original throwable unwrapped, so checked exceptions escape this method's
         // undeclared signature.
         throw sneakyThrow(e);
      }
   }
   
   // Opens with the internal browser temporarily selected in the preferences
   private void openInInternalBrowser() {
      // Reads the browser choice from instance scope, falls back to default scope, sets it to 0
      // for the open, and writes the earlier value back in finally, even if opening throws.
      int previousChoice = 0;
      
      IEclipsePreferences instanceScope = InstanceScope.INSTANCE.getNode(browserPreferenceNode);
      if (instanceScope != null) {
         previousChoice = instanceScope.getInt(browserChoiceKey, -1);
      }
      if (previousChoice == -1) {
         IEclipsePreferences defaultScope = DefaultScope.INSTANCE.getNode(browserPreferenceNode);
         previousChoice = defaultScope.getInt(browserChoiceKey, -1);
      }
      
      // internal browser use
      if (previousChoice != 0) {
         instanceScope.putInt(browserChoiceKey, 0);
      }
      
      try {
         openInEmbeddedBrowser();
      } finally {
         if (previousChoice != 0) {
            // revert to previous choice
            instanceScope.putInt(browserChoiceKey, previousChoice);
         }
         
      }
   }
   
   /**
    * Result shape: base +
    * "/mockups/?integrated=true&version=V&utm_source=studio&utm_medium=gallery&utm_campaign=NAME",
    * plus "#stencils-icons" when requested; version is left out when null, and utm_source is
    * "plugin" outside product builds.
    */
   private String buildGalleryUrl() throws UnsupportedEncodingException {
      UIPlugin plugin = UIPlugin.getInstance();
      
      String s = galleryUrl + "/mockups/";
      
      List list = new ArrayList();
      list.add(encodeParam("integrated", "true"));
      String version = plugin.getVersion();
      if (version != null) {
         list.add(encodeParam("version", version));
      }
      list.add(encodeParam("utm_source", UIPlugin.isProductBuild() ? "studio" : "plugin"));
      list.add(encodeParam("utm_medium", "gallery"));
      list.add(encodeParam("utm_campaign", plugin.getProductInfo().getProduct().getName()));
      s += "?" + StringUtil.joinObjects(list.toArray(), "&");

      if (openIconsSection) {
         s += "#stencils-icons";
      }

      return s;
   }
   
   private static String encodeParam(String name, String value) throws UnsupportedEncodingException {
      // Form encoding turns spaces into "+" and escapes "&" and "=", so values cannot break the
      // query.
      return name + '=' + URLEncoder.encode(value, "UTF-8");
   }
   
   /**
    * Follows the private fields part, webBrowser and browser by reflection; any null or any
    * throwable returns false.
    */
   private boolean installLocationListener(IWebBrowser browser) {
      try {
         IWorkbenchPart part = (IWorkbenchPart) R.getField(browser, "part");
         if (part == null) {
            return false;
         }
         final Object webBrowser = R.getField(part, "webBrowser");
         if (webBrowser == null) {
            return false;
         }
         final Browser swtBrowser = (Browser) R.getField(webBrowser, "browser");
         if (swtBrowser == null) {
            return false;
         }

         // avoid adding several listeners
         String listenerId = GalleryLocationListener.class.getName();
         // The listener is stored on the SWT browser under the class name, so repeated opens on
         // the same browser reuse it instead of stacking listeners.
         GalleryLocationListener listener = (GalleryLocationListener) swtBrowser.getData(listenerId);
         if (listener == null) {
            listener = new GalleryLocationListener();
            swtBrowser.setData(listenerId, listener);
            swtBrowser.addLocationListener(listener);
         }
         return true;
      } catch (Throwable e) {
         return false;
      }
   }

   // rethrows any throwable, checked ones included, without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Never returns normally; the RuntimeException return type only lets callers write "throw
      // sneakyThrow(e)".
      throw (T) thrown;
   }

}
