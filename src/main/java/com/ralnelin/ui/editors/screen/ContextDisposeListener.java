/*
 * Dispose listener that releases a screen editor context's resources once the widget it is
 * registered on is disposed.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class ContextDisposeListener implements DisposeListener {

    final ScreenEditorContext context;

    ContextDisposeListener(final ScreenEditorContext cx) {
        this.context = cx;
    }

    @Override
    public void widgetDisposed(final DisposeEvent e) {
        this.context.disposeResources();
    }

}
