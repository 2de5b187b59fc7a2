/*
 * Keeps a list of distinct strings, most recent first, limited to a fixed capacity, and stores it
 * in dialog settings as a string array under a given key. addRecent moves an entry that is already
 * present to the front instead of adding it twice. load replaces the current contents with
 * whatever is stored.
 */
package com.ralnelin.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * An MRU (most-recent-used) list that can be persisted within dialog settings.
 * 
 */
public class RecentItemList {

	private static final int DEFAULT_CAPACITY = 5;

	private final List items = new ArrayList();

	private final String key;
	private final int maxSize;

	public RecentItemList(String key) {
		this(key, DEFAULT_CAPACITY);
	}

	public RecentItemList(String key, int capacity) {
		this.key = key;
		this.maxSize = capacity;
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	/**
	 * Example with capacity 3 and [a, b, c]: adding b gives [b, a, c]; adding d gives [d, b, a,
	 * c], then index 3 (c) is removed.
	 */
	public void addRecent(String str) {
		items.remove(str);
		items.add(0, str);
		if (items.size() > maxSize) {
			items.remove(maxSize);
		}
	}

	public String[] getItems() {
		return (String[]) items.toArray(new String[items.size()]);
	}

	public void load(IDialogSettings ds) {
		items.clear();
		String[] saved = ds.getArray(key);
		if (saved != null) {
			// Loaded entries are not trimmed to capacity.
			items.addAll(Arrays.asList(saved));
		}
	}

	public void save(IDialogSettings ds) {
		ds.put(key, getItems());
	}

}
