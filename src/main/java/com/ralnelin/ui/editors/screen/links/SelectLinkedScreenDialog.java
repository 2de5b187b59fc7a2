package com.ralnelin.ui.editors.screen.links;

import com.ralnelin.ui.ResourceSelectionDialog;
import com.ralnelin.ui.ScreenContentProvider;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that allows to select a linked screen, or to request a new screen
 * through the "New Screen..." button.
 */
class SelectLinkedScreenDialog extends ResourceSelectionDialog {

    /**
     * ID of the "New Screen..." button.
     */
    public static final int NEW_SCREEN_BUTTON_ID = 1025;

    /**
     * Creates a new instance with the specified parent shell and source resource.
     * @param parentShell the parent shell
     * @param sourceFile the resource passed to the selection dialog
     */
    public SelectLinkedScreenDialog(Shell parentShell, Resource sourceFile) {
        // Only files with the ".screen" extension are listed; the initial pattern "*.*" shows all
        // of them before the user types a filter.
        super(parentShell, false, sourceFile);
        setFileExtensions(new String[] { ".screen" });
        setInitialPattern("*.*"); //$NON-NLS-1$
        setTitle("Select Linked Screen");
        setHelpContextId("com.ralnelin.ui.linking_screens");
        // In SWT label text "&&" shows a single ampersand, because a single "&" marks a mnemonic.
        setLinkMessage("Screens can also be linked using drag && drop. <a>Learn how</a>.");
        setContentProvider(new ScreenContentProvider());
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // create a "New Screen..." button
        createButton(parent, NEW_SCREEN_BUTTON_ID, "&New Screen...", false);
        // Created before the standard buttons so that "New Screen..." comes first in the button
        // bar.
        super.createButtonsForButtonBar(parent);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        if (NEW_SCREEN_BUTTON_ID == buttonId) {
            // The dialog closes with this return code and does not call super, so the selection is
            // not processed and callers of open() can tell this request apart from OK and Cancel.
            setReturnCode(NEW_SCREEN_BUTTON_ID);
            close();
        }
        else {
            super.buttonPressed(buttonId);
        }
    }
}
