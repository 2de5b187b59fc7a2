/*
 * A palette tool entry for a project asset that records the folder holding it. The same folder
 * serves as its owner node for grouping, and it stays null until setFolder is called.
 */
package com.ralnelin.ui;

/**
 * Palette entry of a project asset; it sits in one folder of the asset tree.
 */
class LinkWidget extends PaletteToolEntry implements GroupedEntry {

	private AssetFolder folder;

	public LinkWidget(ProjectAssets project) {
		super(project);
	}

	public AssetFolder getFolder() {
		return folder;
	}

	public void setFolder(AssetFolder folder) {
		this.folder = folder;
	}

	public AssetNode getOwnerNode() {
		return folder;
	}

}
