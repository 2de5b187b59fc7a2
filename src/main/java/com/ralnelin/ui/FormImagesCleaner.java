package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.internal.forms.widgets.FormImages;

/**
 * Removes entries of disposed images from the global cache of {@link FormImages}.
 */
class FormImagesCleaner {

   private FormImagesCleaner() {
   }

   /**
    * Cache size above which the cache is cleaned.
    */
   private static int cacheLimit = 10;

   private static boolean disabled;

   /**
    * Drops the entries whose image is disposed once the cache grows above the limit.
    * The cache map is read by reflection; on failure cleaning is disabled.
    */
   public static void trimImageCache() {
      try {
         if (disabled) {
            return;
         }

         FormImages formImages = FormImages.getInstance();
         // Locks the FormImages instance while its map is read and rewritten.
         synchronized (formImages) {
            Map map = (Map) R.getField(formImages, "descriptors");
            if (map != null && map.size() > cacheLimit) {
               List keep = new ArrayList(map.size());
               for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
                  java.util.Map.Entry entry = (java.util.Map.Entry) i.next();

                  // Keys are expected to be Images. Any other key type throws, which disables
                  // cleaning below.
                  Image image = (Image) entry.getKey();
                  if (!image.isDisposed()) {
                     keep.add(entry);
                  }
               }

               // The map is rebuilt only if something was dropped. Otherwise the limit stays, and
               // the scan repeats on each call while above it.
               if (keep.size() < map.size()) {
                  map.clear();
                  for (Iterator i = keep.iterator(); i.hasNext();) {
                     java.util.Map.Entry entry = (java.util.Map.Entry) i.next();
                     map.put(entry.getKey(), entry.getValue());
                  }
                  cacheLimit = Math.max(10, keep.size() * 2);
               }
            }
         }
      } catch (Throwable th) {
         // stop trying after the first failure
         disabled = true;
         UIPlugin.logError(th);
      }
   }

}
