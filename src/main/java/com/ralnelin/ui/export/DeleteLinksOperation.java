/*
 * Deletes a batch of upload links from the server as a progress-monitored runnable. run delegates
 * to deleteLinks and wraps any IOException in the InvocationTargetException that
 * IRunnableWithProgress allows, while a cancel request ends the loop with
 * OperationCanceledException. Each link removed, or already gone, is appended to a list that the
 * caller reads through getDeletedLinks after the run, even when the run stopped early.
 */
package com.ralnelin.ui.export;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.operation.IRunnableWithProgress;

class DeleteLinksOperation implements IRunnableWithProgress {
    private final UploadLink[] links;
    /**
     * Filled in link order, so after a failure on a later link it still holds every link handled
     * before it.
     */
    private final List deletedLinks;
    private final StoryUploader client = new StoryUploader();

    public DeleteLinksOperation(UploadLink[] links) {
        this.links = links;
        this.deletedLinks = new ArrayList(links.length);
    }

    public List getDeletedLinks() {
        return deletedLinks;
    }

    public void run(IProgressMonitor monitor) throws InvocationTargetException {
        try {
            deleteLinks(monitor);
        } catch (IOException ex) {
            throw new InvocationTargetException(ex);
        }
    }

    private void deleteLinks(IProgressMonitor monitor) throws IOException {
        // One work unit for validating the client plus one per link; three links give four units.
        monitor.beginTask("Deleting links from RalneLin servers", links.length + 1);

        // validate client
        monitor.subTask("Connecting");
        client.validate();
        monitor.worked(1);

        // delete links, treating already missing ones (404) as deleted
        for (int i = 0; i < links.length; i++) {
            checkCanceled(monitor);
            UploadLink link = links[i];
            monitor.subTask("(" + (i + 1) + " of " + links.length + ") Deleting " +
                    link);
            try {
                client.delete(new UploadResult(link.getSlug(), link.getSecret(),
                        link.getUrl()));
            } catch (ApiException ex) {
                // A 404 means the link is already absent on the server, so it still counts as
                // deleted; any other status aborts the remaining links.
                if (ex.getStatusCode() != 404)
                    throw ex;
            }
            deletedLinks.add(link);
            monitor.worked(1);
        }
        monitor.done();
    }

    protected void checkCanceled(IProgressMonitor monitor) {
        if (monitor != null) {
            if (monitor.isCanceled())
                throw new OperationCanceledException();
        }
    }
}
