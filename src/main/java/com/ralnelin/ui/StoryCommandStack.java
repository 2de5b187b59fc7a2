/*
 * CommandHandler for the storyboard editor whose nested-group chaining hook returns its argument,
 * so every command reaches execution as submitted.
 */
package com.ralnelin.ui;

import org.eclipse.gef.commands.Command;

/**
 * Command stack of the storyboard editor: commands run unchanged, and none while the storyboard
 * is read-only.
 */
public class StoryCommandStack extends CommandHandler {

	public StoryCommandStack(PalettePageBase domain) {
		super(domain);
	}

	@Override
	protected Command chainNestedGroups(Command command) {
		return command;
	}
}
