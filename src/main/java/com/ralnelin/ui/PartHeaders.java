package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Headers object for multipart MIME part.
 */
public class PartHeaders implements Iterable {

	/**
	 * Keeps every header in insertion order across names; entriesByName groups the same objects by
	 * lowercase name, and both must change together.
	 */
	private final List entries = new LinkedList();

	private final Map entriesByName = new HashMap();

	/**
	 * Creates a new instance.
	 */
	public PartHeaders() {
		super();
	}

	/**
	 * Adds a header field. A <code>null</code> header is ignored.
	 * 
	 * @param header
	 *            The header field.
	 */
	public void add(final PartHeader header) {
		if (header == null) {
			return;
		}

		// Lowercased with a fixed English locale so that keys do not depend on the default locale.
		// A header with a null name throws here.
		final String key = header.getName().toLowerCase(Locale.ENGLISH);
		List list = (List) entriesByName.get(key);
		if (list == null) {
			list = new LinkedList();
			entriesByName.put(key, list);
		}
		list.add(header);
		this.entries.add(header);
	}

	/**
	 * Returns a copy of the list of header entries.
	 * 
	 * @return A copy of the list of header entries.
	 */
	public List getEntries() {
		// A copy, so changing it leaves these headers unchanged.
		return new java.util.ArrayList(entries);
	}

	/**
	 * Returns the first header value or null if it does not exist.
	 * 
	 * @param name
	 *            The name to look for.
	 * @return The first header value or null.
	 */
	public PartHeader getFirst(final String name) {
		if (name == null) {
			return null;
		}

		final String key = name.toLowerCase(Locale.ENGLISH);
		final List list = (List) entriesByName.get(key);

		return (list != null && !list.isEmpty()) ? ((PartHeader) list.get(0)) : null;
	}

	/**
	 * Returns the list of header value or an empty list if none exist.
	 * 
	 * @param name
	 *            The name to look for.
	 * @return The list of header value or an empty list.
	 */
	public List getAll(final String name) {
		if (name == null) {
			// A null name gives null, while an unknown name gives an empty list.
			return null;
		}

		final String key = name.toLowerCase(Locale.ENGLISH);
		final List list = (List) entriesByName.get(key);

		return (list != null && !list.isEmpty()) ? new ArrayList(list) : Collections.emptyList();
	}

	/**
	 * Removes all headers for a given name.
	 * 
	 * @param name
	 *            The name to look for.
	 * @return The number of headers removed.
	 */
	public int removeAll(final String name) {
		if (name == null) {
			return 0;
		}

		final String key = name.toLowerCase(Locale.ENGLISH);
		final List list = (List) entriesByName.remove(key);

		if (list != null && !list.isEmpty()) {
			// Removes the grouped headers from the ordered list as well, keeping both views in
			// step.
			this.entries.removeAll(list);
			return list.size();
		}

		return 0;
	}

	/**
	 * Sets a header value. If some values already exist with the same name, they are all replaced by the given header,
	 * placed at the position of the first of them.
	 * 
	 * @param header
	 *            The header field to set.
	 */
	public void set(final PartHeader header) {
		if (header == null) {
			return;
		}

		final String key = header.getName().toLowerCase(Locale.ENGLISH);

		List list = (List) entriesByName.get(key);
		if (list == null || list.isEmpty()) {
			this.add(header);
		} else {
			// Replace old values
			list.clear();
			list.add(header);

			// Adjust index pointers
			int index = -1;
			// pos counts positions in the list as it was before removal. Earlier entries are never
			// removed, so index is where the first match still belongs. Example: [A, b, C, B] with
			// set(B) leaves [A, C] and inserts at 1, giving [A, B', C].
			int pos = 0;
			for (final Iterator iter = entries.iterator(); iter.hasNext(); pos++) {
				final PartHeader oldHeader = (PartHeader) iter.next();

				if (oldHeader.getName().equalsIgnoreCase(header.getName())) {
					// Unlink old header
					iter.remove();

					if (index == -1) {
						index = pos;
					}
				}
			}
			// index is not -1 here: a non-empty group implies a matching entry in the ordered
			// list.
			entries.add(index, header);
		}
	}

	/**
	 * Returns an unmodifiable iterator over the headers.
	 * 
	 * @return An unmodifiable iterator over the headers.
	 */
	public Iterator iterator() {
		// Read-only; calling remove() on this iterator throws UnsupportedOperationException.
		return Collections.unmodifiableList(this.entries).iterator();
	}

	/**
	 * Returns a description of all headers, often to log.
	 * 
	 * @return A description of all headers.
	 */
	@Override
	public String toString() {
		return this.entries.toString();
	}

}
