/*
 * Switches the screen editor to GestureMarqueeTool through SetToolAction, and uses the marquee ID
 * as both the action id and the command id.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.GestureMarqueeTool;
import com.ralnelin.ui.editors.screen.ScreenEditor;

public class MarqueeToolAction extends SetToolAction {

	public static final String ID = "com.ralnelin.ui.marqueeTool";

	public MarqueeToolAction(ScreenEditor editor) {
		super(editor, GestureMarqueeTool.class);
		setId(ID);
		setActionDefinitionId(ID);
		setText("Marquee Tool");
	}

}
