package com.ralnelin.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.URIUtil;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.ui.about.ISystemSummarySection;

/**
 * Writes the contents of a bug report to a zip file.
 * 
 */
class BugReportWriter {

	/**
	 * Field copyBuffer.
	 */
	private final byte[] copyBuffer = new byte[100 * 1024]; // 100k

	/**
	 * Creates a bug report.
	 * 
	 * @param monitor
	 *            IProgressMonitor
	 * @param zipFile
	 *            File
	 */
	public void writeReport(IProgressMonitor monitor, File zipFile) {
		// A null monitor is allowed; every progress call below is guarded.
		if (monitor != null) {
			// Total work of 3 matches the three worked(1) calls that follow.
			monitor.beginTask("Creating bug report zip file", 3);
		}

		ZipOutputStream zip = null;
		// Any IOException ends the remaining steps. The zip is still closed, done() still runs,
		// and the exception does not reach the caller.
		try {
			zip = new ZipOutputStream(new FileOutputStream(zipFile));

			// First find the crash files...
			if (monitor != null) {
				monitor.subTask("Searching crash files");
			}
			addCrashFiles(zip);
			if (monitor != null) {
				monitor.worked(1);
			}

			// Now add configuration information...
			if (monitor != null) {
				monitor.subTask("Adding configuration file");
			}
			addConfigurationFile(zip);

			// Extra display diagnostics are gathered only on Linux. A failing command is logged
			// and the rest still run.
			if (ResourceManagers.isLinux()) {
				if (monitor != null) {
					monitor.subTask("Adding extra information");
				}
				// Each command becomes an entry named by joining its words without a separator,
				// for example "xrandr--query.txt".
				String[][] commandArgs = {
				                                          { "xrandr", "--query" }, { "xrdb", "-query" },
				                                          { "xdpyinfo", "-query" } };
				addCommandOutputs(commandArgs, zip);
			}
			if (monitor != null) {
				monitor.worked(1);
			}

			// Now add the logs...
			if (monitor != null) {
				monitor.subTask("Adding log file");
			}
			File logFile = BugReport.getLogFile();
			// If the main log cannot be added, the rotated logs are skipped too.
			addFile(logFile, zip);

			// Now rotated logs ...
			addRotatedLogs(logFile, zip);
			if (monitor != null) {
				monitor.worked(1);
			}

		} catch (IOException e) {
		} finally {
			IoUtils.closeQuietly(zip);
		}

		if (monitor != null) {
			monitor.done();
		}
	}

	/**
	 * Add outputs from running several commands.
	 */
	private void addCommandOutputs(String[][] commands, ZipOutputStream zip) {
		for (int i = 0; i < commands.length; i++) {
			try {
				addCommandOutput(commands[i], zip);
			} catch (IOException e) {
				// Logged as info so a missing tool does not stop the report.
				UIPlugin.logInfo("Failed to execute command: " + StringUtil.joinObjects(commands[i], " ")
				    + ", error: " + e.getMessage());
			}
		}
	}

	/**
	 * Run a command and write out the output to a new entry in the zip file.
	 * 
	 * @param commandAndArgs
	 *            e.g. ['ls','-l','/tmp']
	 * @param out
	 *            the stream to which the output will be copied
	 * @throws IOException
	 *             if there is an error reading or writing.
	 */
	private void addCommandOutput(String[] commandAndArgs, ZipOutputStream out) throws IOException {
		// The process starts before the entry opens. Only its standard output is copied in.
		Process process = new ProcessBuilder(commandAndArgs).start();

		ZipEntry entry = new ZipEntry(StringUtil.joinObjects(commandAndArgs, "") + ".txt");
		out.putNextEntry(entry);

		InputStream in = null;
		try {
			in = process.getInputStream();
			IoUtils.copyWithBuffer(in, out, copyBuffer);
		} finally {
			IoUtils.closeQuietly(in);
			// The entry is closed even when copying fails, so the next putNextEntry starts
			// cleanly.
			out.closeEntry();
		}
	}

	/**
	 * Add crash log files to the zip file.
	 * 
	 * This will add crash files that are found in these locations:
	 * <ul>
	 * <li>The installation directory</li>
	 * <li>The working directory</li>
	 * <li>The user's home directory</li>
	 * <li>The system temp directory</li>
	 * </ul>
	 * 
	 * Only crash files modified within the last 1 week will be included in the
	 * report.
	 * 
	 * @param zip
	 *            ZipOutputStream
	 * 
	 * @throws IOException
	 *             if an error occurs reading or writing.
	 */
	protected void addCrashFiles(ZipOutputStream zip) throws IOException {
	  File[] locations = {
	                            getInstallDirectory(), getWorkingDirectory(), getUserHomeDirectory(),
	                            getTempDirectory() };

	  // Each directory is scanned once. For example, if the working directory equals the home
	  // directory, its crash files are not added twice, and duplicate entry names would make
	  // ZipOutputStream throw.
	  Set checkedLocations = new HashSet();
    Calendar calendar = Calendar.getInstance();
    calendar.setLenient(true);
    // The cutoff is seven days back from now; lenient mode lets the day roll across month
    // boundaries.
    calendar.add(Calendar.DAY_OF_MONTH, -7);
    long sevenDaysAgo = calendar.getTimeInMillis();

    for (int i = 0; i < locations.length; i++) {
      File location = locations[i];

      // Null locations come from a failed install-directory lookup and are skipped.
      if (location == null || checkedLocations.contains(location))
        continue;

      if (!location.isDirectory())
        continue;

      if (!location.exists())
        continue;

      checkedLocations.add(location);

      addFilesModifiedSince(location, zip, sevenDaysAgo);
    }
	}

	private FilenameFilter crashFileFilter = new CrashFileFilter(this);

	/**
	 * Adds files in the given directory that match the last modified predicate.
	 * 
	 * @param location
	 *            The directory to search in.
	 * @param zip
	 *            Target to write to.
	 * @param lastModifiedIsAfter
	 *            Only files with a modified time greater than this will be
	 *            written.
	 * @throws IOException
	 */
	private void addFilesModifiedSince(File location, ZipOutputStream zip, long lastModifiedIsAfter) throws IOException {
	  // listFiles returns null when the directory cannot be read, which the check below handles.
	  File[] files = location.listFiles(crashFileFilter);

    if (files != null) {
      for (int j = 0; j < files.length; j++) {
        File f = files[j];

        if (!f.isFile() || !f.canRead())
          continue;

        long lastModified = f.lastModified();
        // Strictly newer than the cutoff. A file modified exactly seven days ago is left out.
        if (lastModified <= lastModifiedIsAfter)
          continue;

        writeFileEntry(f, zip);
      }
    }
	}

	/**
	 * Returns the Eclipse application's install directory.
	 * 
	 * @return The Eclipse application's install directory.
	 */
	private File getInstallDirectory() {
	  // Work out our install directory.
	  Location installLocation = Platform.getInstallLocation();
	  // Every failure to resolve the install location yields null rather than an exception.
	  if (installLocation == null)
	    return null;

	  URL url = installLocation.getURL();
	  if (url == null) {
	    return null;
	  }

	  try {
	    return URIUtil.toFile(URIUtil.toURI(url));
	  } catch (Exception e) {
	    return null;
	  }
	}

	/**
	 * Returns the working directory.
	 * 
	 * @return The working directory.
	 */
	private File getWorkingDirectory() {
		return new File(System.getProperty("user.dir"));
	}

	/**
	 * Returns the user's home directory.
	 * 
	 * @return The user's home directory.
	 */
	private File getUserHomeDirectory() {
		return new File(System.getProperty("user.home"));
	}

	/**
	 * Returns the temp directory.
	 * 
	 * @return The temp directory on the system.
	 */
	private File getTempDirectory() {
		return new File(System.getProperty("java.io.tmpdir"));
	}

	/**
	 * Adds a specific file.
	 * 
	 * @param file
	 *            File
	 * @param zip
	 *            An open target output stream.
	 * @throws IOException
	 *             if there is a problem reading or writing.
	 */
	private void addFile(File file, ZipOutputStream zip) throws IOException {
		writeFileEntry(file, zip);
	}

	/**
	 * Write file into the zip.
	 */
	private void writeFileEntry(File file, ZipOutputStream zip) throws IOException {
		// The entry keeps only the simple file name and the file's modification time.
		ZipEntry entry = new ZipEntry(file.getName());
		entry.setTime(file.lastModified());
		zip.putNextEntry(entry);

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);

			IoUtils.copyWithBuffer(fis, zip, copyBuffer);
		} finally {
			IoUtils.closeQuietly(fis);
		}
		zip.closeEntry();
	}

	/**
	 * Adds rotated logs.
	 * <p>
	 * Looks next to the log file for '.bak_0.log' up to '.bak_9.log' and adds
	 * them in order, stopping at the first one that is missing or was not
	 * modified within the last three months.
	 * </p>
	 * 
	 * @param logFile
	 * @param zip
	 * @throws IOException
	 *             if there is an error reading or writing.
	 */
	private void addRotatedLogs(File logFile, ZipOutputStream zip) throws IOException {
		File parentFile = logFile.getParentFile();

		Calendar calendar = Calendar.getInstance();
		calendar.setLenient(true);
		// Rotated logs reach three months back, a wider window than the seven days used for crash
		// files.
		calendar.add(Calendar.MONTH, -3);
		long threeMonthsAgo = calendar.getTimeInMillis();

		// Checks at most ten names, .bak_0.log to .bak_9.log, and stops at the first one missing
		// or too old. Later ones are never examined.
		for (int i = 0; i <= 9; i++) {

			String fileName = ".bak_" + i + ".log";
			File possibleRotatedLog = new File(parentFile, fileName);
			if (!possibleRotatedLog.exists()) {
				break;
			}
			if (possibleRotatedLog.lastModified() <= threeMonthsAgo) {
				break;
			}
			writeFileEntry(possibleRotatedLog, zip);
		}
	}

	/**
	 * Add a text file describing the current Eclipse configuration.
	 * 
	 * @param zip
	 *            the open stream to write the configuration to.
	 * @throws IOException
	 */
	private void addConfigurationFile(ZipOutputStream zip) throws IOException {

		ZipEntry entry = new ZipEntry("configuration.txt");
		zip.putNextEntry(entry);

		// The writer is flushed but never closed, because closing it would close the zip stream
		// too.
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(zip));

		writer.println("*** Date: " + new Date());

		writeSystemSummary(writer);

		writeMonitors(writer);

		// Flushing before closeEntry makes the buffered text land inside this entry.
		writer.flush();

		zip.closeEntry();
	}

	/**
	 * Writes a system summary.
	 * 
	 * @param writer
	 *            PrintWriter
	 */
	private void writeSystemSummary(PrintWriter writer) {
		IConfigurationElement[] sections = getSystemSummarySections();
		for (int i = 0; i < sections.length; ++i) {
			IConfigurationElement section = sections[i];

			Object config = null;
			try {
				// A section that cannot be instantiated still gets its title and a placeholder
				// line.
				config = section.createExecutableExtension("class");
			} catch (CoreException e) {
				UIPlugin.logError("could not create class attribute for extension", e);
			}

			writer.println();
			writer.println("*** " + section.getAttribute("sectionTitle"));
			if (config instanceof ISystemSummarySection) {
				((ISystemSummarySection) config).write(writer);
			} else {
				writer.println("Could not write section, see error log.");
			}
		}
	}

	/**
	 * Retrieves system summary section information.
	 * 
	 * @return An array of configuration elements including system summary
	 *         section information.
	 */
	private IConfigurationElement[] getSystemSummarySections() {
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui",
		    "systemSummarySections");
		// Sections are written in SectionComparator order, by id and then by title.
		Arrays.sort(elements, new SectionComparator(this));
		return elements;
	}

	/**
	 * Writes monitor information.
	 * 
	 * @param writer
	 *            PrintWriter
	 */
	private void writeMonitors(PrintWriter writer) {
		writer.println();
		writer.println("*** Monitors:");
		final Display display = UIPlugin.getDisplay2();
		final Monitor[][] monitorsOut = new Monitor[1][];
		final Monitor[] primaryOut = new Monitor[1];
		// Monitor queries must run on the display thread. The one-slot arrays carry the results
		// back and are read only after syncExec returns.
		display.syncExec(new MonitorQuery(this, monitorsOut, display, primaryOut));
		Monitor primary = primaryOut[0];
		Monitor[] monitors = monitorsOut[0];
		for (Monitor monitor : monitors) {
			String configInfo = "Bounds: " + monitor.getBounds() + ", Client Area: " + monitor.getClientArea()
			    + ", Primary: " + monitor.equals(primary);
			// Zoom is read reflectively by field name, and only when the SWT version is at least
			// 4880.
			if (SWT.getVersion() >= 4880) {
				configInfo += ", Zoom: " + R.getField(monitor, "zoom");
			}
			writer.println(configInfo);
		}
	}

}
