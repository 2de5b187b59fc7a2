/*
 * Key handling for the four position and size fields of PositionSizeSection; it is added before
 * the listener from createKeyListener, and SWT notifies listeners in the order they were added.
 * Enter with MOD2 rescales the other dimension to keep the original aspect ratio; up and down
 * arrows step the focused field, then mark the section dirty and commit.
 */
package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

class PositionSizeKeyListener implements KeyListener {
	final PositionSizeSection	owner;

	PositionSizeKeyListener(PositionSizeSection section) {
		owner = section;
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		if( e.character == '\r' ) {
			if( (e.stateMask & SWT.MOD2) != 0 ) {
				if( e.widget == owner.widthText ) {
					if( owner.width != owner.originalWidth ) {
						// Float math avoids integer truncation: an original 100x50 with width
						// changed to 150 gives height round(50*150/100) = 75.
						owner.height= Math.round( (float)owner.originalHeight*owner.width/owner.originalWidth );
					}
				}
				else if( e.widget == owner.heightText ) {
					if( owner.height != owner.originalHeight ) {
						owner.width= Math.round( (float)owner.originalWidth*owner.height/owner.originalHeight );
					}
				}
			}
		}
		else	{
			int dir= 0;
			if( e.keyCode == SWT.ARROW_UP ) {
				dir= 1;
			}
			else if( e.keyCode == SWT.ARROW_DOWN ) {
				dir= -1;
			}

			if( dir != 0 ) {
				if( (e.stateMask & SWT.MOD1) != 0 ) {
					// Step sizes: plain 1, MOD1 2, MOD2 10, both 20.
					dir*= 2;
				}
				if( (e.stateMask & SWT.MOD2) != 0 ) {
					dir*= 10;
				}
				if( e.widget == owner.xText ) {
					owner.x+= dir;
				}
				else if( e.widget == owner.yText ) {
					owner.y+= dir;
				}
				else if( e.widget == owner.widthText ) {
					owner.width+= dir;
				}
				else if( e.widget == owner.heightText ) {
					owner.height+= dir;
				}
				owner.markDirty();
				owner.commit(false);
			}
		}
	}
}
