/*
 * Runs a headless export of workspace screen and storyboard files from command-line arguments.
 * start parses and validates the arguments into the fields below, then runExport resolves the
 * source into workspace resources, builds format-specific settings in createExporter and runs an
 * ExportRunnable under ModalContext with a ProgressMonitorAdapter. Every failure goes through
 * fail, which prints and logs the message and throws UiRuntimeException; start turns that into
 * exit code 1 only during parsing. The option handlers are constructed with this instance, and the
 * static fail and printLine bridges give them and ProgressMonitorAdapter access to the private
 * methods.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Theme;
import com.ralnelin.ui.export.ExportFormat;
import com.ralnelin.ui.export.ExportRunnable;
import com.ralnelin.ui.export.ExportSettings;
import com.ralnelin.ui.export.PageOrientation;
import com.ralnelin.ui.export.PageSize2;
import com.ralnelin.ui.export.PdfExportOptions;
import com.ralnelin.ui.export.PdfFormat;
import com.ralnelin.ui.export.PngExportOptions;
import com.ralnelin.ui.export.ShareExportResult;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.operation.ModalContext;

public class ScreenExportApplication implements IApplication
{
    /**
     * Must be non-null once parsing succeeds; either a single file or a directory that
     * collectFiles searches recursively.
     */
    File sourceFile;
    /**
     * Export target directory; it may not exist yet, in which case runExport creates it with
     * mkdirs.
     */
    File destFile;
    /**
     * Defaults to PNG output; collectFiles also uses it to decide which file extensions are taken
     * from source directories.
     */
    ExportFormat format = ExportFormat.IMAGE;
    PdfFormat pdfMode;
    PageSize2 pageSize;
    PageOrientation orientation;
    boolean exportScreenflow;
    boolean highlightLinks;
    boolean hideAnnotations;
    Theme theme;
    /**
     * Used only for PNG exports; 1 matches the documented 100 percent default.
     */
    double scale = 1;

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
     */
    public Object start(IApplicationContext context)
    {
        try
        {
            // Eclipse passes the command-line arguments under the application.args key.
            parseArguments((String[]) context.getArguments().get("application.args"));
        }
        catch (UiRuntimeException cancel)
        {
            // The failure message has already been printed and logged by fail, so only the exit
            // code remains to return.
            return 1;
        }

        // Failures raised inside runExport propagate as exceptions instead of becoming an exit
        // code.
        runExport();
        return IApplication.EXIT_OK;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.equinox.app.IApplication#stop()
     */
    public void stop()
    {
    }

    private void parseArguments(String[] args)
    {
        OptionParser parser = new OptionParser();
        parser
                .setHeader("Usage:\n"
                        + "eclipsec -application com.ralnelin.ui.screenExport \\\n"
                        + "  -data WORKSPACE_DIR \\\n" + "  -noSplash \\\n"
                        + "  -source FILE \\\n" + "  -dest FILE\n" + "\n" + "Options:");

        // The -data and -noSplash arguments shown in the usage header are not registered below, so
        // unknown arguments have to be allowed.
        parser.setAllowUnknown(true);
        parser.addOption("-source FILE", "Source file or directory", new OutputFileOption(this));
        parser.addOption("-dest FILE", "Destination directory", new TempDirectoryOption(this));
        parser.addOption("-format PNG|PDF|HTML", "Export format (defaults to PNG)",
                new FormatOption(this));
        parser.addOption("-scale PERCENTS", "PNG image scale factor (defaults to 100%)",
                new ScaleOption(this));
        parser.addOption("-pdf optimize|fitpage",
                "Optimize PDF for viewing or fit a specified page size (defaults to fitpage)",
                new PdfModeOption(this));
        parser.addOption("-pageSize "
                + StringUtil.joinObjects(PageSize2.labels(), "|"),
                "PDF page size (defaults to " + PageSize2.getDefault().getLabel() + ")",
                new PageSizeOption(this));
        parser.addOption("-orientation "
                + StringUtil.joinObjects(PageOrientation.values(), "|").toLowerCase(),
                "PDF page orientation (defaults to "
                        + PageOrientation.AUTO.name().toLowerCase() + ")", new OrientationOption(this));
        // Lists every Theme constant except the first one as a choice.
        parser
                .addOption("-theme "
                        + StringUtil.joinObjects(Arrays.copyOfRange(Theme.values(), 1,
                                Theme.values().length), "|").toLowerCase(),
                        "Default theme (overrides the default theme preference)",
                        new ThemeOption(this));
        parser.addOption("-exportScreenflow", "Export screen flow in multi-page PDFs",
                new ExportScreenflowOption(this));
        parser.addOption("-highlightLinks", "Highlight links in multi-page PDFs and HTML",
                new ForceOption(this));
        parser.addOption("-hideAnnotations", "Hide annotations", new QuietOption(this));
        parser.addOption("-usage", "Show this message", new ExportRunOption(this, parser));

        try
        {
            parser.parse(args);
        }
        catch (OptionException e)
        {
            // fail always throws, so a parse error never reaches the checks below.
            fail(e.getMessage());
        }

        // The null checks come first because every later check calls methods on both files.
        if (sourceFile == null) fail("Missing source file");
        if (destFile == null) fail("Missing destination file");
        if (!sourceFile.exists()) fail("Source file not found: " + sourceFile.getPath());
        // Only a file source is checked for readability; a directory source is not.
        if (sourceFile.isFile() && !sourceFile.canRead()) fail(
                "Cannot access source file: " + sourceFile.getPath());
        // A destination that does not exist is accepted here and created later in runExport.
        if (destFile.exists() && !destFile.isDirectory()) fail(
                "Destination is not a directory: " + destFile.getPath());
        if (destFile.exists() && !destFile.canWrite()) fail(
                "Destination directory is read-only: " + destFile.getPath());
    }

    private void printLine(String s)
    {
        System.out.println(s);
    }

    /**
     * For ProgressMonitorAdapter.
     */
    static void printLine(ScreenExportApplication application, String s)
    {
        application.printLine(s);
    }

    private void runExport()
    {
        if (!destFile.exists())
        {
            if (!destFile.mkdirs()) fail("Cannot create directory: " + destFile.getPath());
        }

        List<IFile> files = new ArrayList<IFile>();
        // A file source is added whatever its extension; a directory source is filtered by
        // extension inside collectFiles.
        collectFiles(sourceFile, files);

        // sourceContainerPath gives the workspace path of the source directory, or of the parent
        // directory for a single source file.
        ExportRunnable exportRunnable = new ExportRunnable(sourceContainerPath(), files, destFile);
        exportRunnable.setFormat(format);
        exportRunnable.setOptions(createExporter());

        ProgressMonitorAdapter monitor = new ProgressMonitorAdapter(this);
        try
        {
            // Runs the export with fork set to true, so ModalContext executes it on a separate
            // thread while progress goes to the adapter.
            ModalContext.run(exportRunnable, true, monitor, UIPlugin.getDisplay2());
        }
        catch (InvocationTargetException e)
        {
            UIPlugin.logError(e);
            // Both failures are logged and rethrown unchecked, so start never returns an exit code
            // for them.
            throw new RuntimeException(e);
        }
        catch (InterruptedException e)
        {
            UIPlugin.logError(e);
            throw new RuntimeException(e);
        }

        IStatus status = exportRunnable.getStatus();
        // Only the non-OK children of a multi-status are printed; a non-OK status without children
        // prints nothing.
        if (!status.isOK())
        {
            if (status.isMultiStatus())
            {
                IStatus[] errors = status.getChildren();
                for (int i = 0; i < errors.length; i++)
                {
                    IStatus error = errors[i];
                    if (!error.isOK())
                    {
                        printLine("Error: " + error.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Builds the ExportSettings subtype that matches format, calling its factory with two nulls
     * and setting only the format-specific options here; any format other than IMAGE, PDF or HTML
     * throws IllegalStateException.
     */
    private ExportSettings createExporter()
    {
        ExportSettings exporter;
        if (format == ExportFormat.IMAGE)
        {
            PngExportOptions pngOptions = PngExportOptions.forFile(null, null);
            pngOptions.setScale(scale);
            exporter = pngOptions;
        }
        else if (format == ExportFormat.PDF)
        {
            PdfExportOptions pdfOpts = PdfExportOptions.create(null, null);
            pdfOpts.setLayout(pdfMode);
            pdfOpts.setPaperSize(pageSize);
            pdfOpts.setOrientation(orientation);
            exporter = pdfOpts;
        }
        else if (format == ExportFormat.HTML)
        {
            exporter = ShareExportResult.forFile(null, null);
        }
        else
        {
            throw new IllegalStateException();
        }

        exporter.setHighlightLinks(exportScreenflow);
        exporter.setExportAll(highlightLinks);
        exporter.setTransparent(hideAnnotations);
        exporter.setTheme(theme);
        return exporter;
    }

    /**
     * Recursively gathers workspace files; a plain file argument is added directly, and
     * workspaceFile fails rather than returning null when no unique match exists.
     */
    private void collectFiles(File file, List<IFile> files)
    {
        if (file.isFile())
        {
            IFile workspaceFile = workspaceFile(file);
            if (workspaceFile != null) files.add(workspaceFile);
        }
        else
        {
            File[] children = file.listFiles();
            for (int i = 0; i < children.length; i++)
            {
                File child = children[i];
                if (child.isDirectory())
                {
                    collectFiles(child, files);
                }
                else
                {
                    final String filename = child.getName();
                    // The && binds tighter than ||, so this reads as (.screen and
                    // format.isForScreen()) or (.story and format.isForStoryboard()).
                    if (filename.endsWith(".screen") && format.isForScreen()
                            || filename.endsWith(".story")
                                    && format.isForStoryboard())
                    {
                        IFile workspaceFile = workspaceFile(child);
                        if (workspaceFile != null) files.add(workspaceFile);
                    }
                }
            }
        }
    }

    private IPath sourceContainerPath()
    {
        if (sourceFile.isFile())
        {
            IContainer container = workspaceContainer(sourceFile.getParentFile());
            return container.getFullPath();
        }
        else
        {
            IContainer container = workspaceContainer(sourceFile);
            return container.getFullPath();
        }
    }

    /**
     * Tries getFileForLocation first and, when that returns null, falls back to
     * findFilesForLocation, which must yield exactly one match; zero or several matches call fail,
     * so index 0 is read only when the array has a single entry.
     */
    private IFile workspaceFile(File file)
    {
        Path workspacePath = new Path(file.getAbsolutePath());
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IFile workspaceFile = root.getFileForLocation(workspacePath);
        if (workspaceFile == null)
        {
            IFile[] workspaceFiles = root.findFilesForLocation(workspacePath);
            if (workspaceFiles.length == 0) fail(
                    "Cannot find workspace file for location: " + workspacePath);
            if (workspaceFiles.length > 1)
            {
                IPath[] paths = new IPath[workspaceFiles.length];
                for (int i = 0; i < paths.length; i++)
                {
                    paths[i] = workspaceFiles[i].getFullPath();
                }
                fail("Cannot find unique workspace file for location: " + workspacePath + "; "
                        + StringUtil.joinObjects(paths, ", "));
            }
            workspaceFile = workspaceFiles[0];
        }
        return workspaceFile;
    }

    /**
     * Same two-step lookup and exactly-one rule as workspaceFile, applied to containers.
     */
    private IContainer workspaceContainer(File file)
    {
        Path workspacePath = new Path(file.getAbsolutePath());
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IContainer workspaceFile = root.getContainerForLocation(workspacePath);
        if (workspaceFile == null)
        {
            IContainer[] workspaceContainers = root.findContainersForLocation(workspacePath);
            if (workspaceContainers.length == 0) fail(
                    "Cannot find workspace directory for location: " + workspacePath);
            if (workspaceContainers.length > 1)
            {
                IPath[] paths = new IPath[workspaceContainers.length];
                for (int i = 0; i < paths.length; i++)
                {
                    paths[i] = workspaceContainers[i].getFullPath();
                }
                fail("Cannot find unique workspace directory for location: " + workspacePath + "; "
                        + StringUtil.joinObjects(paths, ", "));
            }
            workspaceFile = workspaceContainers[0];
        }
        return workspaceFile;
    }

    /**
     * Stops with UiRuntimeException without printing anything, because fail skips output for a
     * null message.
     */
    final void abort()
    {
        fail((String) null);
    }

    /**
     * For the option handlers.
     */
    static void fail(ScreenExportApplication application, String message)
    {
        application.fail(message);
    }

    /**
     * Always throws; a non-null message is prefixed, so fail("Missing source file") writes Error:
     * Missing source file to standard error and to the plugin log.
     */
    private void fail(String message)
    {
        if (message != null)
        {
            final String line = "Error: " + message;
            System.err.println(line);
            UIPlugin.logInfo(line);
        }
        throw new UiRuntimeException();
    }
}
