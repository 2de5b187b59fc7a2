/*
 * Copies the selected widgets to the GEF clipboard. performAction filters the selection through
 * CopyableWidgets and stores each original widget beside its EcoreUtil copy in parallel arrays. It
 * wraps both arrays, together with the source resource, in a ClipboardContents, then updates the
 * editor's paste action so it sees the new contents.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Widget;
import com.ralnelin.ui.CopyableWidgets;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import java.util.List;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Action for copying widgets.
 */
public class CopyAction extends SelectionActionBase {

	public CopyAction(IWorkbenchPart part) {
		super(part);
		configure();
		// refresh runs right after configure, so the enabled state is correct from the moment the
		// action is created.
		refresh();
	}
	
	protected void configure() {
		setId(ActionFactory.COPY.getId());
		setActionDefinitionId("org.eclipse.ui.edit.copy");
		setToolTipText("Copy");
		setText("Copy");
		ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
		setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
		setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_COPY_DISABLED));
	}

	@Override
	protected boolean calculateEnabled() {
		if (isSelectionEmpty())
			return false;
		List editParts = getSelectedObjects();
		// Every selected object must be an edit part whose model is a widget; a single other item
		// disables copying for the whole selection.
		for (int i = 0; i < editParts.size(); i++) {
			Object obj = editParts.get(i);
			if (!(obj instanceof EditPart))
				return false;
			else if (!(((EditPart) obj).getModel() instanceof Widget))
				return false;
		}
		return true;
	}
	
	@Override
	public void performAction() {
		List editParts = CopyableWidgets.filterCopyable(getSelectedObjects());
		
		Widget[] widgets = new Widget[editParts.size()];
		Widget[] copies = new Widget[editParts.size()];
		for (int i = 0; i < editParts.size(); i++) {
			EditPart part = (EditPart) editParts.get(i);
			Widget widget = (Widget) part.getModel();
			widgets[i] = widget;
			// EcoreUtil.copy makes a deep copy, so later attribute edits on the original do not
			// reach the clipboard copy; index i of both arrays refers to the same widget.
			Widget copy = (Widget) EcoreUtil.copy(widget);
			copies[i] = copy;
		}

		Resource resource = ((Widget) ((EditPart) editParts.get(0)).getModel()).eResource();

		Clipboard clip = Clipboard.getDefault();
		clip.setContents(new ClipboardContents(resource, widgets, copies));
		
		// Let the paste action pick up the new clipboard contents
		ScreenEditor editor = (ScreenEditor) getWorkbenchPart();
		ActionRegistry actionRegistry = editor.getActionRegistry();
		// The cast assumes the editor registered a PasteAction under the standard paste id.
		PasteAction pAction = (PasteAction) actionRegistry.getAction(ActionFactory.PASTE.getId());
		pAction.update();		
	}
}
