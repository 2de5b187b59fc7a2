/*
 * Forwards workbench part events to the screen editor. Deactivating the editor, or the palette
 * view that belongs to it, calls handleDeactivated. Activating the editor calls handleActivated,
 * either at once or, while no activation target exists yet, later through ActivateEditorRunnable
 * on the display's thread.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.ui.UIPlugin;

import org.eclipse.gef.ui.views.palette.PaletteView;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Listens to part activation/deactivation of the screen editor.
 * 
 */
class ScreenEditorPartListener implements IPartListener {
  final ScreenEditor editor;

  /**
   * Constructor
   * @param editor
   */
  ScreenEditorPartListener(ScreenEditor editor) {
    this.editor = editor;
  }

  @Override
  public void partOpened(IWorkbenchPart part) {}

  public void partDeactivated(IWorkbenchPart part) {
    // Does nothing once the plugin instance is no longer available.
    if (UIPlugin.getInstance() == null) return;
    if (part == this.editor || (part instanceof PaletteView && ScreenEditor.isEditorPaletteView(this.editor, (PaletteView) part))) {
      this.editor.handleDeactivated();
    }
  }

  public void partClosed(IWorkbenchPart part) {}

  public void partBroughtToTop(IWorkbenchPart part) {}

  public void partActivated(IWorkbenchPart part) {
    if (part == this.editor) {
      if (this.editor.getActivationTarget() != null) {
        this.editor.handleActivated();
      } else {
        // Not ready yet, retry later on the UI thread
        UIPlugin.getDisplay2().asyncExec(new ActivateEditorRunnable(this));
      }
    }
  }
}
