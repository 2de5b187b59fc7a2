/*
 * Classifies where a widget's text appears, so callers can treat headers, cells, menus, inputs and
 * titles differently. getContext tests the widget's type in a fixed order, and the first match
 * wins. Row is only used for tables and column only for popups.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Browser;
import com.ralnelin.model.Button;
import com.ralnelin.model.ButtonBar;
import com.ralnelin.model.Combo;
import com.ralnelin.model.DateField;
import com.ralnelin.model.Group;
import com.ralnelin.model.List;
import com.ralnelin.model.Menu;
import com.ralnelin.model.Popup;
import com.ralnelin.model.SearchField;
import com.ralnelin.model.Spinner;
import com.ralnelin.model.Table;
import com.ralnelin.model.TextField;
import com.ralnelin.model.Tree;
import com.ralnelin.model.Widget;
import com.ralnelin.model.Window;

/**
 * Context in which a piece of widget text appears.
 */
public enum TextContext {
	TABLE_HEADER,
	TABLE_CELL,
	POPUP_TEXT,
	POPUP_ACCEL,
	LIST,
	TREE,
	MENU,
	BUTTON,
	PARAGRAPH,
	INPUT_FIELD,
	TITLE,
	OTHER;

	/**
	 * A null widget gives OTHER. For example, a Table at row 0 gives TABLE_HEADER and at row 3
	 * gives TABLE_CELL; a Popup at column 0 gives POPUP_TEXT and at column 1 gives POPUP_ACCEL.
	 */
	static TextContext getContext(Widget widget, int row, int column) {
		if (widget == null) return OTHER;
		
		if (widget instanceof Table) {
			if (row == 0) {
				// header
				return TextContext.TABLE_HEADER;
				
			} else {
				return TextContext.TABLE_CELL;
			}

		} else if (widget instanceof Popup) {
			if (column == 0) {
				// base text
				return TextContext.POPUP_TEXT;
				
			} else {
				// accelerator
				return TextContext.POPUP_ACCEL;
			}

		} else if (widget instanceof List) {
			return TextContext.LIST;

		} else if (widget instanceof Tree) {
			return TextContext.TREE;

		} else if (widget instanceof Menu) {
			return TextContext.MENU;

			
		} else if (widget instanceof Button) {
			return TextContext.BUTTON;
		} else if (widget instanceof ButtonBar) {
			return TextContext.BUTTON;

			
		} else if (widget instanceof SearchField 
			|| widget instanceof TextField 
			|| widget instanceof Spinner
			|| widget instanceof DateField
			|| widget instanceof Combo) {
			return TextContext.INPUT_FIELD;

			
		} else if (widget instanceof Browser) {
			return TextContext.TITLE;
		} else if (widget instanceof Window) {
			return TextContext.TITLE;
		} else if (widget instanceof Group) {
			return TextContext.TITLE;
			
		} else if (widget.getDescriptor().getTextLines() > 0) {
			return TextContext.OTHER;
		
		} else {
			return TextContext.PARAGRAPH;
		}
	}
}
