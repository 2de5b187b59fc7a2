package com.ralnelin.ui.export;

import com.ralnelin.model.NoteSupport;
import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.NoteElement;
import com.ralnelin.ui.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.LayerManager;

/**
 * Numbering for screen annotations.
 * <p>
 * Numbering scheme is based on absolute screen position, starting from the first line (that is,
 * from the upper leftmost annotation) and ascending from left to right. The numbering scheme
 * allows several annotations sharing the same line.
 */
public class NoteNumbering {
	// orders notes by rows of fixed height, then from left to right inside a row
	private static final Comparator positionComparator = new NoteOrderComparator();

	/**
	 * The screen model, read only for its screen-level note text.
	 */
	private final Screen screen;
	/**
	 * Note models in visual order, as built by the constructor.
	 */
	private List notes;
	/**
	 * Note model to its 1-based number.
	 */
	private Map numbers;

	/**
	 * Creates numbering from given editor.
	 * @param diagramViewer editor to access
	 */
	public NoteNumbering(GraphicalViewer diagramViewer) {
		// A null viewer or a missing "Note Layer" fails straight away, so no numbering ever exists
		// half-built.
		if (diagramViewer == null) {
			throw new NullPointerException();
		}
		screen = (Screen) diagramViewer.getContents().getModel();
		LayerManager lm = (LayerManager) diagramViewer.getRootEditPart();
		IFigure layer = lm.getLayer("Note Layer");
		if (layer == null) {
			throw new IllegalStateException();
		}

		// determine the ordinal for each model object
		List elements = new ArrayList(layer.getChildren());
		// The sort runs on the figures because the order comes from their bounds, not from the
		// models.
		Collections.sort(elements, positionComparator);
		List objects = new ArrayList(elements.size());
		for (Iterator it = elements.iterator(); it.hasNext();) {
			NoteElement el = (NoteElement) it.next();
			objects.add(el.getWidget());
		}
		Map numbers = new HashMap();
		for (int i = 0, n = objects.size(); i < n; i++) {
			// Numbers start at 1, so three notes get 1, 2 and 3. If two figures share a model, the
			// later position overwrites the earlier one.
			numbers.put((Widget) objects.get(i), i + 1);
		}
		this.notes = objects;
		// The maps must be assigned before the labelling loop, because numberOf reads
		// this.numbers.
		this.numbers = numbers;

		// label each note figure with its number
		for (Iterator it = elements.iterator(); it.hasNext();) {
			NoteElement el = (NoteElement) it.next();
			el.setLabel(Integer.toString(numberOf(el.getWidget())));
		}
	}

	/**
	 * Returns number associated with given note.
	 * @param note annotation to query
	 * @return number (positive integer) associated with the note
	 */
	public int numberOf(NoteSupport note) {
		// A note that is not in the map gives a null value, and unboxing it throws
		// NullPointerException.
		return ((Integer)numbers.get(note)).intValue();
	}

	/**
	 * Returns the notes. The annotations are listed in <em>visual</em> order (from top-left corner
	 * towards bottom-right corner). The returned array is writable. 
	 * @return ordered array of notes
	 */
	public Widget[] getNotes() {
		// A new array is returned on each call, so callers may change it.
		return (Widget[]) notes.toArray(new Widget[notes.size()]);
	}

	/**
	 * Checks whether the screen has annotation text.
	 * @return <code>true</code> if screen has annotation text, otherwise <code>false</code>
	 */
	public boolean hasScreenNote() {
		return !StringUtil.isBlankText(screen.getNote());
	}

	/**
	 * Checks whether the screen has any widget annotations.
	 * @return <code>true</code> if any widget annotations exist (excluding screen annotation)
	 */
	public boolean hasNotes() {
		// Counts only figures on the note layer; the screen note is checked separately.
		return !notes.isEmpty();
	}

	/**
	 * Checks wheter there was any annotations, either on the screen level, or for any widgets.
	 * @return <code>true</code> if there are annotations, otherwise <code>false</code>
	 */
	public boolean hasAnyNotes() {
		return hasScreenNote() || hasNotes();
	}
}
