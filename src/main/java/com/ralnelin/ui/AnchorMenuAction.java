/*
 * Toolbar drop-down button for anchoring: its menu is built by LayoutMenuCreator, while pressing
 * the button itself looks up the editor's layout-params action by id in the editor's action
 * registry and runs it.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.editors.screen.ScreenEditor;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

@SuppressWarnings("restriction")
final class AnchorMenuAction extends Action {
	final PositionSizeSection	section;

	AnchorMenuAction(PositionSizeSection section) {
		super( null, IAction.AS_DROP_DOWN_MENU );
		this.section= section;
		
		// refreshControls later replaces this tooltip with "Anchor " plus the current anchor
		// description.
		setToolTipText("Anchor...");
		ImageDescriptor imageDescriptor= section.getIconDescriptor("anchor");
		setImageDescriptor( imageDescriptor );
		setMenuCreator( new LayoutMenuCreator(section) );
	}

	public void run()	{
		ScreenEditor editor= section.getPropertiesForm().getEditor();
		IAction action= editor.getActionRegistry().getAction( "com.ralnelin.ui.layoutParams" );
		action.run();
	}
}
