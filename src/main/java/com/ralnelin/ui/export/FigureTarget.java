/*
 * Immutable selector for which part of a screen to export: an index, a name, a path, or the whole
 * figure. The factory methods set exactly one of these, and -1 marks "no index". Callers ask with
 * the has methods before reading the matching getter.
 */
package com.ralnelin.ui.export;

/**
 * Specifies which screen figures to export.
 * 
 */
class FigureTarget {

	private final int index;
	private final String name;
	private final String path;
	private final boolean wholeFigure;

	/**
	 * Private, so instances come only from the factories that check their arguments.
	 */
	private FigureTarget(int index, String name, String path, boolean wholeFigure) {
		super();
		this.index = index;
		this.path = path;
		this.name = name;
		this.wholeFigure = wholeFigure;
	}

	public static FigureTarget ofIndex(int index) {
		// Negative indices are rejected because -1 is the "no index" marker that hasIndex tests.
		if (index < 0) {
			throw new IllegalArgumentException();
		}
		return new FigureTarget(index, null, null, false);
	}

	public static FigureTarget ofName(String name) {
		if (name == null) {
			throw new IllegalArgumentException();
		}
		return new FigureTarget(-1, name, null, false);
	}

	public static FigureTarget ofPath(String path) {
		if (path == null) {
			throw new IllegalArgumentException();
		}
		return new FigureTarget(-1, null, path, false);
	}

	/**
	 * The only factory that sets wholeFigure; the other fields stay unset, so every has method
	 * returns false.
	 */
	public static FigureTarget ofAll() {
		return new FigureTarget(-1, null, null, true);
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public boolean hasIndex() {
		return index >= 0;
	}

	public boolean isWholeFigure() {
		return wholeFigure;
	}

	public boolean hasPath() {
		return path != null;
	}

	public boolean hasName() {
		return name != null;
	}

}
