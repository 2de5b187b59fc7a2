/*
 * Holds the settings of a palette tool: its id, label, description, icons, creation factory, sort
 * order and keywords. It turns these into a GEF WidgetCreationToolEntry on demand. Each
 * createPaletteEntry call builds a new entry, stores this object on it as a tool property, and
 * allows only limited user changes.
 */
package com.ralnelin.ui;

import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Template for static palette nodes and tools
 */
public class PaletteToolEntry implements PaletteToolProvider {

	private final ProjectAsset project;
	private String id;
	private String label;
	private String description;
	private ImageDescriptor smallIcon;
	private ImageDescriptor largeIcon;
	private CreationFactory factory;
	/**
	 * Stays -1 until setSortOrder is called; getOrder returns it.
	 */
	private int sortOrder = -1;
	private String[] keywords2;

	public PaletteToolEntry(ProjectAsset project) {
		this.project = project;
	}

	public ProjectAsset getProject() {
		return project;
	}

	public int priorityOf(PaletteEntryProvider toolEntry) {
		// Gives 0 for every entry passed in.
		return 0;
	}

	public PaletteEntry createPaletteEntry() {
		WidgetCreationToolEntry pe = new WidgetCreationToolEntry(label, description,
				factory, smallIcon, largeIcon);
		pe.setId(id);
		// Stores this template on the entry under KEYWORDS_KEY, so code holding the entry can get
		// back to the template.
		pe.setToolProperty(KEYWORDS_KEY, this);
		pe.setUserModificationPermission(PaletteEntry.PERMISSION_LIMITED_MODIFICATION);
		return pe;
	}

	public String getKeywords() {
		// Returns the id, not the keyword array; getKeywords2 returns the keyword array.
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		// Returns the label, while getDescription2 returns the description.
		return label;
	}

	public void setLabel(String title) {
		label = title;
	}

	public String getDescription2() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ImageDescriptor getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(ImageDescriptor smallIcon) {
		this.smallIcon = smallIcon;
	}

	public ImageDescriptor getLargeIcon() {
		return largeIcon;
	}

	public void setLargeIcon(ImageDescriptor largeIcon) {
		this.largeIcon = largeIcon;
	}

	public CreationFactory getFactory() {
		return factory;
	}

	public void setFactory(CreationFactory factory) {
		this.factory = factory;
	}

	public int getOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setKeywords(String[] keywords) {
		this.keywords2 = keywords;
	}

	public String[] getKeywords2() {
		return keywords2;
	}

	/**
	 * A blank filter matches; otherwise some keyword must start with the filter, case-sensitively,
	 * so keywords {button, label} match "but" but not "ton"; keywords must have been set first.
	 */
	public boolean matchesFilter(String filter) {
		if (StringUtil.isBlankText(filter)) {
			return true;
		}
		for (int i = 0; i < keywords2.length; i++) {
			if (keywords2[i].startsWith(filter)) {
				return true;
			}
		}
		return false;
	}

}
