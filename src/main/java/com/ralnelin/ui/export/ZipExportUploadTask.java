/*
 * Exports screens into a temporary zip and uploads it through StoryUploader. The zip holds PNG
 * images per screen at each resolution plus story.js, which describes titles, sizes, link hotspots
 * and notes. doExport sets the order: check the connection, write the zip via writeAtomically and
 * ZipStreamWriter (which calls back into writeZip), upload, then finish the monitor and delete the
 * temp file in a finally block. On success it records the link in the source file's upload
 * history. uploadFile sets uploadResult, and getBaseUrl and reportUpload read it.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.CoordinateList;
import com.ralnelin.ui.JsonObject;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.TemplateException;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.swt.SWT;

public class ZipExportUploadTask extends AbstractScreenExportPage {
    private static final int[] resolutions = { 1, 2 };

    private static final int percentScale = 100;
    /**
     * In writeZip, each resolution's sub-monitor takes percentScale * res ticks, and one progress
     * step is percentScale scaled by sum(resolutions).
     */
    private static final int ticksPerStep = percentScale * sum(resolutions);

    private final StoryUploader uploader = new StoryUploader();
    private IFile sourceFile;
    /**
     * Null until an upload succeeds, and getBaseUrl returns null until then.
     */
    private UploadResult uploadResult;
    /**
     * Optional ids for the pages, by screen index; see pageId for the fallback.
     */
    private String[] pageIds;

    public void setSourceFile(IFile sourceFile) {
        this.sourceFile = sourceFile;
    }

    public void setPageIds(String[] pageIds) {
        this.pageIds = pageIds;
    }

    @Override
    public URL getBaseUrl() {
        return (uploadResult != null) ? uploadResult.getUrl() : null;
    }

    public UploadResult getUploadResult() {
        return uploadResult;
    }

    @Override
    protected void doExport() {
        // Without settings the export does nothing, and the monitor is not started.
        if (settings == null)
            return;
        if (monitor != null) {
            String s = "Exporting and uploading " + create();
            // One step covers the connection check, then one step per screen for the export and
            // another per screen for the upload; 3 screens give 7 steps.
            monitor.beginTask(s, (1 + 2 * screens.length) * ticksPerStep);
        }
        try {
            // The server is checked before anything is exported, so an unreachable server fails
            // before any images are rendered.
            checkConnection();
        } catch(ExportException e) {
            throw uploadFailure(e);
        } catch(IOException e) {
            throw uploadFailure(e);
        }
        File file = null;
        try {
            try {
                // ExportException passes through unchanged; other I/O failures are wrapped with an
                // export-specific message.
                file = exportToTempFile();
            } catch(ExportException e) {
                throw e;
            } catch(IOException e) {
                throw new ExportException("Failed to export " + create() + " for upload", e);
            }
            try {
                uploadFile(file);
            } catch(ExportException e) {
                throw uploadFailure(e);
            } catch(IOException e) {
                throw uploadFailure(e);
            }
        } finally {
            // Runs on success and on failure alike, so the monitor is always finished and the
            // temporary zip is removed.
            if (monitor != null)
                monitor.done();
            if (file != null)
                file.delete();
        }
        // Reached only when the export and the upload both succeed.
        reportUpload();
    }

    private void reportUpload() {
        // History is recorded only when a source file was set and the upload returned a result.
        if (sourceFile == null || uploadResult == null)
            return;
        UploadHistory history = new UploadHistory(sourceFile);
        history.addLink(new UploadLink(
            uploadResult.getSlug(), uploadResult.getSecret(),
            uploadResult.getUrl(), getSettings2().password));
    }

    /**
     * Builds the exception without throwing it; callers throw what it returns.
     */
    private ExportException uploadFailure(Exception e) {
        return new ExportException("Failed to upload " + create() + " to " +
            uploader.getServerAuthority(), e);
    }

    /**
     * Validates the uploader and then reports one full step of progress.
     */
    private void checkConnection() throws IOException {
        if (monitor != null)
            monitor.subTask("Checking connection to " + uploader.getServerAuthority());
        uploader.validate();
        if (monitor != null)
            monitor.worked(ticksPerStep);
    }

    private File exportToTempFile() throws IOException {
        // writeAtomically (from the base class) is given a ZipStreamWriter, which calls writeZip
        // with the stream.
        File file = File.createTempFile("export", ".zip");
        writeAtomically(file, new ZipStreamWriter(this));
        return file;
    }

    /**
     * Package-private so that ZipStreamWriter can call it.
     */
    void writeZip(OutputStream stream) throws IOException {
        ZipOutputStream zipStream = new ZipOutputStream(stream);
        JsonObject s = new JsonObject();

        s.put("title", name);
        CoordinateList pages = new CoordinateList();
        ScreenEditorContext.get(viewer).setSelectionTool(new ScreenLinkProvider(screens));
        ScreenEditorContext.get(viewer).setHandleTool(new WidgetNoteFigureFactory());
        s.put("highlightLinks", settings.isHighlightLinks());
        s.put("comments", getSettings2().commentsEnabled);

        // The resolutions list leaves out the base scale, so {1, 2} is written as [2].
        if (resolutions.length > 0) {
            CoordinateList resList = new CoordinateList();
            for (int z = 0; z < resolutions.length; z++) {
                if (resolutions[z] == 1)
                    continue;
                resList.add(resolutions[z]);
            }
            s.put("resolutions", resList);
        }

        try {
            for (int i = 0; i < screens.length; i++) {
                // Checked once per screen, so cancelling stops the export between screens.
                checkCancelled();
                Screen screen = screens[i];
                String title = ScreenUtils.getNameOrDefault(screen, "");
                if (monitor != null) {
                    monitor.subTask("(" + (i+1) + " of " + screens.length + ") " +
                        "Exporting " + title);
                }
                PngExporter exporter = new PngExporter();
                exporter.setScreen(screen);
                exporter.setViewer(viewer);
                exporter.setResolution(screens.length);
                exporter.setScale(i + 1);

                JsonObject page = new JsonObject();
                page.put("title", title);
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < resolutions.length; j++) {
                    int res = resolutions[j];
                    sb.setLength(0);
                    sb.append(i + 1);
                    if (res > 1)
                        sb.append('@').append(res).append('x');
                    sb.append(".png");
                    String imageName = sb.toString();
                    String propName = (res == 1) ? "image" : ("image" + res + 'x');
                    page.put(propName, imageName);
                    // Each image goes straight into the zip stream as its own entry, which is
                    // closed after the exporter has run.
                    zipStream.putNextEntry(new ZipEntry(imageName));
                    PngExportOptions options = PngExportOptions.forStream(zipStream);
                    options.setExportAll(settings.isExportAll());
                    options.setTransparent2(true);
                    options.setScale(res);
                    exporter.setSettings(options);
                    if (monitor != null) {
                        // Each resolution's sub-monitor takes percentScale * res ticks, so higher
                        // scales weigh more in the progress.
                        exporter.run(new SubProgressMonitor(monitor, percentScale * res, 2));
                    } else {
                        exporter.run(null);
                    }
                    zipStream.closeEntry();
                }

                // The content figure's bounds give the page size and the origin for the translate
                // below.
                Rectangle rect = ExportImages.getFigureBounds(
                    ((GraphicalEditPart)viewer.getRootEditPart().getContents()).getFigure());
                page.put("width", rect.width);
                page.put("height", rect.height);

                CoordinateList hotspots = new CoordinateList();
                CoordinateList notes = new CoordinateList();
                if (!settings.isExportAll())
                    new NoteNumbering(viewer);
                // the collecting graphics depends on the default text orientation
                Graphics g = ExportHelper.getDefaultOrientation() != SWT.RIGHT_TO_LEFT
                    ? new PdfAnnotationGraphics(this, rect.width, rect.height, hotspots, notes)
                    : new HotspotWriter(this, rect.width, rect.height, hotspots, notes);
                // Shifting by the bounds' origin puts figure coordinates relative to the image's
                // top-left corner. The hotspot and note lists are given to this graphics before
                // the layers are painted into it.
                g.translate(-rect.x, -rect.y);
                ((ScalableFreeformRootEditPart)viewer.getRootEditPart()).getLayer("Link Layer").paint(g);

                page.put("links", hotspots);
                if (!settings.isExportAll()) {
                    // The screen note is added only when it is not blank, and it is expanded as a
                    // template first.
                    if (!StringUtil.isNullOrBlank(screen.getNote()))
                        page.put("note", expandTemplate(screen.getNote()));
                    ((ScalableFreeformRootEditPart)viewer.getRootEditPart()).getLayer("Note Layer").paint(g);
                    if (notes.size() > 0)
                        page.put("notes", notes);
                }

                // Every page gets an id, from pageIds or from its index.
                page.put("id", pageId(i));
                pages.add(page);
            }
            s.put("pages", pages);
            checkCancelled();
            // story.js is written after all the images, so its page list covers every entry.
            zipStream.putNextEntry(new ZipEntry("story.js"));
            String text = s.toJavaScript(1);
            Writer sw = new OutputStreamWriter(zipStream, "UTF-8");
            sw.write(text);
            // Flushed rather than closed, because closing the writer would also close the zip
            // stream before closeEntry.
            sw.flush();
            zipStream.closeEntry();
        } catch (InvocationTargetException e) {
            // Checked failures from image export or template expansion are all reported as
            // ExportException.
            throw new ExportException(e);
        } catch (InterruptedException e) {
            throw new ExportException(e);
        } catch (TemplateException e) {
            throw new ExportException(e);
        }
        zipStream.close();
    }

    /**
     * Uses the id supplied for this index when there is one; otherwise, for a missing array, an
     * out-of-range index or a null entry, it uses the index itself, so index 2 becomes "2".
     */
    private String pageId(int index) {
        String id = null;
        if (pageIds != null && index >= 0 && index < pageIds.length)
            id = pageIds[index];
        if (id == null)
            id = Integer.toString(index);
        return id;
    }

    @Override
    protected void writeTo(OutputStream stream) {}

    private void uploadFile(File file) throws IOException {
        // The upload's sub-monitor covers the remaining screens.length steps of the total.
        SubProgressMonitor subMonitor = monitor != null ?
            new SubProgressMonitor(monitor, screens.length * ticksPerStep) : null;
        try {
            checkCancelled();
            ShareExportResult s = getSettings2();
            UploadResult previous = null;
            // When settings carry an earlier share link, its slug, secret and URL are passed to
            // the uploader as the previous result.
            if (s.shareLink != null) {
                previous = new UploadResult(s.shareLink.getSlug(), s.shareLink.getSecret(),
                    s.shareLink.getUrl());
            }
            uploadResult = uploader.upload(file, s.password, previous,
                subMonitor != null ? new UploadProgressMonitor(subMonitor) : null);
        } finally {
            if (subMonitor != null)
                subMonitor.done();
        }
    }

    private ShareExportResult getSettings2() {
        // The cast throws ClassCastException unless the settings are a ShareExportResult.
        return (ShareExportResult)settings;
    }
}
