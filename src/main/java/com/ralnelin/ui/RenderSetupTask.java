/*
 * Runnable that creates the hidden shell and screen viewer for a ScreenRenderer, stores both on
 * it, and gives the viewer's editor context the renderer's screen.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.export.ExportHelper;

class RenderSetupTask implements Runnable {
    
    final ScreenRenderer owner;

    RenderSetupTask(ScreenRenderer renderer) {
        this.owner = renderer;
    }
    
    public void run() {
        owner.shell = ExportHelper.createHiddenShell();
        owner.viewer = ExportHelper.createScreenViewer(owner.shell);
        ScreenEditorContext context = ScreenEditorContext.get(owner.viewer);
        context.markTouched();
        context.setScreen(owner.screen);
    }
}
