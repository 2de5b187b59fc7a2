/*
 * Lets the user pick an image file for one Image model object and stores it as the image's source.
 * It then refreshes the image, with both steps run as one command on the viewer's command stack.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Image;
import com.ralnelin.model.ModelPackage;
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

/**
 * Action to change an Image.
 */
public class ChangeImageAction extends SafeRunAction {

	private final EditPartViewer viewer;
	private final Image image;

	
	public ChangeImageAction(EditPartViewer viewer, Image image) {
		this.viewer = viewer;
		this.image = image;
	}

	
	@Override
	protected void runAction() {
		// The image's own resource is handed to the dialog as its base resource.
		Resource baseResource = this.image.eResource();
		ImageSelectionDialog dialog = new ImageSelectionDialog(UIPlugin.getActiveShell2(), baseResource);
		
		// open file selection dialog
		if (dialog.open() != IDialogConstants.OK_ID)
			return;

		// get selected resources
		Object[] result = dialog.getResult();
		// A cancelled dialog or an empty selection leaves the model unchanged.
		if (result == null || result.length == 0)
			return;

		// set image src 
		URI src = ResourceUris.toUri((IFile) result[0]);
		Command setSrcCommand = new SetValueCommand(this.image, ModelPackage.Literals.IMAGE__SRC, src);

		// The update command is built from the image itself and chained after the source change,
		// so it runs second and one undo reverts both.
		Command updateCommand = CommandChains.createUpdateCommand(this.image);

		// execute chained commands
		Command command = setSrcCommand.chain(updateCommand);
		command.setLabel("Change Image");
		// Executing on the viewer's edit domain stack makes the change undoable with the editor's
		// other edits.
		this.viewer.getEditDomain().getCommandStack().execute(command);
	}

}
