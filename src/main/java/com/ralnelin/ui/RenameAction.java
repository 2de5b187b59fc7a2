/*
 * Opens the LTK rename-resource wizard for the file behind a single selected panel's screen or
 * storyboard. calculateEnabled allows only exactly one selected edit part whose model is a Panel
 * holding a screen or a story. refresh reuses that check to set enablement and to switch the menu
 * text between screen and storyboard wording. performAction casts the selection without
 * re-checking, so it relies on that gate.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.ui.actions.SelectionActionBase;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gef.EditPart;
import org.eclipse.ltk.ui.refactoring.resource.RenameResourceWizard;
import org.eclipse.ui.IWorkbenchPart;

public class RenameAction extends SelectionActionBase {

    /**
     * Text used while the action is disabled; the ampersand marks the mnemonic letter.
     */
    private static final String defaultLabel = "&Rename...";

    public static final String actionId = "com.ralnelin.ui.rename";


    public RenameAction(IWorkbenchPart part)
    {
        super(part);
        setText(defaultLabel);
        setId(actionId);
        // Using the action id as its definition id ties the action to the command of the same id.
        setActionDefinitionId(actionId);
    }


    @Override
    protected void performAction()
    {
        Panel panel = (Panel) ((EditPart) getFirstSelected()).getModel();
        // The screen takes precedence when a panel has both a screen and a story.
        EObject screenOrStory = panel.getScreen() != null ? panel.getScreen() : panel.getStory();
        Resource resource = screenOrStory.eResource();
        IFile file = null;

        // Only platform URIs are mapped to workspace files; for any other resource, or none, file
        // stays null and the action does nothing.
        if (resource != null && resource.getURI().isPlatform()) {
            file = ResourceUris.getFile(resource);
        }

        if (file != null) {
            String label = panel.getScreen() != null ? "Rename Screen" : "Rename Storyboard";
            RenameResourceWizard wizard = new RenameResourceWizard(file);

            // If the wizard run is interrupted the exception is swallowed and nothing is renamed.
            try {
                ((DiagramEditorHost) getWorkbenchPart()).runWizard(wizard, label);
            }
            catch (InterruptedException e) {
                // ignore
            }
        }
    }


    protected boolean calculateEnabled()
    {
        if (getSelectionSize() != 1) {
            return false;
        }

        Object first = getFirstSelected();

        if (!(first instanceof EditPart)) {
            return false;
        }

        Object model = ((EditPart) first).getModel();

        if (!(model instanceof Panel)) {
            return false;
        }

        Panel panel = (Panel) model;

        // A panel with neither a screen nor a story has no file to rename.
        if (panel.getScreen() == null && panel.getStory() == null) {
            return false;
        }

        return true;
    }


    @Override
    protected void refresh()
    {
        final boolean enabled = calculateEnabled();

        setEnabled(enabled);

        if (enabled) {
            // The label follows the same screen-first rule as performAction, so the menu text
            // matches what will be renamed.
            setText(getPanelLabel());
        }
        else {
            setText(defaultLabel);
        }
    }


    private String getPanelLabel()
    {
        final Panel panel = (Panel) ((EditPart) getFirstSelected()).getModel();

        if (panel.getScreen() != null) {
            return "&Rename Screen...";
        }
        else {
            return "&Rename Storyboard...";
        }
    }

}
