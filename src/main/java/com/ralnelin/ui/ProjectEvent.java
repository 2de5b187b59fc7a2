/*
 * Event whose source is the ProjectAsset that changed; getProject returns that source typed as a
 * ProjectAsset.
 */
package com.ralnelin.ui;

import java.util.EventObject;

public class ProjectEvent extends EventObject {

	public ProjectEvent(ProjectAsset source) {
		super(source);
	}

	public ProjectAsset getProject() {
		return (ProjectAsset) getSource();
	}

}
