/*
 * Parses each edit of the position and size fields into the section's working values; text that
 * does not parse leaves the previous value in place. Width and height go through parseSize, so
 * empty text becomes -1. refreshControls detaches this listener while it fills the fields.
 */
package com.ralnelin.ui;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PositionSizeModifyListener implements ModifyListener {
	final PositionSizeSection	owner;

	PositionSizeModifyListener(PositionSizeSection section) {
		owner = section;
	}

	public void modifyText(ModifyEvent e)	{
		if( e.widget == owner.xText )	{
			try	{
				owner.x= Integer.parseInt( owner.xText.getText() );
			}
			catch( NumberFormatException ex ) {
			}
		}
		else if( e.widget == owner.yText )	{
			try	{
				owner.y= Integer.parseInt( owner.yText.getText() );
			}
			catch( NumberFormatException ex ) {
			}
		}
		else if( e.widget == owner.widthText )	{
			try {
				owner.width= PositionSizeSection.parseSize( owner.widthText.getText() );
			} catch( NumberFormatException ex ) {
			}
		}
		else if( e.widget == owner.heightText )	{
			try {
				owner.height= PositionSizeSection.parseSize( owner.heightText.getText() );
			} catch( NumberFormatException ex ) {
			}
		}
	}
}
