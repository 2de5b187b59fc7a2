/*
 * Configures the shared resource picker for choosing a component's .screen file, starting from the
 * current resource.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.ResourceSelectionDialog;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.swt.widgets.Shell;

class ScreenFileDialog extends ResourceSelectionDialog
{
  public ScreenFileDialog( Shell shell, Resource currentResource)
  {
    super( shell, false, currentResource);
    setFileExtensions( new String[] { ".screen"});
    setInitialPattern( "*.*"); // show any/all files
    setTitle( "Select Component Screen");
    setHelpContextId( "com.ralnelin.ui.working_with_screens/working_with_components");
    // "&&" is SWT's escape for a literal ampersand, and the <a> text becomes the clickable link.
    setLinkMessage( "Components can also be added using drag && drop from Project Explorer. <a>Learn how</a>.");
  }
}
