/*
 * Export formats, each with a display label and flags for whether it applies to screens and to
 * storyboards; IMAGE is the only screen-only format.
 */
package com.ralnelin.ui.export;

public enum ExportFormat
{
	IMAGE( "image", true, false ),
	PDF( "PDF", true, true ),
	HTML( "HTML", true, true ),
	;

	private final String label;
	private final boolean forScreen;
	private final boolean forStoryboard;

	private ExportFormat( String label, boolean forScreen, boolean forStoryboard )
	{
		this.label = label;
		this.forScreen = forScreen;
		this.forStoryboard = forStoryboard;
	}

	public String getLabel()
	{
		return label;
	}

	public boolean isForScreen()
	{
		return forScreen;
	}

	public boolean isForStoryboard()
	{
		return forStoryboard;
	}
}
