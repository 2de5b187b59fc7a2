/*
 * Restricts a directory listing to file names that wholly match the shared crash-file pattern, for
 * the crash-file search in BugReportWriter.
 */
package com.ralnelin.ui;

import java.io.File;
import java.io.FilenameFilter;

class CrashFileFilter implements FilenameFilter {

  /**
   * Field reportWriter.
   */
  final BugReportWriter reportWriter;

  CrashFileFilter(BugReportWriter writer) {
    this.reportWriter = writer;
  }

  /**
   * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
   */
  @Override
  public boolean accept(File dir, String name) {
    // Null names are refused, since matcher cannot take null.
    if (name == null)
      return false;

    return BugReport.crashFilePattern.matcher(name).matches();
  }
}
