/*
 * Opens the mockups gallery through MockupsGalleryOpener and wraps any exception in an
 * ExecutionException, so failures come out as the handler's declared checked exception; returns
 * null on success.
 */
package com.ralnelin.ui.actions;

import com.ralnelin.ui.MockupsGalleryOpener;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class MockupsGalleryActionHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        try {
            MockupsGalleryOpener opener = new MockupsGalleryOpener();
            opener.open();
        } catch (Exception e) {
            throw new ExecutionException("Failed to execute", e);
        }
        return null;
    }

}
