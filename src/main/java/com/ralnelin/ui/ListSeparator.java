package com.ralnelin.ui;

/**
 * Describes a type of separator characters, used to separate collection
 * elements.
 * 
 * @see SeparatorSwitch
 */
enum ListSeparator {
	/**
	 * NONE is what SeparatorSwitch returns for any element without its own rule.
	 */
	NONE, COMMA, NEWLINE, COMMA_AND_NEWLINE
}
