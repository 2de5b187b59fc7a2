/*
 * Button listener for the image section that runs a ChangeImageAction on the editor's graphical
 * viewer for the first selected object, adapted to the model Image type.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Image;
import com.ralnelin.ui.editors.screen.actions.ChangeImageAction;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ChangeImageListener2 extends SelectionAdapter {
	final ImagePropertySection owner;

	ChangeImageListener2(ImagePropertySection owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Only the first selected object is used, and ImagePropertySection enables this button
		// only when that selection is itself an Image rather than something adapted to one.
		new ChangeImageAction(owner.getPropertiesForm().getEditor().getGraphicalViewer(),
				(Image) WidgetUtils.adapt(owner.getSelectedObjects()[0], Image.class)).run();
	}
}
