/*
 * Turns a bgcolor or bg attribute into a background colour on the current outline node, creating
 * the colour through the edit part's resource manager; other attributes and ranges are ignored.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ColorDesc;

import org.eclipse.jface.resource.ColorDescriptor;
import org.eclipse.swt.graphics.RGB;

class ColorTagHandler implements AttributeHandler {

	private final ResourceEditPart colorService;
	private OutlineNode currentNode;

	public ColorTagHandler(ResourceEditPart colorService) {
		this.colorService = colorService;
	}

	public void setCurrentNode(OutlineNode node) {
		this.currentNode = node;
	}

	public void onAttribute(String name, String value) {
		if ("bgcolor".equals(name) || "bg".equals(name)) {
			final ColorDesc cd = ColorDesc.createFromString(value);
			if (cd!=null) {
				final ColorDescriptor descriptor = ColorDescriptor.createFrom(new RGB(cd.getRed(),cd.getGreen(),cd.getBlue()));
				// setCurrentNode must have been called first, because currentNode starts null; a
				// value ColorDesc cannot parse gives null and leaves the node unchanged.
				currentNode.backgroundColor = colorService.getResourceManager().createColor(descriptor);
			}
		}
	}

	public void onRange(int start, int end) {
	}

}
