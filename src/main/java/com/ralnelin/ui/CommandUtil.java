/*
 * Walks GEF command trees, recursing into each CompoundCommand's children in order. It can find
 * the first command of a given class, decide whether every leaf is a ModelUpdateCommand, or gather
 * the EObjects that Command2 and AddToListCommand leaves report. The two gathering methods share
 * addObjectOnce and a visited set, so each object appears once, in the order it was first met.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;

/**
 * Contains utility methods mostly to work with {@link CompoundCommand}.
 */
public class CommandUtil {

	private CommandUtil() {

	}

	/**
	 * When unwrap returns a different command, as a compound with a single child returns that
	 * child, the compound's label is copied onto it so the label is kept.
	 */
	public static Command unwrapCommand(CompoundCommand command) {
		Command unwrapped = command.unwrap();
		if (unwrapped != command) {
			unwrapped.setLabel(command.getLabel());
		}
		return unwrapped;
	}

	public static List getAffectedObjects(Command command) {
		List affectedObjects = new ArrayList();
		// The set makes the duplicate check cheap while the list keeps first-seen order; leaves
		// reporting A, B and then B, A give [A, B].
		Set visited = new HashSet();
		collectAffectedObjects(command, affectedObjects, visited);
		return affectedObjects;
	}

	private static void addObjectOnce(List affectedObjects, Set visited, EObject object) {
		if (visited.contains(object)) {
			return;
		}
		affectedObjects.add(object);
		visited.add(object);
	}

	private static void collectAffectedObjects(final Command command, List affectedObjects, Set visited) {
		if (command instanceof CompoundCommand) {
			List commands = ((CompoundCommand) command).getCommands();
			if (commands == null || commands.isEmpty()) {
				return;
			}
			for (Iterator it = commands.iterator(); it.hasNext();) {
				Command tmp = (Command) it.next();
				collectAffectedObjects(tmp, affectedObjects, visited);
			}
		} else if (command instanceof Command2) {
			Command2 ac = (Command2) command;
			for (Iterator it = ac.getAffectedObjects().iterator(); it.hasNext();) {
				EObject object = (EObject) it.next();
				addObjectOnce(affectedObjects, visited, object);
			}
		}
	}

	/**
	 * Depth-first pre-order search: the command itself is tested before its children, the first
	 * match wins, and null means nothing matched.
	 */
	public static Command findCommand(Command command, Class commandClass) {
		if (commandClass.isInstance(command)) {
			return (Command) commandClass.cast(command);
		} else if (command instanceof CompoundCommand) {
			List commands = ((CompoundCommand) command).getCommands();
			if (commands == null || commands.isEmpty()) {
				return null;
			}
			for (Iterator it = commands.iterator(); it.hasNext();) {
				Command tmp = (Command) it.next();
				Command result = findCommand(tmp, commandClass);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * A compound is reversible only if every child is, so an empty compound yields true; any other
	 * leaf that is not a ModelUpdateCommand yields false.
	 */
	public static boolean isReversible(Command command) {
		if (command instanceof ModelUpdateCommand) {
			return true;
		} else if (command instanceof CompoundCommand) {
			List commands = ((CompoundCommand) command).getCommands();
			for (int i = 0; i < commands.size(); i++) {
				Command tmp = (Command) commands.get(i);
				if (!isReversible(tmp)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public static List getAddedObjects(Command command) {
		List addedObjects = new ArrayList();
		Set visited = new HashSet();
		collectAddedObjects(command, addedObjects, visited);
		return addedObjects;
	}

	private static void collectAddedObjects(final Command command, List addedObjects, Set visited) {
		if (command instanceof CompoundCommand) {
			List commands = ((CompoundCommand) command).getCommands();
			if (commands == null || commands.isEmpty()) {
				return;
			}
			for (Iterator it = commands.iterator(); it.hasNext();) {
				Command tmp = (Command) it.next();
				collectAddedObjects(tmp, addedObjects, visited);
			}
		} else if (command instanceof AddToListCommand) {
			AddToListCommand ac = (AddToListCommand) command;
			EObject object = ac.getValue();
			addObjectOnce(addedObjects, visited, object);
		}
	}

}
