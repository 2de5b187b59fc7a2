/*
 * A check-box entry for one anchor setting, labelled by describeLayoutParams; run passes the check
 * state to the section so the entry's flags are added when checked and cleared when unchecked.
 */
package com.ralnelin.ui;

import com.ralnelin.model.LayoutParams;

import org.eclipse.jface.action.Action;

class AnchorAction extends Action {

	final PositionSizeSection	section;
	private final LayoutParams	layoutParams;

	public AnchorAction(PositionSizeSection section, LayoutParams layoutParams) {
		super( PositionSizeSection.describeLayoutParams(layoutParams), Action.AS_CHECK_BOX );
		this.section= section;
		this.layoutParams= layoutParams;
	}

	public void run() {
		section.applyLayoutParams( layoutParams, isChecked() );
	}

	public void refreshChecked() {
		LayoutParams cur= section.layoutParams;
		if( layoutParams == LayoutParams.NONE ) {
			setChecked( cur == LayoutParams.NONE );
		}
		else {
			int rhf= layoutParams.getHorizontal();
			int rvf= layoutParams.getVertical();
			// Checked when every flag bit of this entry is present on both axes; e.g. an entry
			// with horizontal bits 1 against a current horizontal 9 gives 9 & 1 = 1, so it is
			// checked.
			boolean checked=
				((cur.getHorizontal() & rhf) == rhf)
				&&
				((cur.getVertical() & rvf) == rvf);
			setChecked( checked );
		}
	}
}
