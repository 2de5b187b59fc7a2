/*
 * Sizes and styles the switch SVG for a Switch model. write must run first to find the switch and
 * toggle elements and append a foreignObject text area; setItems and setModel then supply the two
 * text surfaces and the model that computeSize and setSize read. computeSize derives the preferred
 * size from the texts, and setSize moves the toggle and text area to the side matching the
 * selection and greys everything out when the model is disabled.
 */
package com.ralnelin.ui;

import com.ralnelin.model.State;
import com.ralnelin.model.Switch;

import org.eclipse.draw2d.geometry.Dimension;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class SwitchSvgLayout extends AbstractXmlWriter {
	
	private static final int DEFAULT_HEIGHT = 24;
	
	private Element root;
	
	private Element switchElement;
	private Element toggleElement;
	private Element foreignElement;
	private String fillColor;
	
	private TextSurface leftItem;
	private TextSurface rightItem;
	
	private Switch model;

	public void write(Document doc) {
		root = doc.getDocumentElement();

		switchElement = doc.getElementById("switch");
		toggleElement = doc.getElementById("toggle");
		foreignElement = doc.createElement("foreignObject");
		root.appendChild(foreignElement);
		
		fillColor = root.getAttribute("ws-fill");
	}
	
	/**
	 * Expects at least two surfaces: index 0 is the left text and index 1 the right.
	 */
	public void setItems(TextSurface[] items) {
		leftItem = items[0];
		rightItem = items[1];
	}
	
	public void setModel(Object model) {
		this.model = (Switch) model;
	}

	/**
	 * Height is the taller text plus 8, the toggle is about 1.618 times its inner height, and 20
	 * of padding is added: texts 30x14 and 40x16 give height 24, toggle round(18 * 1.618) = 29,
	 * width 16 + 40 + 29 + 4 = 89.
	 */
	public Dimension computeSize(Dimension size) {
		Dimension leftSize = leftItem.getPreferredSize();
		Dimension rightSize = rightItem.getPreferredSize();
		size.height = Math.max(leftSize.height, rightSize.height) + 8;
		int toggleWidth = (int) Math.round((size.height - 6) * 1.618);
		size.width = 16 + Math.max(leftSize.width, rightSize.width) + toggleWidth + 4;
		return size;
	}

	public void setSize(int width, int height) {
		// image size
		setIntAttribute(switchElement, "width", width - 2);
		setIntAttribute(switchElement, "height", height - 2);

		// toggle size
		int toggleHeight = height - 6;
		int toggleWidth = (int) Math.round(toggleHeight * 1.618);
		// Caps the toggle at half the width so it cannot cover more than half of the switch.
		toggleWidth = Math.min(toggleWidth, width / 2);
		setIntAttribute(toggleElement, "width", toggleWidth - 2);
		setIntAttribute(toggleElement, "height", toggleHeight - 2);

		// There is only one foreignObject, so its id alternates between item0 and item1 with the
		// selection state.
		if (model.isSelected()) {
			// left: background; right: toggle
			setAttribute(switchElement, "fill", fillColor);
			setIntAttribute(toggleElement, "x", width - toggleWidth - 2);

			setIntAttribute(foreignElement, "x", 0);
			setIntAttribute(foreignElement, "y", 0);
			setIntAttribute(foreignElement, "width", width - toggleWidth - 1);
			setIntAttribute(foreignElement, "height", height);
			setAttribute(foreignElement, "fill", fillColor);
			setId(foreignElement, "item0");
		} else {
			// left: toggle; right: background
			setAttribute(switchElement, "fill", "#CCC");
			setIntAttribute(toggleElement, "x", 4);

			setIntAttribute(foreignElement, "x", toggleWidth + 2);
			setIntAttribute(foreignElement, "y", 0);
			setIntAttribute(foreignElement, "width", width - toggleWidth - 1);
			setIntAttribute(foreignElement, "height", height);
			setAttribute(foreignElement, "fill", "#CCC");
			setId(foreignElement, "item1");
		}

		// enabled state:
		if (model.getState() == State.DISABLED) {
			setAttribute(switchElement, "stroke", "#808080");
			setAttribute(toggleElement, "stroke", "#808080");
			setAttribute(switchElement, "fill", "#CCC");
			setAttribute(foreignElement, "stroke", "#808080");
			foreignElement.removeAttribute("fill");
		} else {
			setAttribute(switchElement, "stroke", "black");
			setAttribute(toggleElement, "stroke", "black");
		}
	}
	
}
