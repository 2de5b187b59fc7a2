/*
 * Turns figure link targets and widget note handles into JSON objects and adds them to two
 * coordinate lists, one for links and one for notes, with x coordinates mirrored against the page
 * width.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.CoordinateList;
import com.ralnelin.ui.JsonObject;
import com.ralnelin.ui.PageRegionBase;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Writes link and note hotspots as JSON objects, mirroring x coordinates against the page width.
 */
public class HotspotWriter extends PageRegionBase implements FigureTargetVisitor, HotspotSink {
	@SuppressWarnings("unused")
	final AbstractScreenExportPage owner;
	private final int pageWidth;
	private final CoordinateList textSink;
	private final CoordinateList linkSink;
	
	public HotspotWriter(AbstractScreenExportPage owner, int zx, int zy, CoordinateList linkSink, CoordinateList textSink) {
		super(zx, zy);
		this.owner = owner;
		this.linkSink = linkSink;
		this.pageWidth = zx;
		this.textSink = textSink;
	}
	
	/**
	 * Flips x across the page: with a width of 320, x 10 becomes 310.
	 */
	private int mirrorX(int zx) { return (pageWidth - zx); }
	
	public void visitTarget(Rectangle bounds, FigureTarget target) {
		CoordinateList rect = new CoordinateList();
		// Mirroring reverses the x order, so the mirrored right edge comes first. On a page 320
		// wide, bounds at x 10 and width 50 give 260 and then 310.
		rect.addInt(mirrorX(bounds.right() + offsetX));
		rect.addInt(bounds.y + offsetY);
		rect.addInt(mirrorX(bounds.x + offsetX));
		rect.addInt(bounds.bottom() + offsetY);
		JsonObject link = new JsonObject();
		link.put("rect", rect);
		// An index target links to a page, a whole-figure target to a back action, and any other
		// target to its path as a url.
		if (target.hasIndex())
			link.putInt("page", target.getIndex());
		else if (target.isWholeFigure())
			link.put("action", "back");
		else // url
			link.put("url", target.getPath());
		linkSink.add(link);
	}

	public void addLabeledHotspot(Rectangle bounds, String label, String note) {
		CoordinateList point = new CoordinateList();
		// The point is the mirrored top-left corner, and the rect uses the same order as in
		// visitTarget.
		point.addInt(mirrorX(bounds.x + offsetX));
		point.addInt(bounds.y + offsetY);

		CoordinateList rect = new CoordinateList();
		rect.addInt(mirrorX(bounds.right() + offsetX));
		rect.addInt(bounds.y + offsetY);
		rect.addInt(mirrorX(bounds.x + offsetX));
		rect.addInt(bounds.bottom() + offsetY);
		
		JsonObject item = new JsonObject();
		item.put("point", point);
		item.put("rect", rect);
		item.put("label", label);
		item.put("text", note);
		textSink.add(item);
	}
}
