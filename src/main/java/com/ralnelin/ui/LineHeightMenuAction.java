/*
 * Drop-down tool bar action whose menu comes from LineHeightMenuCreator; run sends the tool item a
 * selection event marked as an arrow click, with y set to the item's height, so pressing the
 * button body opens the same line-height menu as pressing its arrow.
 */
package com.ralnelin.ui;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

final class LineHeightMenuAction extends Action {

    final TextSection owner;

    LineHeightMenuAction(TextSection owner) {
        super(null, AS_DROP_DOWN_MENU);
        this.owner = owner;
        setToolTipText("Change Line Height");
        setImageDescriptor(owner.getIconDescriptor("line-height"));
        setMenuCreator(new LineHeightMenuCreator(owner));
    }

    @Override
	public void run() {
        Event e = new Event();
        e.detail = SWT.ARROW;
        e.y = this.owner.lineHeightItem.getBounds().height;
        this.owner.lineHeightItem.notifyListeners(SWT.Selection, e);
    }

}
