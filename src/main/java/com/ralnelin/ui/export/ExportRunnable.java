/*
 * Exports a list of workspace files, each a screen or a storyboard, to image, PDF or HTML output
 * below one directory, under a progress monitor with one unit per file. run stores the monitor and
 * calls exportAll, which creates a hidden shell and screen viewer on the UI thread, exports each
 * file in order, and disposes the shell even on cancellation. Each file gets its own settings from
 * createExporter, optionally overlaid with shared options, and a format-specific job. Failures
 * other than cancellation are collected rather than thrown, and getStatus reports them once run
 * returns.
 */
package com.ralnelin.ui.export;

import java.lang.reflect.InvocationTargetException;
import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

public class ExportRunnable implements IRunnableWithProgress {

	private final IPath basePath;
	/**
	 * Raw list whose elements are cast to IFile when used.
	 */
	private final List files;
	private final File outputDir;
	private ExportFormat format = ExportFormat.IMAGE;
	/**
	 * Set in run and used by every export step, so the private export methods only work during
	 * run.
	 */
	private IProgressMonitor monitor;
	/**
	 * Error statuses for files that failed; a failing file does not stop the remaining ones.
	 */
	private List problems = new ArrayList(1);
	/**
	 * Optional shared settings copied onto each per-file settings object; null leaves the per-file
	 * defaults.
	 */
	private ExportSettings options;

	/**
	 * ShellCreator fills viewer and shell on the UI thread. hiddenViewer is made lazily by
	 * ViewerCreator, and only when a transparent PDF storyboard needs a link viewer.
	 */
	GraphicalViewer viewer;
	GraphicalViewer hiddenViewer;
	Shell shell;
	
	public ExportRunnable(IPath basePath, List files, File outputDir) {
		// require basePath
		if (basePath == null) {
			throw new NullPointerException();
		}
		// require files
		if (files == null) {
			throw new NullPointerException();
		}
		// require outputDir
		if (outputDir == null) {
			throw new NullPointerException();
		}
		
		this.basePath = basePath;
		this.files = files;
		this.outputDir = outputDir;
	}
	
	public void setFormat(ExportFormat format) {
		this.format = format;
	}

	public void setOptions(ExportSettings options) {
		this.options = options;
	}

	public void run(IProgressMonitor monitor) {
		// Total work equals the file count, matching the one unit each export job consumes through
		// its sub-monitor.
		String type = files.size() == 1 ? "file" : "files";
		monitor.beginTask("Exporting " + files.size() + " " + type + " to " + format.getLabel(),
			files.size());
		this.monitor = monitor;
		exportAll();
		monitor.done();
	}

	private String describeProgress(int i) {
		return i + " of " + files.size();
	}

	/**
	 * Call after run. With no problems, the MultiStatus has no children.
	 */
	public IStatus getStatus() {
		IStatus[] statuses = new IStatus[problems.size()];
		problems.toArray(statuses);
		return new MultiStatus("com.ralnelin.ui", 0, statuses, "Export problems", null);
	}

	private void exportAll() {
		ExportHelper.initFonts();

		// create hidden shell and viewer
		ResourceManagers.syncExec(new ShellCreator(this));
		
		try {
			exportEachFile();
		}
		finally {
			// Disposal sits in finally, so a cancellation or runtime error still frees the hidden
			// shell.
			ResourceManagers.syncExec(new ShellDisposer(this));
		}
	}

	private GraphicalViewer getOrCreateViewer() {
		// Created at most once; later storyboards reuse the same viewer.
		if (hiddenViewer == null) {
			ResourceManagers.syncExec(new ViewerCreator(this));
		}
		return hiddenViewer;
	}

	private void exportEachFile() {
		// export each file
		for (int i = 0; i < files.size(); i++) {
			IFile file = (IFile)files.get(i);
			// Cancellation is checked before each file, so a file already in progress finishes
			// first. The unchecked exception unwinds through exportAll's finally.
			if (monitor.isCanceled()) {
				throw new OperationCanceledException();
			}
			// Shows the 1-based position, e.g. "2 of 5" for the second of five files.
			monitor.setTaskName(describeProgress(i + 1));
			
			// export file
			exportFile(file, createExporter(file));
		}
	}
	
	private ExportSettings createExporter(IFile file) {
		// This is the mirrored output directory for the file; the settings receive its absolute
		// path together with the file's base name.
		File file2 = getOutputFile(file);
		ExportSettings settings;
		if (format == ExportFormat.PDF) {
			settings = PdfExportOptions.create(stripExtension(file.getName()), file2.getAbsolutePath());
		}
		else if (format == ExportFormat.HTML) {
			settings = ShareExportResult.forFile(stripExtension(file.getName()), file2.getAbsolutePath());
		} 
		else if (format == ExportFormat.IMAGE) {
			settings = PngExportOptions.forFile(stripExtension(file.getName()), file2.getAbsolutePath());
		}
		else {
			// Any format other than the three handled here is rejected before the file is loaded.
			throw new IllegalStateException();
		}
		if (options != null) {
			// Shared options are applied after creation, so they override the per-file defaults.
			settings.copySettingsFrom(options);
		}
		return settings;
	}

	/**
	 * Finds the output directory for the given file.
	 * 
	 * <p>The folder of the file relative to the base path is mirrored below the
	 * output directory, e.g. with base path "/project/source" and output directory
	 * "/output", a file in "/project/source/abc" is exported to "/output/abc".</p> 
	 * 
	 * @param file original file
	 * @return output directory
	 */
	private File getOutputFile(IFile file) {
		IPath path = file.getParent().getFullPath();
		int count1 = basePath.segmentCount();
		int count2 = path.segmentCount();
		// A file directly in the base folder exports straight into outputDir. Only segment counts
		// are compared, so the parent path must have at least as many segments as basePath, or the
		// array size below is negative.
		if (count1 == count2) {
			return outputDir;
		}
		String[] targetSegments = new String[count2 - count1];
		for (int i = count1; i < count2; i++) {
			targetSegments[i-count1] = path.segment(i);
		}
		return new File(outputDir, StringUtil.joinObjects(targetSegments, "/"));
	}
	
	private String stripExtension(String s) {
		// Cuts at the last dot: "a.b.png" gives "a.b", ".png" gives an empty string, and a name
		// without a dot is returned unchanged.
		int i = s.lastIndexOf('.');
		if (i == -1) {
			return s;
		}
		else {
			return s.substring(0, i);
		}
	}

	private void exportFile(IFile file, ExportSettings settings) {
		monitor.subTask("Exporting " + file.getFullPath() + " to " + settings.getOutputFile().getPath());
		ScreenLoader loader = new ScreenLoader(null);
		EObject eObject;
		try {
			eObject = loader.load(file);
			// Anything that is not a Screen is cast to Storyboard. A failed cast lands in the
			// generic catch and becomes a recorded problem.
			if (eObject instanceof Screen) {
				exportScreen((Screen)eObject, settings);
			}
			else {
				exportStoryboard((Storyboard)eObject, settings);
			}
		}
		catch (InterruptedException ex) {
			// An interruption from a job becomes cancellation and stops the whole loop.
			throw new OperationCanceledException();
		}
		catch (Exception ex) {
			// Other failures are recorded and logged, and the loop moves on to the next file.
			problems.add(new Status(IStatus.ERROR, "com.ralnelin.ui",
				"Failed to export " + file.getFullPath() + " to " + settings.getOutputFile().getPath(),
				ex));
			UIPlugin.logError(ex);
		}
		finally {
			// Resets the shared viewer's editor context after every file, whether it succeeded or
			// failed, so its state does not carry into the next export.
			ScreenEditorContext.get(viewer).reset();
		}
	}
	
	void exportScreen(Screen screen, ExportSettings settings) throws InvocationTargetException, InterruptedException {
		// An empty screen returns before any sub-monitor is created, so no progress unit is
		// consumed for it.
		if (screen.getWidgets().isEmpty()) {
			return;
		}
		ExportJob job;
		if (format == ExportFormat.PDF) {
			PdfExportBase pdfJob = PdfExportBase.create();
			pdfJob.setViewer(viewer);
			pdfJob.setTitle(ScreenUtils.getUriName((EObject) screen));
			pdfJob.setScreens(new Screen[]{screen});
			job = pdfJob;
		}
		else if (format == ExportFormat.IMAGE) {
			PngExporter pngJob = new PngExporter();
			pngJob.setViewer(viewer);
			pngJob.setScreen(screen);
			job = pngJob;
		}
		else if (format == ExportFormat.HTML) {
			HtmlExporter htmlJob = new HtmlExporter();
			htmlJob.setViewer(viewer);
			htmlJob.setName(ScreenUtils.getUriName((EObject) screen));
			htmlJob.setScreens(new Screen[]{screen});
			job = htmlJob;
		}
		else {
			throw new IllegalStateException();
		}
		job.setSettings(settings);
		// The sub-monitor takes exactly one unit of the parent's work and hides the job's subtask
		// labels.
		job.run(new SubProgressMonitor(monitor, 1, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL));
	}
	
	void exportStoryboard(Storyboard storyboard, ExportSettings settings) throws InvocationTargetException, InterruptedException {
		// A storyboard without panels is skipped the same way as an empty screen.
		if (storyboard.getPanels().isEmpty()) {
			return;
		}
		Screen[] screens = ExportHelper.getScreens(storyboard);
		ExportJob job;
		if (format == ExportFormat.PDF) {
			PdfExportBase pdfJob = PdfExportBase.create();
			pdfJob.setViewer(viewer);
			// Only transparent PDF output needs the second, lazily created story viewer.
			if (settings.isTransparent()) {
				pdfJob.setLinkViewer(getOrCreateViewer());
			}
			// The document title is the output file's name without its extension.
			pdfJob.setTitle(stripExtension(settings.getOutputFile().getName()));
			pdfJob.setStoryboard(storyboard);
			pdfJob.setScreens(screens);
			job = pdfJob;
		}
		else if (format == ExportFormat.HTML) {
			HtmlExporter htmlJob = new HtmlExporter();
			htmlJob.setViewer(viewer);
			htmlJob.setName(stripExtension(settings.getOutputFile().getName()));
			htmlJob.setScreens(screens);
			job = htmlJob;
		}
		else {
			// Storyboards have no image export. This exception is caught in exportFile and
			// recorded as a problem.
			throw new IllegalStateException();
		}
		job.setSettings(settings);
		job.run(new SubProgressMonitor(monitor, 1, SubProgressMonitor.SUPPRESS_SUBTASK_LABEL));
	}

}
