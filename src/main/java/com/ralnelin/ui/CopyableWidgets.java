package com.ralnelin.ui;

import com.ralnelin.model.Widget;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;

/**
 * Rules for copying and reordering selected edit parts: which parts are copied, and how a group of
 * siblings moves within its parent's children.
 */
public class CopyableWidgets {

	/**
	 * The edit parts of widgets whose ancestors are not selected as well, in selection order. A
	 * widget inside a selected group is copied with the group, not a second time.
	 */
	public static List<EditPart> filterCopyable(List<?> parts) {
		List<EditPart> result = new ArrayList<EditPart>(parts.size());
		for (int i = 0; i < parts.size(); i++) {
			Object object = parts.get(i);
			if (!(object instanceof EditPart)) {
				continue;
			}
			EditPart part = (EditPart) object;
			if (part.getModel() instanceof Widget && !hasSelectedAncestor(part, parts)) {
				result.add(part);
			}
		}
		return result;
	}

	private static boolean hasSelectedAncestor(EditPart part, List<?> parts) {
		for (EditPart parent = part.getParent(); parent != null; parent = parent.getParent()) {
			if (parts.contains(parent)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether moving the selected children by delta places changes any of them. A positive delta
	 * moves toward the end of children, a negative one toward the start.
	 */
	public static boolean canReorder(List<?> selected, List<?> children, int delta) {
		List<Object> order = new ArrayList<Object>(children);
		return !reorder(order, selected, delta).isEmpty();
	}

	/**
	 * Moves every selected child by delta places, as far as the ends of children allow, keeping the
	 * order of the selected children among themselves. For example, with children a b c d, moving
	 * a and c by +1 gives b a d c, and by +10 gives b d a c.
	 */
	public static Command buildReorderCommand(List<?> selected, List<?> children, int delta) {
		List<Object> order = new ArrayList<Object>(children);
		return toCommand(reorder(order, selected, delta));
	}

	/**
	 * Moves the given children so that they stand, in the given order, where index points in
	 * children; an index of children.size() puts them at the end.
	 */
	public static Command createReorderCommand(List<?> parts, List<?> children, int index) {
		List<Object> order = new ArrayList<Object>(children);
		List<Object[]> moves = new ArrayList<Object[]>();
		// The child at index (or the end) stays the anchor the moved parts are put before.
		Object anchor = index < children.size() ? children.get(index) : null;
		for (int i = 0; i < parts.size(); i++) {
			Object part = parts.get(i);
			int from = order.indexOf(part);
			if (from == -1 || part == anchor) {
				continue;
			}
			order.remove(from);
			int to = anchor == null ? order.size() : order.indexOf(anchor);
			order.add(to, part);
			moves.add(new Object[] { part, Integer.valueOf(to) });
		}
		return toCommand(moves);
	}

	/**
	 * Applies the moves to order and returns them as pairs of child and new index, in the order
	 * they must run.
	 */
	private static List<Object[]> reorder(List<Object> order, List<?> selected, int delta) {
		List<Object[]> moves = new ArrayList<Object[]>();
		int count = order.size();
		if (delta > 0) {
			// The child nearest the end moves first, so the children moved later keep their index.
			int limit = count - 1;
			for (int from = count - 1; from >= 0; from--) {
				Object child = order.get(from);
				if (!selected.contains(child)) {
					continue;
				}
				int to = (int) Math.min((long) from + delta, limit);
				limit = to - 1;
				move(order, moves, from, to);
			}
		} else if (delta < 0) {
			int limit = 0;
			for (int from = 0; from < count; from++) {
				Object child = order.get(from);
				if (!selected.contains(child)) {
					continue;
				}
				int to = (int) Math.max((long) from + delta, limit);
				limit = to + 1;
				move(order, moves, from, to);
			}
		}
		return moves;
	}

	private static void move(List<Object> order, List<Object[]> moves, int from, int to) {
		if (from != to) {
			Object child = order.remove(from);
			order.add(to, child);
			moves.add(new Object[] { child, Integer.valueOf(to) });
		}
	}

	private static Command toCommand(List<Object[]> moves) {
		CompoundCommand command = new CompoundCommand();
		for (int i = 0; i < moves.size(); i++) {
			EditPart part = (EditPart) moves.get(i)[0];
			int to = ((Integer) moves.get(i)[1]).intValue();
			command.add(new MovePanelCommand((EObject) part.getModel(), to));
		}
		return command;
	}
}
