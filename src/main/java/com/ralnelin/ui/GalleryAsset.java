/*
 * Wraps a URL and its decoded query parameters. It derives the file name, the base name and the
 * minimum version lazily, caching them in fields on first use. It classifies the asset by
 * extension: zip, and zip whose base name begins or ends with "icons". parse is the only way to
 * create an instance.
 */
package com.ralnelin.ui;

import com.ralnelin.model.VersionDesc;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A URL referencing an asset in the mockups gallery.
 */
public class GalleryAsset {
   
   private final URL url; // full URL
   /**
    * Keys and values are URL-decoded Strings built by parseQuery; the map is never null.
    */
   private final Map params;
   private String fileName;
   private String baseName;
   private VersionDesc minVersion;
   
   private GalleryAsset(URL url, Map params) {
      this.url = url;
      this.params = params;
   }

   public String getCategory() {
      // A missing or blank category parameter yields null.
      return StringUtil.blankToNull((String) params.get("category"));
   }

   public VersionDesc getMinVersion() {
      // A null result (missing or unparseable parameter) is not cached, so each call parses again.
      if (minVersion == null) {
         minVersion = parseMinVersion();
      }
      return minVersion;
   }
   
   private VersionDesc parseMinVersion() {
      String s = (String) params.get("minVersion");
      if (s == null) {
         return null;
      }
      try {
         // An unparseable value is treated like a missing one and gives null.
         return VersionDesc.parseVersion(s);
      } catch (IllegalArgumentException e) {
         // invalid value, skip it
         return null;
      }
   }
   
   public URL getUrl() {
      return url;
   }
   
   public String getBaseName() {
      if (baseName == null) {
         baseName = computeBaseName();
      }
      return baseName;
   }

   public boolean isIconsAsset() {
      if (!isZip()) {
         return false;
      }
      // base name starting or ending with icons?
      String s = getBaseName().toLowerCase();
      // For example "material-icons.zip" and "Icons-Set.zip" both qualify, because the test runs
      // on the lower-cased base name.
      return s.startsWith("icons") || s.endsWith("icons");
   }

   public boolean isZip() {
      return getFileName().endsWith(".zip");
   }
   
   /**
    * Strips only the last extension: "kit.v2.zip" gives "kit.v2"; a name without a dot is returned
    * whole.
    */
   private String computeBaseName() {
      String s = getFileName();
      
      int i = s.lastIndexOf('.');
      if (i != -1) {
         s = s.substring(0, i);
      }
      return s;
   }

   public String getFileName() {
      if (fileName == null) {
         fileName = extractFileName(url);
      }
      return fileName;
   }
   
   /**
    * Takes the path segment after the last slash; a path ending in "/" gives an empty name.
    */
   private static String extractFileName(URL url) {
      String path = url.getPath();
      int i = path.lastIndexOf('/');
      if (i != -1) {
         path = path.substring(i + 1);
      }
      return path;
   }
   
   /**
    * A null string returns null rather than throwing; a malformed escape in the query surfaces as
    * MalformedURLException with the original as cause.
    */
   public static GalleryAsset parse(String urlString) throws UnsupportedEncodingException, MalformedURLException {
      if (urlString == null) {
         return null;
      }
      URL url = new URL(urlString);
      Map map;
      try {
         map = parseQuery(url.getQuery());
      } catch (IllegalArgumentException e) {
         throw (MalformedURLException) new MalformedURLException(e.getMessage()).initCause(e);
      }
      return new GalleryAsset(url, map);
   }

   /**
    * Each pair is split on "=": "a=b=c" keeps only "b", "flag" maps to "", and a repeated key
    * keeps its last value.
    */
   private static Map parseQuery(String query) throws UnsupportedEncodingException {
      Map map = new HashMap();
      if (query == null) {
         return map;
      }
      String[] pairs = query.split("&");
      for (String pair : pairs) {
         String[] subPair = pair.split("=");
         String key = URLDecoder.decode(subPair[0], "UTF-8");
         String value = "";
         if (subPair.length > 1) {
            value = URLDecoder.decode(subPair[1], "UTF-8");
         }
         map.put(key, value);
      }
      return map;
   }

}
