/*
 * Prints a series of figures, one per page, as a job that reports progress. Work bound to the
 * display (printer setup, figure creation and disposal) goes through syncExec on the plugin
 * display, while the page loop runs on the calling thread. Figures are scaled from an assumed 72
 * dpi to the printer's dpi, shrunk to fit the printable area and centered. A single page that is
 * wider than tall and does not fit in portrait switches the printer to landscape. Subclasses
 * supply the page count, figures, task name and display preparation, and onFinish runs after the
 * printer is disposed.
 */
package com.ralnelin.ui.export;

import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("restriction")
abstract class PrintExportJob implements IRunnableWithProgress {
	private static final boolean VERBOSE = true;
	private final PrinterData printerData;
	private final String jobName;
	private Printer printer;
	private Point printerDpi;
	private Point displayDpi;
	private double scaleX, scaleY;
	private org.eclipse.swt.graphics.Rectangle trim;
	private int gcStyle;
	Display display;
	
	public PrintExportJob(PrinterData printerData, String jobName) {
		if (printerData == null) throw new NullPointerException();
		if (jobName == null) throw new NullPointerException();
		this.printerData = printerData;
		this.jobName = jobName;
	}

	public final void run(final IProgressMonitor monitor) {
		// One work unit for initialization plus one for each page.
		monitor.beginTask(getTaskName(), getPageCount() + 1);
		monitor.subTask("Initializing");
		ExportHelper.initFonts();
		this.display = UIPlugin.getDisplay2();
		ResourceManagers.syncExec(display, new PrintInitTask(this));
		monitor.worked(1);

		try {
			runPrintJob(monitor);
		} finally {
			// Runs even if printing throws, so the printer is disposed and onFinish is called on
			// the display thread.
			ResourceManagers.syncExec(display, new PrintFinishTask(this));
		}
		monitor.done();
	}

	void initialize(Display display) {
		prepareDisplay(display);
		gcStyle = ExportHelper.getDefaultOrientation();
		// displayDpi must be set before createPrinter, because computeDpiScale divides the printer
		// dpi by it.
		displayDpi = getDefaultDpi(display);
		
		createPrinter();
		adjustOrientation();
		
		UIPlugin.logInfo("Printer DPI: " + printerDpi);
		UIPlugin.logInfo("Display DPI: " + displayDpi);
	}
	
	protected abstract void prepareDisplay(Display display);

	private void adjustOrientation() {
		// a single wide page that doesn't fit in portrait is printed in landscape
		if (getPageCount() != 1) return;
		if (printerData.orientation != PrinterData.PORTRAIT) return;
		Dimension sz = getFirstPageSize();
		if (sz.width <= sz.height) return;
		Rectangle r = getPrintArea();
		// For example, an 800 by 600 figure at 600 dpi scales to about 6666 by 5000, and a
		// portrait area narrower than 6666 triggers the switch.
		sz.width *= scaleX; sz.height *= scaleY;
		if (sz.width <= r.width && sz.height <= r.height)
			return;
		// This changes orientation on the PrinterData passed to the constructor, and the recreated
		// printer, with its rescaled dpi factors, uses it.
		printerData.orientation = PrinterData.LANDSCAPE;
		printer.dispose();
		createPrinter();
	}
	
	private Dimension getFirstPageSize() {
		IFigure f = fetchFigure(0);
		Rectangle bounds = getFigureBounds(f);
		return bounds.getSize();
	}
	
	protected Rectangle getFigureBounds(IFigure f) {
		return ExportImages.getFigureBounds(f);
	}

	protected abstract String getTaskName();
	protected abstract int getPageCount();
	
	private void runPrintJob(final IProgressMonitor monitor) {
		// If startJob returns false, nothing is printed and no error is raised.
		if (printer.startJob(jobName)) {
			boolean done = false;
			
			Rectangle printBounds = getPrintArea();
			// The trim offsets are used only in the Mac branch of paintPage.
			trim = printer.computeTrim(0, 0, 0, 0);
			
			if (VERBOSE) UIPlugin.logInfo("Print bounds: " + printBounds);
			if (VERBOSE) UIPlugin.logInfo("Paper bounds (getBounds): " + printer.getBounds());
			if (VERBOSE) UIPlugin.logInfo("Page bounds (getClientArea): " + printer.getClientArea());
			if (VERBOSE) UIPlugin.logInfo("Trim: " + trim);
			
			PrinterResourceCache res = new PrinterResourceCache(printer);
			try {
				printAllPages(res, monitor);
				printer.endJob();
				done = true;
			} finally {
				res.disposeAll();
				// done stays false after an exception or a cancellation, and the job is then ended
				// on Mac and cancelled on other platforms.
				if (!done) {
					if (ResourceManagers.isMac())
						printer.endJob();
					else
						printer.cancelJob();
				}
			}
		}
	}

	private void printAllPages(PrinterResourceCache res, final IProgressMonitor monitor) {
		for (int i = 0; i < getPageCount(); i++) {
			// Checked before each page; the exception leaves done false in runPrintJob.
			if (monitor.isCanceled()) throw new OperationCanceledException();
			monitor.subTask("" + (i + 1) + " of " + getPageCount());
			printer.startPage();
			
			GC gc = new GC(printer, gcStyle);
			Graphics g = new PrinterGraphics(gc, printer, res);
			
			try {
				paintPage(g, fetchFigure(i));
			} finally {
				// Each page gets its own GC and Graphics, and both are disposed after painting
				// even if painting fails.
				g.dispose();
				gc.dispose();
			}
			printer.endPage();
			monitor.worked(1);
		}
	}

	private IFigure fetchFigure(int index) {
		final IFigure[] f = new IFigure[1];
		// syncExec blocks until the display thread has filled the one-slot array.
		ResourceManagers.syncExec(display, new PageFigureFetcher(this, f, index));
		return f[0];
	}
	
	protected abstract IFigure createFigure(int page);

	/**
	 * Paints a screen/page figure onto a printer graphics. This process
	 * involves several steps: <ol> <li>The source figure is scaled up to the
	 * printer dpi.</li>
	 * <li>If the bounding rectangle after scaling is bigger than the printable rectangle
	 * then scale down to fit the printable area while maintaining the ratio of x and y</li>
	 * <li>Center the figure and draw it to the printer Graphics with the resulting scaling
	 * factors</li> </ol>
	 */
	private void paintPage(Graphics graphics, IFigure source) {
		Rectangle figureBounds = getFigureBounds(source);
		
		Dimension figureSize = figureBounds.getSize();
		
		// 1. scale the source to printer dpi (first pass)
		figureSize.width *= scaleX;
		// Dimension holds ints, so the compound assignment truncates the scaled size.
		figureSize.height *= scaleY;
		
		// 2. Adjust the source figure size
		Rectangle printBound = getPrintArea();
		double factor = 1.0;
		// For example, at 300 dpi (scale about 4.17), 1000 by 400 becomes 4166 by 1666. With a
		// 2400 by 3000 area the factor is min(0.576, 1.8), which gives about 2400 by 960.
		if (figureSize.width > printBound.width || figureSize.height > printBound.height) {
			// The scaled source figure is bigger than the page printable area,
			// scale down to fit (preserving ratios!)
			factor = Math.min((double)printBound.width / figureSize.width, (double)printBound.height / figureSize.height);
			figureSize.width *= factor;
			figureSize.height *= factor;
		}
		
		if (ResourceManagers.isMac()) {
			if (SWT.getVersion() >= 3700 && SWT.getVersion() <= 3738) { // TODO how about later versions?
				graphics.scale((float) 72 / printerDpi.x, 72f / printerDpi.y);
			}
			if (SWT.getVersion() <= 3738) {
				graphics.translate(-trim.x, -trim.y);
			}
		}
		
		// 3. Position figure
		graphics.translate((float)((printBound.width - figureSize.width) / 2), (float)((printBound.height - figureSize.height) / 2));

		// 4. Scale to the printer dpi.
		graphics.scale((float)(factor * scaleX), (float)(factor * scaleY));
		
		// 5. Paint the actual figure
		graphics.translate(-figureBounds.x, -figureBounds.y);
		
		// The transforms apply in order: the centering offset, then the scale, then the shift of
		// the figure's own origin to zero, so the figure's top-left corner lands at the centered
		// position.
		source.paint(graphics);
	}

	private void createPrinter() {
		printer = new Printer(printerData);
		computeDpiScale();
	}
	
	private Rectangle getPrintArea() {
		return new Rectangle(printer.getClientArea());
	}
	
	private Point getDefaultDpi(Display display) {
		// Always 72 by 72 whatever the display, so each scale factor is the printer dpi divided by
		// 72.
		return new Point(72, 72);
	}

	private void computeDpiScale() {
		printerDpi = printer.getDPI();
		scaleX = (double)printerDpi.x / displayDpi.x;
		scaleY = (double)printerDpi.y / displayDpi.y;
	}

	final void finish() {
		// printer is null if initialization failed before createPrinter, and dispose is skipped if
		// the printer is already disposed.
		if (printer != null && !printer.isDisposed())
			printer.dispose();
		onFinish();
	}
	
	protected abstract void onFinish();
}
