/*
 * Lets the user pick a new SVG file for an image element and applies it as one undoable command on
 * the viewer's command stack.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.SVGImage;
import com.ralnelin.ui.CommandChains;
import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.SetValueCommand;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.actions.SafeRunAction;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;

public class SvgImageChangeAction extends SafeRunAction {

  private final EditPartViewer viewer;
  private final SVGImage image;

  public SvgImageChangeAction(EditPartViewer viewer, SVGImage image) {
    this.viewer = viewer;
    this.image = image;
  }

  @Override
  protected void runAction() {
    Resource resource = image.eResource();
    SvgFileDialog fd = new SvgFileDialog(UIPlugin.getActiveShell2(), resource);
    // Cancelling, or an empty result below, leaves the image unchanged.
    if (fd.open() != IDialogConstants.OK_ID) {
      return;
    }

    Object[] result = fd.getResult();
    if (result == null || result.length == 0) {
      return;
    }

    // Only the first result is used; it must be an IFile, and it is converted to a URI for the
    // model's src attribute.
    URI path = ResourceUris.toUri((IFile) result[0]);
    Command cmd = new SetValueCommand(image,
        ModelPackage.Literals.SVG_IMAGE__SRC, path);
    // The src change is chained with the image's update command so both run and are undone
    // together as one labelled step.
    Command chain = cmd.chain(CommandChains.createUpdateCommand(image));
    chain.setLabel("Change SVG Image");
    viewer.getEditDomain().getCommandStack().execute(chain);
  }

}
