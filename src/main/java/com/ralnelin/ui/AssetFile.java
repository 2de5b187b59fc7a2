/*
 * Holds the data of one asset template: its name, resource descriptor, icon, keywords, category
 * and workspace file. All of these are set through setters after construction. The image is not
 * stored here; getImage asks the owning ProjectAssets, which creates the image and caches it.
 */
package com.ralnelin.ui;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

class AssetFile implements AssetTemplate {

	private final ProjectAssets project;
	private String name;
	private ResourceDescriptor factory;
	private ImageDescriptor icon;
	private String[] keywords;
	private AssetCategory2 category;
	private IFile file;

	public AssetFile(ProjectAssets project) {
		this.project = project;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategory(AssetCategory2 category) {
		this.category = category;
	}

	public AssetCategory2 getCategory() {
		return category;
	}

	public ResourceDescriptor getFactory() {
		return factory;
	}

	public void setFactory(ResourceDescriptor factory) {
		this.factory = factory;
	}

	public Image getImage() {
		// The owning ProjectAssets caches the image under getName(), so two templates with the
		// same name get the same image.
		return project.loadImage(this);
	}

	public void setIcon(ImageDescriptor icon) {
		this.icon = icon;
	}

	public ImageDescriptor getIcon() {
		return icon;
	}

	public String[] getKeywords() {
		return keywords;
	}

	public void setKeywords(String[] keywords) {
		this.keywords = keywords;
	}

	/**
	 * Returns the ProjectAssets given to the constructor, seen as a ProjectAsset.
	 */
	public ProjectAsset getAsset() {
		return project;
	}

	public void setFile(IFile file) {
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

}
