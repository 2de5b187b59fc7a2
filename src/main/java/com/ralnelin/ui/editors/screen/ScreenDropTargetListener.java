/*
 * Handles drops of palette templates onto the screen viewer. The creation command is passed
 * through ScreenUtils.wrapDetachCommand. After the drop, the part created for the new object is
 * activated.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;

/**
 * Handles drop of new elements from Palette.
 * 
 */
class ScreenDropTargetListener extends TemplateTransferDropTargetListener {
  final ScreenEditor editor;
  
  /**
   * Constructor.
   *
   * @param editor editor
   * @param viewer viewer
   */
  ScreenDropTargetListener(ScreenEditor editor, EditPartViewer viewer) {
    super(viewer);
    this.editor = editor;
  }
  
  @Override
  protected Command getCommand() {
    return ScreenUtils.wrapDetachCommand(super.getCommand());
  }
  
  @Override
  protected void handleDrop() {
    super.handleDrop();
    // The viewer is flushed first so that its edit part registry catches up with the new model
    // object before the lookup in selectDroppedPart.
    getViewer().flush();
    this.selectDroppedPart();
  }

  private void selectDroppedPart() {
    EditPartViewer viewer = getViewer();
    Object newObject = getCreateRequest().getNewObject();

    if (newObject != null && viewer != null) {
      Object editPart = viewer.getEditPartRegistry().get(newObject);

      if (editPart instanceof EditPart) {
        ScreenUtils.activatePart((EditPart) editPart);
      }
    }
  }
}
