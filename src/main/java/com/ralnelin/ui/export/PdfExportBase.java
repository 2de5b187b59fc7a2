/*
 * Base for PDF exports. It holds the title, storyboard, screens and viewers that subclasses
 * render. It also offers page-size and content-area helpers and a factory for the concrete
 * PdfExporter.
 */
package com.ralnelin.ui.export;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Storyboard;

import org.eclipse.gef.GraphicalViewer;

public abstract class PdfExportBase extends ExportJob {

	protected String title;
	protected Storyboard storyboard;
	protected Screen[] screens;
	protected GraphicalViewer viewer;
	protected GraphicalViewer linkViewer;

	static {
		// Runs once when the class loads and sets the library-wide Document flag for every later
		// PDF written in this process.
		Document.plainRandomAccess = true;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public void setStoryboard( Storyboard storyboard ) {
		this.storyboard = storyboard;
	}

	public void setScreens( Screen[] screens ) {
		this.screens = screens;
	}

	public void setViewer( GraphicalViewer viewer ) {
		this.viewer = viewer;
	}

	public void setLinkViewer( GraphicalViewer linkViewer ) {
		this.linkViewer = linkViewer;
	}

	/**
	 * Usable height is the page height minus the top and bottom margins; getContentWidth does the
	 * same with the left and right margins.
	 */
	protected float getContentHeight( Document document ) {
		return document.getPageSize().getHeight() - document.topMargin() - document.bottomMargin();
	}

	protected float getContentWidth( Document doc ) {
		return doc.getPageSize().getWidth() - doc.leftMargin() - doc.rightMargin();
	}

	public static PdfExportBase create() {
		return new PdfExporter();
	}

	/**
	 * A4 unless the layout is FIT_TO_PAGE. Then the paper size label is looked up, A4 is kept if
	 * the lookup throws, and landscape rotates the result. Other layouts ignore paper size and
	 * orientation.
	 */
	protected static Rectangle getPageRectangle( PdfExportOptions settings )
	{
		Rectangle pageSize = PageSize.A4;
		if( settings.getLayout() == PdfFormat.FIT_TO_PAGE )
		{
			try
			{
				pageSize = PageSize.getRectangle( settings.getPaperSize().getLabel() );
			}
			catch( Exception e )
			{
			}

			if( settings.getOrientation() == PageOrientation.LANDSCAPE )
			{
				pageSize = pageSize.rotate();
			}
		}
		return pageSize;
	}
}
