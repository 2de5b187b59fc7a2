package com.ralnelin.ui.export;

import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.ScreenFigureFactoryHolder;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.FreeformGraphicalRootEditPart;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Prints the whole storyboard as one page, with each screen drawn through a second, hidden screen
 * viewer.
 */
public class StoryboardPrintJob extends PrintExportJob {

    private Storyboard storyboard;
    private Shell shell;
    private GraphicalViewer previewViewer;
    private GraphicalViewer printViewer;
    private IFigure layerFigure;

    public StoryboardPrintJob(Storyboard storyboard, PrinterData printerData, String jobName) {
        super(printerData, jobName);
        if (storyboard == null) {
            throw new NullPointerException();
        }
        this.storyboard = storyboard;
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.export.PrintExportJob#getTaskName()
     */
    @Override
    protected String getTaskName() {
        return "Printing screen flow diagram";
    }

    /**
     * Only one page of storyboard.
     * 
     * @see com.ralnelin.ui.export.PrintExportJob#getPageCount()
     */
    @Override
    protected int getPageCount() {
        return 1;
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.export.PrintExportJob#prepareDisplay(org.eclipse.swt.widgets.Display)
     */
    @Override
    protected void prepareDisplay(Display display) {
        // store screen images in hidden shell, those are only needed to render the screens to figures
        shell = ExportHelper.createHiddenShell();

        // previewViewer is used for making the screen images
        previewViewer = ExportHelper.createScreenViewer(shell);
        ScreenEditorContext previewCtx = ScreenEditorContext.get(previewViewer);
        // The anchor Y is set to the number of screens in the storyboard, as ScreensPrintJob also
        // does.
        previewCtx.setAnchorY(ExportHelper.getScreens(this.storyboard).length);

        // printerViewer is used to render the screen layout with all story flows
        printViewer = ExportHelper.createStoryViewer(shell);
        // The story viewer gets its screen figures from a factory tied to previewViewer, so each
        // screen box is painted by loading that screen into previewViewer.
        ScreenFigureFactoryHolder.setFactory(printViewer, new ScreenFigureFactory(previewViewer));
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.export.PrintExportJob#onFinish()
     */
    @Override
    protected void onFinish() {
        // Disposing the hidden shell also disposes both viewers' controls created on it. The check
        // covers prepareDisplay not having run and a second call.
        if (shell != null && !shell.isDisposed()) {
            shell.dispose();
        }
    }

    /**
     * The storyboard is loaded into the viewer only on the first call. Every page index gets the
     * same layer figure.
     */
    @Override
    protected IFigure createFigure(int zeroBasedPageIndex) {
        // reuse the same layer figure for all pages, to avoid re-rendering
        if (layerFigure != null) {
            return layerFigure;
        }

        printViewer.setContents(this.storyboard); // render the storyboard view
        printViewer.flush();

        FreeformGraphicalRootEditPart rootEP = (FreeformGraphicalRootEditPart) printViewer.getRootEditPart();
        layerFigure = rootEP.getLayer(LayerConstants.PRINTABLE_LAYERS);
        return layerFigure;
    }

    /* (non-Javadoc)
     * @see com.ralnelin.ui.export.PrintExportJob#getFigureBounds(org.eclipse.draw2d.IFigure)
     */
    @Override
    protected Rectangle getFigureBounds(IFigure figure) {
        // Bounds come from the contents figure, not the figure passed in, so the printed area is
        // the diagram's own extent.
        GraphicalEditPart editPart = (GraphicalEditPart) printViewer.getRootEditPart().getContents();
        return ExportImages.getFigureBounds(editPart.getFigure());
    }
}
