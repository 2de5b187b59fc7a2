/*
 * Adapts an upload's byte-count callbacks to an Eclipse IProgressMonitor. onTotalBytes must come
 * first, to begin the task and set the denominator. Each onBytesWritten call checks for
 * cancellation, advances the monitor by the byte count, and relabels the subtask only when the
 * rounded percentage changes.
 */
package com.ralnelin.ui.export;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

class UploadProgressMonitor implements ProgressListener {
    private final IProgressMonitor monitor;
    private long totalBytes;
    private long bytesSent = 0;
    /**
     * Starts at -1 so that the first write always sets a label.
     */
    private int lastPercent = -1;

    public UploadProgressMonitor(IProgressMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        // The total is cast to int for beginTask, so worked() is reported in bytes.
        this.monitor.beginTask("Uploading to MockupCloud servers", (int)totalBytes);
    }

    @Override
    public void onBytesWritten(int count) {
        if (this.monitor.isCanceled()) {
            // Cancelling aborts the upload by throwing out of the write callback.
            throw new OperationCanceledException();
        }
        this.bytesSent += count;
        // Rounded progress; for example, 512 of 2048 bytes gives 25%.
        int percent = (int)Math.round(bytesSent * 100.0 / totalBytes);
        if (lastPercent != percent) {
            this.monitor.subTask("Uploading to MockupCloud servers" +
                " (" + Integer.toString(percent) + "%)");
            lastPercent = percent;
        }
        this.monitor.worked(count);
    }
}
