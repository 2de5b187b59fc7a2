/*
 * Resource picker limited to .svg files and opened relative to a given EMF resource, with a help
 * topic and a hint about drag and drop.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.ResourceSelectionDialog;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.swt.widgets.Shell;

class SvgFileDialog extends ResourceSelectionDialog {

  public SvgFileDialog(Shell shell, Resource resource) {
    super(shell, false, resource);
    setFileExtensions(new String[] { ".svg" });
    setInitialPattern("*.*");
    setTitle("Select SVG Image");
    setHelpContextId("com.ralnelin.ui.working_with_screens/working_with_svg_images");
    // The doubled ampersand shows as a single literal ampersand in SWT text.
    setLinkMessage("Images can also be added using drag && drop. <a>Learn how</a>.");
  }

}
