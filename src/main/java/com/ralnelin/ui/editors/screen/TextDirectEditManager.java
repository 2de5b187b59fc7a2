/*
 * Runs in-place text editing of a widget on the screen canvas through a styled wiki cell editor.
 * createCellEditorOn picks single or multi-line mode and alignment from the widget. initCellEditor
 * loads the text, applies a font scaled to the zoom, styles the text, saves the editor's global
 * action handlers and installs its own. Value changes schedule refreshTask, which restyles through
 * updateStyleRanges. bringDown restores the saved handlers, cancels any pending refresh and frees
 * the font and resources.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.R;
import com.ralnelin.ui.TextStyler;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetEditPart;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.CompoundBorder;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.CellEditorActionHandler;

public class TextDirectEditManager extends DirectEditManager {

    /**
     * Shared by every instance: a 2-pixel blue line around a 2-pixel white line, drawn as the
     * frame around the cell editor.
     */
    private static final Border border = new CompoundBorder(new LineBorder(ColorConstants.blue, 2),
            new LineBorder(ColorConstants.white, 2));

    private final CellEditorLocator locator;
    private IActionBars actionBars;
    private CellEditorActionHandler actionHandler;

    private IAction copyAction;
    private IAction cutAction;
    private IAction pasteAction;
    private IAction undoAction;
    private IAction redoAction;
    private IAction findAction;
    private IAction selectAllAction;
    private IAction deleteAction;
    private IAction quickAddAction;

    /**
     * Owned here and disposed when it is replaced or when editing ends.
     */
    private Font scaledFont;
    /**
     * Ratio of the scaled font height to the figure font height; it is passed to the text styler.
     */
    private double scale;
    /**
     * Holds the resources used by the style ranges currently shown, and is kept until the next
     * successful restyle or bringDown.
     */
    private ResourceManager resourceManager;
    /**
     * EditorValueListener schedules this instance and bringDown cancels it; both must use the same
     * object for the cancel to take effect.
     */
    final Runnable refreshTask = new EditRefreshTask(this);

    public TextDirectEditManager(GraphicalEditPart source, CellEditorLocator locator) {
        super(source, WikiCellEditor.class, locator);
        this.locator = locator;
        installFrame();
    }

    private void relocateEditor() {
        locator.relocate(getCellEditor());
    }

    private void installFrame() {
        if (R.findField(DirectEditManager.class, "cellEditorFrame") != null) {
            try {
                // A SecurityException is swallowed so that constructing the manager does not fail.
                R.setField(this, "cellEditorFrame", createFrameFigure());
            } catch (SecurityException e) {
                // ignore
            }
        }
    }

    private IFigure createFrameFigure() {
        Figure figure = new Figure();
        figure.setBorder(border);
        return figure;
    }

    @Override
    protected CellEditor createCellEditorOn(Composite composite) {
        Widget widget = (Widget) getEditPart().getModel();
        int style;
        // Any line count other than 1 gets a wrapping multi-line editor; e.g. 0 or 3 lines both
        // give MULTI | WRAP.
        if (widget.getDescriptor().getTextLines() != 1)
            style = SWT.MULTI | SWT.WRAP;
        else
            style = SWT.SINGLE;
        // Auto-sized labels are centred when their alignment is CENTER and right-aligned
        // otherwise.
        if (WidgetNames.isAutoSizedLabel(widget)) {
            if (((TextAlignmentSupport) widget).getTextAlignment() == TextAlignment.CENTER_LITERAL)
                style |= SWT.CENTER;
            else
                style |= SWT.RIGHT;
        }

        WikiCellEditor editor = new WikiCellEditor();
        editor.setStyle(style);
        editor.setContextName("DirectEditAutoComplete");
        // The style has to be set before create, because the control is built with it.
        editor.create(composite);
        editor.setEditPart(getEditPart());
        editor.addListener(new EditorValueListener(this));

        PlatformUI.getWorkbench().getHelpSystem()
                .setHelp(editor.getControl(), "com.ralnelin.ui.working_with_screens/editing_text");
        return editor;
    }

    @Override
    protected void initCellEditor() {
        CellEditor cellEditor = getCellEditor();
        String text = ((WidgetEditPart) getEditPart()).getText2();
        if (text != null)
            cellEditor.setValue(text);
        // The scaled font is set before styling, so updateStyleRanges works with the new font and
        // scale.
        cellEditor.getControl().setFont(createScaledFont());
        updateStyleRanges();

        // Requires an active workbench window, page and editor.
        IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
        actionBars = editor.getEditorSite().getActionBars();
        // The current handlers are saved before CellEditorActionHandler takes them over, so that
        // bringDown can put them back.
        captureGlobalActions(actionBars);

        actionHandler = new CellEditorActionHandler(actionBars);
        actionHandler.addCellEditor(cellEditor);

        // While editing, quick add is routed to the cell editor's own action.
        actionBars.setGlobalActionHandler("com.ralnelin.ui.quickAdd", ((WikiCellEditor) cellEditor).getQuickAddAction());

        IStatusLineManager statusLineManager = actionBars.getStatusLineManager();
        if (statusLineManager != null) {
            // Shows the Ctrl+Space accelerator as a status line hint; bringDown clears it.
            String accelText = Action.convertAccelerator(SWT.CTRL | SWT.SPACE);
            statusLineManager.setMessage(accelText + " for wiki markup auto-complete");
        }

        actionBars.updateActionBars();
    }

    private Font createScaledFont() {
        // Frees any earlier scaled font before making a new one, so a repeated initialisation does
        // not leak fonts.
        disposeFont();
        return scaledFont = scaleFont(getEditPart().getFigure().getFont(), ((ZoomManager) getEditPart().getViewer()
                .getProperty(ZoomManager.class.toString())).getZoom());
    }

    private Font scaleFont(Font oldFont, double zoom) {
        // Only the first FontData entry is used and scaled.
        FontData data = oldFont.getFontData()[0];
        int height = data.getHeight();
        // The height never drops below 9; e.g. height 10 at zoom 0.5 gives 9 and scale 0.9, while
        // at zoom 2 it gives 20 and scale 2.
        double newHeight = Math.max(9, height * zoom);
        scale = newHeight / height;
        // The cast truncates the height but scale keeps the fraction; e.g. 10 at zoom 1.25 becomes
        // 12 while scale stays 1.25.
        data.setHeight((int) newHeight);
        return new Font(oldFont.getDevice(), data);
    }

    /**
     * Closes the CellEditor and removes the feedback. Restores global actions.
     */
    @Override
    protected void bringDown() {
        if (getCellEditor() != null)
            ((WikiCellEditor) getCellEditor()).release();
        // These guards let bringDown run safely even when initCellEditor never set the fields up.
        if (actionHandler != null) {
            actionHandler.dispose();
            actionHandler = null;
        }
        if (actionBars != null) {
            setGlobalActions(actionBars);
            IStatusLineManager statusLineManager = actionBars.getStatusLineManager();
            if (statusLineManager != null)
                statusLineManager.setMessage(null);
            actionBars.updateActionBars();
            actionBars = null;
        }
        // A negative delay cancels any pending refresh so it cannot run after editing ends.
        UIPlugin.getDisplay2().timerExec(-1, refreshTask);
        super.bringDown();
        // The font and resources are freed only after the superclass has taken down the control
        // that uses them.
        disposeFont();
        disposeResourceManager();
    }

    private void disposeResourceManager() {
        if (resourceManager != null) {
            resourceManager.dispose();
            resourceManager = null;
        }
    }

    private void disposeFont() {
        if (scaledFont != null) {
            scaledFont.dispose();
            scaledFont = null;
        }
    }

    private void setGlobalActions(IActionBars actionBars) {
        actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
        actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), pasteAction);
        actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
        actionBars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(), selectAllAction);
        actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(), cutAction);
        actionBars.setGlobalActionHandler(ActionFactory.FIND.getId(), findAction);
        actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undoAction);
        actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), redoAction);
        actionBars.setGlobalActionHandler("com.ralnelin.ui.quickAdd", quickAddAction);
    }

    private void captureGlobalActions(IActionBars actionBars) {
        copyAction = actionBars.getGlobalActionHandler(ActionFactory.COPY.getId());
        pasteAction = actionBars.getGlobalActionHandler(ActionFactory.PASTE.getId());
        deleteAction = actionBars.getGlobalActionHandler(ActionFactory.DELETE.getId());
        selectAllAction = actionBars.getGlobalActionHandler(ActionFactory.SELECT_ALL.getId());
        cutAction = actionBars.getGlobalActionHandler(ActionFactory.CUT.getId());
        findAction = actionBars.getGlobalActionHandler(ActionFactory.FIND.getId());
        undoAction = actionBars.getGlobalActionHandler(ActionFactory.UNDO.getId());
        redoAction = actionBars.getGlobalActionHandler(ActionFactory.REDO.getId());
        quickAddAction = actionBars.getGlobalActionHandler("com.ralnelin.ui.quickAdd");
    }

    /** Public for EditRefreshTask, which checks that the editor is still open. */
    @Override
    public CellEditor getCellEditor() {
        return super.getCellEditor();
    }

    final void updateStyleRanges() {
        CellEditor cell = getCellEditor();
        // Assumes the cell editor's control is a StyledText.
        StyledText styledText = (StyledText) cell.getControl();
        String text = (String) cell.getValue();
        Widget widget = (Widget) getEditPart().getModel();
        // Each pass uses a fresh resource manager, which replaces the held one only if styling
        // succeeds.
        ResourceManager dm = UIPlugin.getInstance().getWrappedResourceManager();
        try {
            styledText.setStyleRanges(TextStyler.styleText(dm, styledText.getFont(), scale, widget, text));
            // The old manager is disposed only after the new ranges are in place, so the styles
            // shown never refer to freed resources.
            disposeResourceManager();
            resourceManager = dm;
            // Lets the locator fit the editor again to the restyled text.
            relocateEditor();
        } catch (IllegalArgumentException e) {
            // A bad style range is logged instead of thrown, and the previous styling and
            // resources stay in place.
            UIPlugin.logError(e);
        } finally {
            // On failure dm was never adopted, so it is disposed here rather than leaked.
            if (resourceManager != dm)
                dm.dispose();
        }
    }

}
