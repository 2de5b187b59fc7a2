/*
 * execute filters before chaining: a null command, one whose canExecute is false, or a read-only
 * domain returns without touching the stack. Only then is chainNestedGroups consulted, and a null
 * answer also drops the command, so nothing reaches the undo history.
 */
package com.ralnelin.ui;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;

/**
 * Command stack of an edit domain that lets a subclass check and extend every command before it is
 * executed. Nothing is executed while the domain is read-only.
 */
public abstract class CommandHandler extends CommandStack {

	private final PalettePageBase domain;

	public CommandHandler(PalettePageBase domain) {
		this.domain = domain;
	}

	/**
	 * Returns the command to execute in place of the given one, possibly with further commands
	 * chained to it, or null to drop it.
	 */
	protected abstract Command chainNestedGroups(Command command);

	@Override
	public void execute(Command command) {
		if (command == null || !command.canExecute() || domain.isReadOnly()) {
			return;
		}
		Command chained = chainNestedGroups(command);
		if (chained != null) {
			super.execute(chained);
		}
	}
}
