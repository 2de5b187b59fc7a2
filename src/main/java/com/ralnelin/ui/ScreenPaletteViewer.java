/*
 * A GEF palette viewer whose control is a composite: a search bar sits above a sash that holds a
 * category tree and the palette figure canvas. It mirrors a PaletteModel. Model events, delivered
 * through ViewerModelListener, reload the tree, sync its selection and copy the model's filter
 * into the search field. Typing is debounced by a 300 ms timer and sent back as the model's
 * filter. The updating flag keeps model-driven text changes from restarting that timer. Several
 * superclass calls run with canvas cleared so that getControl reports the canvas instead of the
 * composite.
 */
package com.ralnelin.ui;

import com.ralnelin.ui.eclipse.Compatibility;
import com.ralnelin.ui.editors.screen.ScreenEditor;

import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.internal.ui.palette.editparts.ToolEntryEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.palette.PaletteEditPartFactory;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerPreferences;
import org.eclipse.gef.ui.palette.customize.PaletteCustomizerDialog;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PlatformUI;

public class ScreenPaletteViewer extends PaletteViewer {

    private static final String          TREE_MEMENTO_KEY             = "categoryTree";
    private static final String          SASH_POSITION_KEY            = "sashPosition";
    private static final int             MAX_SEARCH_LENGTH            = 512;
    /**
     * Value of a DefaultSelection event's detail on which dispatchEvent clears the search text.
     */
    private static final int             CLEAR_DETAIL_CODE            = 256;
    private static final String          FILTER_STRING_KEY            = "filterString";

    final private ScreenEditor           editor;
    private PaletteModel                 paletteModel;
    /**
     * Registered on the current model in setPaletteModel and removed when the model is replaced or
     * the control is disposed.
     */
    private PaletteChangeListener        modelListener                = new ViewerModelListener(this);

    private Composite                    container;
    private SashComposite                sashPanel;
    private FigureCanvas                 canvas;

    @SuppressWarnings("restriction")
    private final Listener               eventListener                = new ViewerEventListener(this);
    /**
     * One shared instance is passed to every timerExec call, so each keystroke restarts the
     * pending delay instead of queueing another run.
     */
    private final Runnable               refreshTask                  = new FilterTimerTask(this);
    Text                                 searchText;
    Label                                clearLabel;
    Image                                clearImage;
    private TreeViewer                   categoryViewer;
    /**
     * True while model-driven changes run; onSearchModified then skips the filter timer, so text
     * copied from the model is not sent back to it.
     */
    boolean                              updating;
    /**
     * Owned by this viewer and built from the preference font data; it is replaced in updateFont
     * and released on dispose.
     */
    private Font                         font;
    private PreferenceChangeHandler      preferenceListener           = new PreferenceChangeHandler(this);
    private ContextMenuFactory           menuFactory;

    /**
     * Cached result of the search-icon probe; null until the first probe.
     */
    private static Boolean               searchIconSupported;

    public ScreenPaletteViewer(ScreenEditor editor) {
        this.editor = editor;
        // Starts with a customizer on no root; getCustomizerDialog builds one on a fresh root each
        // time.
        setCustomizer(createCustomizer((PaletteRoot)null));
        setEditPartFactory(new PaletteEditPartFactory());
        setKeyHandler(new PaletteKeyHandler(this));
    }

    public ScreenEditor getEditor() {
        return this.editor;
    }

    /**
     * Type 1 only syncs the tree selection, type 2 only recopies the filter text, and type 0
     * reloads the tree and then syncs the selection; other types are ignored.
     */
    void onPaletteChanged(PaletteModelEvent event) {
        if (event.getType() == 1) {
            syncSelection();
        } else if (event.getType() == 2) {
            updateFilter();
        } else if (event.getType() == 0) {
            reloadTree();
            syncSelection();
        }
    }

    /**
     * Setting the same model again does nothing. The old model loses the listener before the new
     * one gains it. A null model keeps the previous palette root but empties the tree and the
     * search text. updating stays set throughout so the text change does not start the filter
     * timer.
     */
    public void setPaletteModel(PaletteModel paletteModel) {
        if (this.paletteModel == paletteModel) {
            return;
        }

        updating = true;
        try {
            if (this.paletteModel != null) {
                this.paletteModel.removeListener(modelListener);
            }
            this.paletteModel = paletteModel;
            if (paletteModel != null) {
                setPaletteRoot(paletteModel.getRoot());
                paletteModel.addListener(modelListener);
            }
            reloadTree();
            syncSelection();
            updateFilter();
        } finally {
            updating = false;
        }
    }

    private void updateFilter() {
        if (paletteModel != null)  {
            // A null filter shows as an empty field.
            setSearchText(StringUtil.nullToEmpty(paletteModel.getFilter()));
        } else {
            setSearchText("");
        }
    }

    private void syncSelection() {
        if (paletteModel != null) {
            if (paletteModel.getSelectedNode() != null) {
                categoryViewer.setSelection(new StructuredSelection(paletteModel.getSelectedNode()));
            } else {
                clearSelection();
            }
        } else {
            clearSelection();
        }
    }

    private void clearSelection() {
        categoryViewer.setSelection(StructuredSelection.EMPTY);
    }

    /**
     * Top-level expansion is remembered by position before the input changes and reapplied by
     * position afterwards. If the second of three categories was open, expands is {false, true,
     * false} and the new root's second child is expanded. Reusing the same input only refreshes
     * structure, since refresh(false) skips label updates.
     */
    private void reloadTree() {
        // The selection is cleared first so no element stays selected while the content changes.
        clearSelection();

        // store the tree state
        TreeItem[] items = categoryViewer.getTree().getItems();
        boolean[] expands = new boolean[items.length];
        for (int i = 0; i < expands.length; i++) {
            expands[i] = items[i].getExpanded();
        }

        AssetNode node = null;
        if (paletteModel != null) {
            node = paletteModel.getProjectPalette().getRootNode();
        }

        // set input
        if (categoryViewer.getInput() != node) {
            categoryViewer.setInput(node);
        } else {
            categoryViewer.refresh(false);
        }

        // restore the tree state
        if (paletteModel != null) {
            AssetNode[] paletteItems = paletteModel.getProjectPalette().getChildren(paletteModel.getProjectPalette().getRootNode());
            for (int i = 0; i < expands.length; i++) {
                categoryViewer.setExpandedState(paletteItems[i], expands[i]);
            }
        }
    }

    public FigureCanvas getCanvas() {
        return this.canvas;
    }

    private PaletteCustomizerImpl createCustomizer(PaletteRoot root) {
        return new PaletteCustomizerImpl(root);
    }

    /**
     * Each call builds a fresh PaletteRoot from the session cache model and a customizer bound to
     * it.
     */
    @SuppressWarnings("restriction")
    public PaletteCustomizerDialog getCustomizerDialog() {
        PaletteRoot root = UIPlugin.getInstance().getSessionCache().getModel().createPaletteRoot();
        return new ScreenPaletteCustomizerDialog(this, getControl().getShell(), createCustomizer(root), root);
    }

    /**
     * The tree is created before the canvas, so it comes first among the sash's children.
     * updateFont runs last because it sets the font on both. The container, not the canvas, is
     * returned as the palette control.
     */
    public final Control createPaletteControl(Composite parent) {
        container = new Composite(parent, SWT.NONE);
        Compatibility.getCompatibility().stopAutoScaleDisabledPropagation(container);

        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        ResourceManagers.setStyleKey(container, "palette");
        container.setLayout(layout);

        Composite searchBar = new Composite(container, SWT.NONE);
        searchBar.setFont(parent.getFont());
        createSearchBar(searchBar);
        searchBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        sashPanel = new SashComposite(container, SWT.SMOOTH);
        sashPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Initial sash position of 200, which restoreState may replace.
        sashPanel.setSashPosition(200);

        categoryViewer = createCategoryViewer(sashPanel);

        // The superclass creates the FigureCanvas inside the sash.
        canvas = (FigureCanvas) createControl(sashPanel);
        canvas.addTraverseListener(new CanvasTraverseListener(this));

        // Disposal of the container releases the grayed clear image, the model listener and the
        // font through dispatchEvent.
        container.addListener(SWT.Dispose, eventListener);
        
		String helpContextId = "com.ralnelin.ui.user_interface/palette";
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, helpContextId);

        updateFont();

        return container;
    }

    private TreeViewer createCategoryViewer(Composite parent) {
        TreeViewer viewer = new TreeViewer(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);

        viewer.setLabelProvider(new CategoryLabelProvider());
        viewer.setContentProvider(new CategoryContentProvider(this));
        // New input shows the top-level categories expanded one level.
        viewer.setAutoExpandLevel(2);
        viewer.addSelectionChangedListener(new CategorySelectionListener(this));

        return viewer;
    }

    public PaletteModel getModel() {
        return paletteModel;
    }

    /**
     * Callers need a model to be set; with none, this throws a NullPointerException.
     */
    final ProjectAsset getProjectPalette() {
        return paletteModel.getProjectPalette();
    }

    /**
     * Uses the platform's native search field when available; its cancel icon arrives as a
     * DefaultSelection event. Otherwise it builds a bordered composite imitating one: a search
     * icon label, a plain Text, and a clear label whose mouse and accessibility listeners handle
     * clearing. Both paths route Modify and FocusIn to eventListener.
     */
    @SuppressWarnings("restriction")
    private void createSearchBar(Composite container) {
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        container.setLayout(layout);

        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();

        if (canUseNativeSearch(container)) {
            searchText = new Text(container, SWT.BORDER | SWT.SINGLE | SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
            searchText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            searchText.addListener(SWT.DefaultSelection, eventListener);
        } else {
            final Composite searchBar = new Composite(container, SWT.BORDER);
            searchBar.setFont(container.getFont());
            searchBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            searchBar.setBackground(searchBar.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
            GridLayout searchLayout = new GridLayout(3, false);
            searchLayout.marginHeight = 0;
            searchLayout.marginWidth = 0;
            searchLayout.verticalSpacing = 0;
            searchLayout.horizontalSpacing = 0;
            searchBar.setLayout(searchLayout);
            Label searchIcon = new Label(searchBar, SWT.NONE);
            searchIcon.setBackground(searchBar.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
            searchIcon.setImage(icons.getEnabledImage("search"));

            searchText = new Text(searchBar, SWT.SINGLE);
            searchText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            final Image disabledImage = icons.getDisabledImage("clear");
            final Image enabledImage = icons.getEnabledImage("clear");
            // The grayed copy is created here, so this viewer owns it and disposeSearchImage
            // releases it.
            clearImage = new Image(container.getDisplay(), enabledImage, SWT.IMAGE_GRAY);

            clearLabel = new Label(searchBar, SWT.NONE);
            clearLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
            clearLabel.setImage(disabledImage);
            clearLabel.setBackground(searchBar.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
            clearLabel.setToolTipText("Clear search text");
            clearLabel.addMouseListener(new ClearMouseListener(this, disabledImage, enabledImage));
            clearLabel.addMouseTrackListener(new ClearMouseTrackListener(this, enabledImage, disabledImage));
            clearLabel.getAccessible().addAccessibleListener(new ClearAccessibleListener(this));

            clearLabel.getAccessible().addAccessibleControlListener(new ClearAccessibleControlListener(this));
        }

        searchText.setMessage("Search");
        searchText.addListener(SWT.Modify, eventListener);
        searchText.addListener(SWT.FocusIn, eventListener);
    }

    /**
     * && binds tighter than ||, so native search is used when ResourceManagers.usesNativeSearch is
     * true, or when SWT.getVersion is at least 3500 and supportsSearchIcon succeeds. The probe
     * runs only in that last case.
     */
    private static boolean canUseNativeSearch(Composite container) {
        return ResourceManagers.usesNativeSearch() || SWT.getVersion() >= 3500 && supportsSearchIcon(container);
    }

    final void applySearchText() {
        // Does nothing before the search field exists or after it is disposed; otherwise the
        // field's text becomes the model's filter.
        if (searchText == null || searchText.isDisposed()) {
            return;
        }

        String text = searchText.getText();
        getModel().setFilter(text);
    }

    /**
     * Single dispatch point for eventListener: cleanup on disposal, clearing on the cancel detail,
     * filtering on focus and debouncing on text change.
     */
    @SuppressWarnings("restriction")
    void dispatchEvent(Event e) {
        switch (e.type) {
        case SWT.Dispose:
            disposeSearchImage();
            break;
        case SWT.DefaultSelection:
            if (e.detail == CLEAR_DETAIL_CODE) {
                clearSearch();
            }
            break;
        case SWT.FocusIn:
            scheduleFilter();
            break;
        case SWT.Modify:
            onSearchModified();
            break;
        }
    }

    private void onSearchModified() {
        if (!updating) {
            startFilterTimer();
        }
        // The clear button follows the text even during model-driven updates.
        updateClearButton();
    }

    final void clearSearch() {
        searchText.setText("");
    }

    private void scheduleFilter() {
        // Captures the text now and hands it to a FilterApplyTask, run later on the UI thread
        // through asyncExec after the current focus event finishes.
        final String text = searchText.getText();
        searchText.getDisplay().asyncExec(new FilterApplyTask(this, text));
    }

    private void setSearchText(String text) {
        text = StringUtil.nullToEmpty(text);
        // Setting equal text is skipped, avoiding a needless Modify event.
        if (!text.equals(searchText.getText())) {
            searchText.setText(text);
            updateClearButton();
        }
    }

    private void updateClearButton() {
        // Only the fallback search bar has a clear label; it is shown only while there is text.
        if (clearLabel != null) {
            clearLabel.setVisible(searchText.getText().length() > 0);
        }
    }

    /**
     * Runs on container disposal; besides the grayed image, it detaches the model listener and
     * releases the font.
     */
    private void disposeSearchImage() {
        if (clearImage != null) {
            clearImage.dispose();
            clearImage = null;
        }

        if (paletteModel != null) {
            paletteModel.removeListener(modelListener);
        }

        disposeFont();
    }

    private void startFilterTimer() {
        // Each modification reschedules the same task 300 ms ahead, so filtering waits until
        // typing pauses.
        searchText.getDisplay().timerExec(300, refreshTask);
    }

    /**
     * While canvas is null this reports the superclass control, the figure canvas; otherwise it
     * reports the composite container.
     */
    @Override
    public Control getControl() {
        if (canvas == null) {
            return super.getControl();
        } else {
            return container;
        }
    }

    /**
     * super.hookControl registers the superclass's own preference listener, which
     * detachPrefListener removes so only preferenceListener reacts. The tree menu needs
     * setMenuFactory to have been called before this runs.
     */
    @Override
    protected void hookControl() {
        super.hookControl();

        detachPrefListener();

        PaletteViewerPreferences paletteViewerPreferences = getPaletteViewerPreferences();
        if (paletteViewerPreferences != null) {
            paletteViewerPreferences.addPropertyChangeListener(preferenceListener);
        }

        if (categoryViewer != null) {
            categoryViewer.getTree().setMenu(menuFactory.createMenuManager(this).createContextMenu(categoryViewer.getTree()));
        }
    }

    /**
     * Moves preferenceListener from the old preferences to the new ones, removing in between
     * whatever listener the superclass attached as prefListener.
     */
    @Override
    public void setPaletteViewerPreferences(PaletteViewerPreferences preferences) {
        // remove my own prefsListener from the existing model
        PaletteViewerPreferences viewerPrefs = getPaletteViewerPreferences();
        if (viewerPrefs != null) {
            viewerPrefs.removePropertyChangeListener(preferenceListener);
        }

        super.setPaletteViewerPreferences(preferences);

        detachPrefListener();
        // if we're not hooked (i.e. setControl was never called), it's
        // an error to add this as a listener since we'll never be removed
        if (preferences != null && getControl() != null && !getControl().isDisposed())
            preferences.addPropertyChangeListener(preferenceListener);
    }

    private void detachPrefListener() {
        PaletteViewerPreferences paletteViewerPreferences = getPaletteViewerPreferences();
        if (paletteViewerPreferences != null) {
            try {
                // The superclass's listener is read through R under the name prefListener. Any
                // runtime failure is logged, and the method returns without removing it.
                PropertyChangeListener defaultListener = (PropertyChangeListener) R.getField(this, "prefListener");
                paletteViewerPreferences.removePropertyChangeListener(defaultListener);
            } catch (RuntimeException e) {
                UIPlugin.logError("Failed to remove default pref listener", e);
            }
        }
    }

    // the canvas is hidden from the superclass while it runs
    @Override
    protected void unhookControl() {
        // With canvas null, getControl returns the superclass control, so the superclass unhooks
        // the figure canvas rather than the composite; the field is restored afterwards. The same
        // pattern wraps the overrides below.
        FigureCanvas canvas = this.canvas;
        this.canvas = null;
        super.unhookControl();
        this.canvas = canvas;
        
        PaletteViewerPreferences paletteViewerPreferences = getPaletteViewerPreferences();
        if (paletteViewerPreferences != null) {
            paletteViewerPreferences.removePropertyChangeListener(preferenceListener);
        }
    }

    @Override
    public void setContextMenu(MenuManager menu) {
        FigureCanvas canvas = this.canvas;
        this.canvas = null;
        super.setContextMenu(menu);
        this.canvas = canvas;
    }

    @Override
    public void reveal(EditPart editpart) {
        FigureCanvas canvas = this.canvas;
        this.canvas = null;
        super.reveal(editpart);
        this.canvas = canvas;
    }

    @Override
    protected void refreshDragSourceAdapter() {
        FigureCanvas canvas = this.canvas;
        this.canvas = null;
        super.refreshDragSourceAdapter();
        this.canvas = canvas;
    }

    @Override
    protected void refreshDropTargetAdapter() {
        FigureCanvas canvas = this.canvas;
        this.canvas = null;
        super.refreshDropTargetAdapter();
        this.canvas = canvas;
    }

    @Override
    public void setCursor(Cursor cursor) {
        FigureCanvas canvas = this.canvas;
        this.canvas = null;
        super.setCursor(cursor);
        this.canvas = canvas;
    }

    @Override
    protected void handleFocusGained(FocusEvent fe) {
        try {
            super.handleFocusGained(fe);
        } catch (NullPointerException e) {
            // a failure of the superclass here is ignored
        }
    }

    /**
     * The first result is cached in a static field. The probe creates a throwaway search Text and
     * checks whether the platform added the cancel-icon style bit. The cache is set to false
     * before probing, so a probe that throws leaves false for later calls; the Text is disposed
     * either way.
     */
    @SuppressWarnings("restriction")
    private static boolean supportsSearchIcon(Composite container) {
        if (searchIconSupported == null) {
            searchIconSupported = Boolean.FALSE;
            Text tmp = null;
            try {
                int style = SWT.NONE | SWT.SEARCH | SWT.HORIZONTAL;
                tmp = new Text(container, style);
                searchIconSupported = new Boolean((tmp.getStyle() & SWT.ICON_CANCEL) != 0);
            } finally {
                if (tmp != null) {
                    tmp.dispose();
                }
            }
        }
        return searchIconSupported.booleanValue();
    }

    /**
     * A null tool means the palette's default entry. The previous entry, read through R under the
     * name activeEntry, loses its selected look. The new one is stored under that name and gains
     * it, then a mode change is fired. Entries without a registered edit part are skipped.
     */
    @SuppressWarnings("restriction")
    @Override
    public void setActiveTool(ToolEntry tool) {
        if (tool == null) {
            tool = getPaletteRoot().getDefaultEntry();
        }

        ToolEntry activeEntry = (ToolEntry) R.getField(this, "activeEntry");
        if (activeEntry != null) {
            ToolEntryEditPart ep = getEditPart(activeEntry);
            if (ep != null) {
                ep.setToolSelected(false);
            }
        }
        R.setField(this, "activeEntry", tool);
        if (tool != null) {
            ToolEntryEditPart ep = getEditPart(tool);
            if (ep != null) {
                ep.setToolSelected(true);
            }
        }
        fireModeChanged();
    }

    private ToolEntryEditPart getEditPart(ToolEntry tool) {
        return (ToolEntryEditPart) getEditPartRegistry().get(tool);
    }

    /**
     * Nothing is saved without a model. Expansion is keyed by each top-level item's name, so items
     * sharing a name share one entry and the last one written wins.
     */
    @Override
    public void saveState(IMemento memento) {
        if (paletteModel != null) {
            memento.putInteger(SASH_POSITION_KEY, sashPanel.getSashPosition());

            IMemento treeMemento = memento.createChild(TREE_MEMENTO_KEY);
            AssetNode[] items = paletteModel.getProjectPalette().getChildren(paletteModel.getProjectPalette().getRootNode());
            for (int i = 0; i < items.length; i++) {
                treeMemento.putBoolean(items[i].getName(), categoryViewer.getExpandedState(items[i]));
            }
        }
    }

    /**
     * Missing keys leave the current sash position or expansion unchanged; the result is always
     * true.
     */
    @Override
    public boolean restoreState(IMemento memento) {
        if (paletteModel != null) {
            Integer i = memento.getInteger(SASH_POSITION_KEY);
            if (i != null) {
                sashPanel.setSashPosition(i.intValue());
            }

            IMemento child = memento.getChild(TREE_MEMENTO_KEY);
            if (child != null) {
                AssetNode[] items = paletteModel.getProjectPalette().getChildren(paletteModel.getProjectPalette().getRootNode());
                for (int j = 0; j < items.length; j++) {
                    Boolean expanded = child.getBoolean(items[j].getName());
                    if (expanded != null) {
                        categoryViewer.setExpandedState(items[j], expanded);
                    }
                }
            }
        }
        return true;
    }

    private void disposeFont() {
        if (font != null) {
            font.dispose();
            font = null;
        }
    }

    /**
     * The old font is released first; with no live control, no new font is made. After the font
     * changes, the viewport tree is invalidated and revalidated so figures lay out again with the
     * new metrics.
     */
    final void updateFont() {
        disposeFont();
        if (getControl() == null || getControl().isDisposed()) {
            return;
        }

        font = new Font(Display.getCurrent(), getPaletteViewerPreferences().getFontData());
        categoryViewer.getControl().setFont(font);
        canvas.setFont(font);
        canvas.getViewport().invalidateTree();
        canvas.getViewport().revalidate();
        canvas.redraw();
    }

    /**
     * The canvas menu is installed now; the factory is kept for the tree menu built in
     * hookControl.
     */
    public void setMenuFactory(ContextMenuFactory menuFactory) {
        setContextMenu(menuFactory.createMenuManager(this));
        this.menuFactory = menuFactory;
    }

}
