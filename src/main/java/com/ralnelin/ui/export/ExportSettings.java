/*
 * Shared export options: a file name and output folder fixed at construction, plus mutable
 * rendering flags and a theme. Subclasses supply the file extension, and getOutputFile joins the
 * three into the destination file. copySettingsFrom moves the mutable options between settings
 * objects of different formats.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Theme;

import java.io.File;

/**
 * Basic export configuration settings.
 */
public abstract class ExportSettings {

	/** the name of the file to export */
	public final String name;

	/** the path of the output directory */
	public final String outputDir;

	private boolean transparent;
	private boolean highlightLinks;
	private boolean exportAll;

	private boolean compact;

	private Theme theme;

	public ExportSettings(String name, String outputDir) {
		this.name = name;
		this.outputDir = outputDir;
	}

	public abstract String getFileExtension();

	/**
	 * Returns the path of the file <code>name</code> in directory <code>outputDir</code>
	 * with an extension corresponding to the current format
	 */
	public File getOutputFile() {
		// With no name there is no destination, so callers get null rather than a file.
		if (name == null) {
			return null;
		}

		// The extension is compared and appended in lower case: for the name report and the
		// extension .HTML the file is report.html, and a name already ending in .Html is left
		// unchanged.
		String extension = getFileExtension().toLowerCase();
		String fileName = name;
		if (!fileName.toLowerCase().endsWith(extension)) {
			fileName += extension;
		}

		return new File(outputDir, fileName);
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	public boolean isTransparent() {
		return transparent;
	}

	public void setHighlightLinks(boolean highlightLinks) {
		this.highlightLinks = highlightLinks;
	}

	public boolean isHighlightLinks() {
		return highlightLinks;
	}

	public void setExportAll(boolean exportAll) {
		this.exportAll = exportAll;
	}

	public boolean isExportAll() {
		return exportAll;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	public boolean isCompact() {
		return compact;
	}

	public void setTheme(Theme theme) {
		this.theme = theme;
	}

	public Theme getTheme() {
		return theme;
	}

	/**
	 * Copies only the five mutable options; name and outputDir stay as constructed, and the theme
	 * reference is shared rather than duplicated.
	 */
	public void copySettingsFrom(ExportSettings n) {
		this.highlightLinks = n.isHighlightLinks();
		this.exportAll = n.isExportAll();
		this.transparent = n.isTransparent();
		this.compact = n.isCompact();
		this.theme = n.getTheme();
	}

}
