package com.ralnelin.ui;

import java.io.File;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * Utility class for creating a bug report.
 * 
 */
public class BugReport {
  
  /**
   * Field crashFilePattern.
   */
  static Pattern crashFilePattern = Pattern.compile("hs_err_pid\\d+.log");

  /**
   * Private constructor to avoid accidental instantiation.
   */
  private BugReport() {
    // Do nothing
  }

  /**
   * Returns the log zip file.
   * 
   * @return File
   */
  public static File createLogZipFile() {
    File logFile = getLogFile();
    // Only builds the path "log.zip" beside the log file; nothing is written here.
    return new File(logFile.getParentFile(), "log.zip");
  }

  /**
   * Returns the log file handle.
   * 
   * @return File
   */
  static File getLogFile() {
    // The log location comes from the running platform, so the report sits wherever that log
    // lives.
    String logFileLoc = Platform.getLogFileLocation().toOSString();
    return new File(logFileLoc);
  }

  /**
   * Creates bug report.
   * 
   * @param monitor IProgressMonitor
   */
  public static void createBugReport(IProgressMonitor monitor) {
    // Writing through FileOutputStream replaces any earlier log.zip at that path.
    File bugReportZipFile = createLogZipFile();
    BugReportWriter writer = new BugReportWriter();
    writer.writeReport(monitor, bugReportZipFile);
  }
}
