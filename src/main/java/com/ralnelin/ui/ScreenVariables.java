/*
 * Defines the predefined text variables and collects them in allVariables. Each variable is an
 * ExpressionEntry that pairs a name, a description and a word list with a TextValueProvider. The
 * static helpers serve those providers. findScreen turns a GEF edit part context into its Screen,
 * and findScreenFile follows that screen's EMF resource URI to a java.io.File or a workspace
 * IFile. formatTime renders timestamps with one shared short date-time format.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.gef.EditPart;

/**
 * Predefined variables and helpers to resolve their values.
 */
public class ScreenVariables {
  private ScreenVariables() {
  }

  public static final ExpressionEntry screenNameVariable =
      new ExpressionEntry("screen-name", "Name of the screen file",
          new String[] { "screen", "file", "name" },
          new ScreenNameResolver());

  public static final ExpressionEntry screenPathVariable =
      new ExpressionEntry("screen-path", "Path of the screen file",
          new String[] { "screen", "file", "path" },
          new ScreenPathResolver());

  public static final ExpressionEntry screenMtimeVariable =
      new ExpressionEntry("screen-mtime",
          "Modification time of the screen file", new String[] { "screen",
              "mtime", "change", "time", "date", "save", "modification" },
          new ScreenMtimeResolver());

  public static final ExpressionEntry currentTimeVariable =
      new ExpressionEntry("current-time",
          "Current time during print/export", new String[] { "current",
              "time", "date" }, new CurrentTimeResolver());

  public static final ExpressionEntry pageNumberVariable =
      new ExpressionEntry("page-number",
          "Current page during print/export", new String[] { "current",
              "page", "number" }, new XCoordinateLabelProvider());

  public static final ExpressionEntry pageCountVariable =
      new ExpressionEntry("page-count",
          "Total number of pages during print/export", new String[] { "total",
              "page", "count" }, new YCoordinateLabelProvider());

  /**
   * Holds the six variables in this order: name, path, modification time, current time, page
   * number, page count.
   */
  public static final ExpressionEntry[] allVariables =
      new ExpressionEntry[] { //
          screenNameVariable, //
          screenPathVariable, //
          screenMtimeVariable, //
          currentTimeVariable, //
          pageNumberVariable, //
          pageCountVariable};

  /**
   * Only an EditPart context can yield a screen; anything else, including null, gives null.
   */
  static Screen findScreen(Object context) {
    if (context instanceof EditPart) {
      return ScreenUtils.findScreen((EditPart)context);
    }
    return null;
  }

  /**
   * Created once when the class loads and shared by every formatTime call.
   */
  private static DateFormat dateFormat = createDateFormat();

  private static DateFormat createDateFormat() {
    // Extend short year to four digits
    DateFormat format =
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    if (format instanceof SimpleDateFormat) {
      String pattern = ((SimpleDateFormat)format).toPattern();
      // A short pattern such as M/d/yy h:mm a becomes M/d/yyyy h:mm a. A pattern that already
      // contains yyyy, or a format that is not a SimpleDateFormat, is kept unchanged.
      if (pattern != null && !pattern.contains("yyyy")) {
        String extendedPattern = pattern.replace("yy", "yyyy");
        format = new SimpleDateFormat(extendedPattern);
      }
    }
    return format;
  }

  /**
   * Synchronized because the shared DateFormat keeps mutable state and is not safe for concurrent
   * use.
   */
  synchronized static String formatTime(long time) {
    return dateFormat.format(new Date(time));
  }

  /**
   * Returns null at the first missing link: no screen, no resource, no URI or no resource set.
   */
  static Object findScreenFile(Object context) {
    Screen screen = findScreen(context);
    if (screen == null) {
      return null;
    }

    Resource resource = screen.eResource();
    if (resource == null) {
      return null;
    }

    URI resourceUri = resource.getURI();
    if (resourceUri == null) {
      return null;
    }

    ResourceSet resourceSet = resource.getResourceSet();
    if (resourceSet == null) {
      return null;
    }

    URIConverter converter = resourceSet.getURIConverter();
    // Normalizing applies the resource set's URI mappings before the scheme is checked, so a
    // mapped URI can still resolve to a local file.
    URI normResourceUri = converter.normalize(resourceUri);
    if (normResourceUri.isFile()) {
      return new File(normResourceUri.toFileString());
    }
    else if (normResourceUri.isPlatform()) {
      // The decoded platform path is resolved against the workspace root, which returns an IFile
      // handle whether or not the file exists.
      String platformUri = normResourceUri.toPlatformString(true);
      return ResourcesPlugin.getWorkspace().getRoot().getFile(
          new Path(platformUri));
    }
    else {
      return null;
    }
  }
}
