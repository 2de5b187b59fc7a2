/*
 * Collects link targets and labelled note hotspots as JSON objects in two coordinate lists,
 * shifting every figure coordinate by the region's offset.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.CoordinateList;
import com.ralnelin.ui.JsonObject;
import com.ralnelin.ui.PageRegionBase;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Writes link and note hotspots as JSON objects in page coordinates, for left-to-right pages (the
 * right-to-left counterpart is HotspotWriter).
 */
public class PdfAnnotationGraphics extends PageRegionBase implements FigureTargetVisitor, HotspotSink {

	private final CoordinateList linkSink;
	private final CoordinateList textSink;

	public PdfAnnotationGraphics(AbstractScreenExportPage owner, int width, int height, CoordinateList linkSink,
			CoordinateList textSink) {
		super(width, height);
		this.linkSink = linkSink;
		this.textSink = textSink;
	}

	/**
	 * Each link takes one of three forms: a page index, a "back" action for a whole-figure target,
	 * or otherwise the target's path as a URL.
	 */
	public void visitTarget(Rectangle bounds, FigureTarget target) {
		JsonObject link = new JsonObject();
		link.put("rect", toRect(bounds));
		if (target.hasIndex())
			link.putInt("page", target.getIndex());
		else if (target.isWholeFigure())
			link.put("action", "back");
		else
			link.put("url", target.getPath());
		linkSink.add(link);
	}

	/**
	 * The point is the hotspot's top-left corner, shifted in the same way as the rectangle.
	 */
	public void addLabeledHotspot(Rectangle bounds, String label, String note) {
		CoordinateList point = new CoordinateList();
		point.addInt(bounds.x + offsetX);
		point.addInt(bounds.y + offsetY);

		JsonObject item = new JsonObject();
		item.put("point", point);
		item.put("rect", toRect(bounds));
		item.put("label", label);
		item.put("text", note);
		textSink.add(item);
	}

	/**
	 * [left, top, right, bottom]
	 */
	private CoordinateList toRect(Rectangle bounds) {
		// Example: bounds (10, 20, 30, 40) with an offset of (5, 5) give [15, 25, 45, 65].
		CoordinateList rect = new CoordinateList();
		rect.addInt(bounds.x + offsetX);
		rect.addInt(bounds.y + offsetY);
		rect.addInt(bounds.right() + offsetX);
		rect.addInt(bounds.bottom() + offsetY);
		return rect;
	}
}
