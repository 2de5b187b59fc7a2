/*
 * Runs createFigure for one page as a Runnable and returns the figure to the caller in the first
 * slot of the holder array.
 */
package com.ralnelin.ui.export;

import org.eclipse.draw2d.IFigure;

class PageFigureFetcher implements Runnable {
	final PrintExportJob owner;
	final IFigure[] holder;
	final int pageIndex;
	
	PageFigureFetcher(PrintExportJob owner, IFigure[] holder, int pageIndex) {
		this.owner = owner;
		this.holder = holder;
		this.pageIndex = pageIndex;
	}
	
	public void run() { holder[0] = owner.createFigure(pageIndex); }
}
