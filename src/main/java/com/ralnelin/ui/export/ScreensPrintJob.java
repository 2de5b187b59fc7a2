/*
 * Print job that prints one page for each screen in a fixed array. prepareDisplay must run before
 * any figure is requested, because it creates the hidden shell and the single viewer that every
 * page reuses. For each page the screen is loaded into that viewer, and the viewer's root contents
 * figure is returned. onFinish disposes the shell, and the viewer with it.
 */
package com.ralnelin.ui.export;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ScreensPrintJob extends PrintExportJob {

    /**
     * Non-null array with no null entries; checked in the constructor.
     */
    private final Screen[] screens;
    private GraphicalViewer viewer;
    private Shell shell;
    private IFigure figure;

    public ScreensPrintJob(Screen[] screens, PrinterData printerData, String jobName) {
        super(printerData, jobName);
        if (screens == null) {
            throw new NullPointerException();
        }
        // Each entry is checked up front, so a null screen fails at construction, not during
        // printing.
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] == null) {
                throw new NullPointerException();
            }
        }
        this.screens = screens;
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.export.PrintExportJob#getTaskName()
     */
    @Override
    protected String getTaskName() {
        // Picks singular or plural, for example 1 gives "Printing 1 screen" and 3 gives "Printing
        // 3 screens".
        String msg = this.screens.length == 1 ? "screen" : "screens";
        return "Printing " + this.screens.length + " " + msg;
    }

    /**
     * @return One page per screen.
     * 
     * @see com.ralnelin.ui.export.PrintExportJob#getPageCount()
     */
    @Override
    protected int getPageCount() {
        return this.screens.length;
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.export.PrintExportJob#prepareDisplay(org.eclipse.swt.widgets.Display)
     */
    @Override
    protected void prepareDisplay(Display display) {
        shell = ExportHelper.createHiddenShell();
        viewer = ExportHelper.createScreenViewer(shell);
        ScreenEditorContext ctx = ScreenEditorContext.get(viewer);
        // Anchor Y is set to the total screen count for this viewer.
        ctx.setAnchorY(this.screens.length);
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.export.PrintExportJob#onFinish()
     */
    @Override
    protected void onFinish() {
        // Guarded because prepareDisplay may not have run, or the shell may already be disposed.
        if (shell != null && !shell.isDisposed()) {
            shell.dispose();
        }
    }

    @Override
    protected IFigure createFigure(int zeroBasedPageIndex) {
        // Only the first page's figure is cached; every other page loads its screen into the
        // shared viewer again on each call.
        if (zeroBasedPageIndex == 0) {
            if (figure == null) {
                figure = renderScreen(this.screens[0], 0);
            }
            return figure;
        }
        return renderScreen(this.screens[zeroBasedPageIndex], zeroBasedPageIndex);
    }

    private IFigure renderScreen(Screen screen, int anchorX) {
        // Anchor X is set to the one-based page number before the contents change.
        ScreenEditorContext.get(viewer).setAnchorX(anchorX + 1);
        viewer.setContents(screen);
        // Flushing makes the new contents' edit parts available before the root contents are read.
        viewer.flush();
        GraphicalEditPart editPart = (GraphicalEditPart) viewer.getRootEditPart().getContents();
        return editPart.getFigure();
    }
}
