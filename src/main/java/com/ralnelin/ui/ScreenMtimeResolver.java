/*
 * Resolves a variable to the screen file's last-modified time, read from the java.io.File or
 * workspace IFile that ScreenVariables.findScreenFile returns.
 */
package com.ralnelin.ui;

import java.io.File;

import org.eclipse.core.resources.IFile;

final class ScreenMtimeResolver implements TextValueProvider {
  public String getValue(ExpressionEntry expression, Object context) {
    Object resource = ScreenVariables.findScreenFile(context);
    if (resource instanceof File) {
      long mtime = ((File)resource).lastModified();
      return ScreenVariables.formatTime(mtime);
    }
    else if (resource instanceof IFile) {
      long mtime = ((IFile)resource).getLocalTimeStamp();
      return ScreenVariables.formatTime(mtime);
    }
    else {
      // Any other result, including null when no screen or file location is found, yields an empty
      // string.
      return "";
    }
  }
}
