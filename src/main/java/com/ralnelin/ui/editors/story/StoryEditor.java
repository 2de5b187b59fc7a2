/*
 * Multi-page editor for a storyboard model: one page shows the storyboard and another a sitemap,
 * and both get the same StoryEditorInput around the loaded Storyboard. setInput loads the model
 * from a workspace file, a storage stream or a file store; on failure it keeps the exception,
 * makes the domain read-only and uses an empty storyboard. Saving goes through the loader, either
 * in place or through a Save As dialog that repeats until the name is valid. The dirty state
 * combines a local flag with the command stack, and a page change picks which page registry serves
 * as the fallback for zoom, distribute and alignment actions.
 */
package com.ralnelin.ui.editors.story;

import com.ralnelin.model.story.StoryFactory;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.AddMissingScreensAction;
import com.ralnelin.ui.DiagramEditorHost;
import com.ralnelin.ui.EditorSupport;
import com.ralnelin.ui.ExtractionCheck;
import com.ralnelin.ui.FileNameValidator;
import com.ralnelin.ui.IoUtils;
import com.ralnelin.ui.ImageSaveDialog;
import com.ralnelin.ui.PageContainerHelper;
import com.ralnelin.ui.PalettePageBase;
import com.ralnelin.ui.PresentationAction;
import com.ralnelin.ui.RegistrationCheck;
import com.ralnelin.ui.RenameAction;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.ScreenFigureMapper;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.ScreenflowEditorPage;
import com.ralnelin.ui.StoryCommandStack;
import com.ralnelin.ui.StoryOutlinePage;
import com.ralnelin.ui.StoryPrintAction;
import com.ralnelin.ui.StoryboardPage;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.ZoomActualSizeAction;
import com.ralnelin.ui.ZoomInAction;
import com.ralnelin.ui.ZoomOutAction;
import com.ralnelin.ui.ZoomPersistence;
import com.ralnelin.ui.actions.AlignmentAction;
import com.ralnelin.ui.actions.DistributeHorizontallyAction;
import com.ralnelin.ui.actions.DistributeVerticallyAction;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.export.ExportHelper;
import com.ralnelin.ui.export.ScreenImageFigureFactory;
import com.ralnelin.ui.AddScreenAction;
import com.ralnelin.ui.CloneScreenAction;
import com.ralnelin.ui.EditScreenAction;
import com.ralnelin.ui.ShareOnlineAction;
import com.ralnelin.ui.ExportPdfAction;
import com.ralnelin.ui.ReorderPanelAction;
import com.ralnelin.ui.PasteAction;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.EventObject;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.SaveAction;
import org.eclipse.gef.ui.actions.SelectAllAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * Storyboard editor.
 *
 */
public class StoryEditor extends BaseStoryMultiPageEditor implements DiagramEditorHost {

    /**
     * Editor id passed to IDE.openEditor in openStoryEditor.
     */
    public static final String EDITOR_ID = "com.ralnelin.ui.editors.story.StoryEditor";

    /**
     * Keys passed to ZoomPersistence.bind, one per page viewer, so each viewer's zoom is bound
     * under its own key.
     */
    private static final QualifiedName ZOOM_STORY_KEY = new QualifiedName("com.ralnelin.ui", "zoomStory");
    private static final QualifiedName ZOOM_SITEMAP_KEY = new QualifiedName("com.ralnelin.ui", "zoomSitemap");
    /**
     * Zoom in and out step through this list, 50%, 75% and 100%, so the largest step is actual
     * size.
     */
    private static final double[] ZOOM_LEVELS = new double[] { 0.50, 0.75, 1.0 };

    /**
     * Loads and saves the storyboard for every input kind; other code reaches it through
     * getSupportHelper.
     */
    private ScreenLoader storyboardIO = new ScreenLoader(this);

    /**
     * Handles input attachment, timestamps, selection and refactoring for this editor; init
     * activates it and dispose deactivates it.
     */
    private final EditorSupport editorSupport = new EditorSupport(this);

    // Edit domain holding the command stack
    private final PalettePageBase editDomain2 = new PalettePageBase(this);

    // for shortcut support
    private KeyHandler keyHandler;

    // Storyboard page actions
    private ActionRegistry editorActions;

    // Sitemap page actions
    private ActionRegistry sitemapActions;

    /**
     * Created on first request in getAdapter; clearOutlinePage drops it so the next request builds
     * a new one.
     */
    private StoryOutlinePage outlinePage;
    /**
     * Replaced on each setInput; when loading fails, an empty storyboard takes its place.
     */
    private Storyboard storyboard;
    /**
     * Dirtiness the command stack does not track, set by markDirty and cleared after a load or a
     * save; isDirty ORs it with the inherited state.
     */
    private boolean modified;
    /**
     * Taken from editorSupport when an input is loaded and after doSave writes in place;
     * hasExternalChanges compares against it.
     */
    private long saveTimestamp;
    private Composite pageContainer;
    private PageContainerHelper pageContainerHelper;

    /**
     * Non-null when the last setInput failed to load; isLoadedOk and updatePageContainerLayout
     * read it.
     */
    private Exception loadException;

    /**
     * Both pages share the same storyboard input.
     */
    private StoryboardPage storyboardPage;
    private ScreenflowEditorPage sitemapPage;

    /**
     * Created on first request in getAdapter and reused afterwards.
     */
    private IPropertySheetPage propertySheetPage;

    /**
     * Shell hosting the viewer created in {@link #createGraphicalViewer()}.
     */
    private Shell shell;

    /**
     * Built in createPages from the viewer on the hidden shell and returned by getContextMenu.
     */
    private ScreenFigureMapper contextMenu;

    /**
     * The command stack is installed at construction, so getCommandStack works before any page
     * exists.
     */
    public StoryEditor() {
        editDomain2.setCommandStack(new StoryCommandStack(editDomain2));
    }

    /**
     * Wraps the pages in a stack-layout container so another child can be shown in place of them
     * when loading failed; the inner composite returned here is the one the pages are built in.
     */
    @Override
    protected Composite createPageContainer(Composite parent) {
        pageContainer = new Composite(parent, SWT.NONE);
        StackLayout layout = new StackLayout();
        pageContainer.setLayout(layout);

        ResourceManagers.setStyleKey(pageContainer, "editor");

        Composite controlUI = new Composite(pageContainer, SWT.NONE);

        // The helper must be attached before updatePageContainerLayout, which hands it the load
        // exception and may select child index 1.
        pageContainerHelper = new PageContainerHelper();
        pageContainerHelper.attach(pageContainer);

        updatePageContainerLayout();

        return controlUI;
    }

    /**
     * Does nothing until createPageContainer has run. For example, after a failed load
     * loadException is non-null, so child 1 becomes topControl; otherwise child 0, the page
     * composite, is shown. layout() makes StackLayout show the new top control.
     */
    private void updatePageContainerLayout() {
        if (pageContainer != null) {
            StackLayout stackLayout = (StackLayout) pageContainer.getLayout();
            pageContainerHelper.setException(loadException);
            if (loadException != null) {
                stackLayout.topControl = pageContainer.getChildren()[1];
            } else {
                stackLayout.topControl = pageContainer.getChildren()[0];
            }
            pageContainer.layout();
        }
    }

    /**
     * Order matters: the hidden shell must exist before the screen viewer is created on it, and
     * both pages must be added before zoom levels, zoom persistence and page actions are set up,
     * because those read each page's viewer.
     */
    @Override
    protected void createPages() {
        ensureShell();

        GraphicalViewer viewer = createGraphicalViewer();
        contextMenu = new ScreenImageFigureFactory(viewer);

        // A single input object goes to both pages, so they view the same Storyboard instance.
        StoryEditorInput input = new StoryEditorInput(storyboard);

        addPartPage(storyboardPage = new StoryboardPage(this), input);
        addPartPage(sitemapPage = new ScreenflowEditorPage(this), input);
        applyZoomLevels(storyboardPage.getViewer());
        applyZoomLevels(sitemapPage.getViewer());

        ZoomPersistence.bind(this, storyboardPage.getViewer(), ZOOM_STORY_KEY);
        ZoomPersistence.bind(this, sitemapPage.getViewer(), ZOOM_SITEMAP_KEY);

        initEditorActions();
        initSitemapActions();
    }

    /**
     * Replaces the viewer's zoom levels with ZOOM_LEVELS. If the viewer has no ZoomManager
     * property, getZoomManager returns null and this throws NullPointerException.
     */
    private void applyZoomLevels(GraphicalViewer graphicalViewer) {
        ZoomManager zoomMgr = getZoomManager(graphicalViewer);
        zoomMgr.setZoomLevels(ZOOM_LEVELS);
    }

    /**
     * Rejects any input that is not a storage, workspace file or file-store input, because
     * setInput can load only these three kinds. After the inherited init, it activates the
     * plugin's key-binding context for this site and starts editorSupport.
     */
    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        if (!(input instanceof IStorageEditorInput) && !(input instanceof IFileEditorInput)
                && !(input instanceof FileStoreEditorInput)) {
            throw new PartInitException("Unsupported editor input type: " + input.getClass().getName());
        }
        super.init(site, input);

        IContextService ctxService = (IContextService) site.getService(IContextService.class);
        ctxService.activateContext("com.ralnelin.ui.context");

        editorSupport.activate();
    }

    @Override
    public void dispose() {
        // editorSupport is deactivated before the inherited disposal, and the hidden shell is
        // disposed last.
        editorSupport.deactivate();

        super.dispose();

        disposeShell();
    }

    @Override
    public boolean isSaveAsAllowed() {
        return true;
    }

    /**
     * Does nothing unless RegistrationCheck approves. A read-only domain, including one made
     * read-only by a failed load, is not written in place, so the user goes through Save As
     * instead. If the in-place write fails, the error is shown and the dirty state stays; only a
     * successful write marks the save location, clears modified, records the timestamp and fires
     * the dirty event.
     */
    @Override
    public void doSave(IProgressMonitor monitor) {
        if (!RegistrationCheck.checkAndPrompt()) {
            return;
        }

        if (getStoryEditDomain().isReadOnly()) {
            saveToNewLocation();
        } else {
            try {
                ExtractionCheck.check();
                storyboardIO.save(storyboard);
            } catch (Exception e) {
                UIPlugin.showError(e);
                return;
            }

            getCommandStack().markSaveLocation();
            modified = false;
            saveTimestamp = editorSupport.currentTimestamp();
            firePropertyChange(IEditorPart.PROP_DIRTY);
        }
    }

    @Override
    public void doSaveAs() {
        if (!RegistrationCheck.checkAndPrompt()) {
            return;
        }
        saveToNewLocation();
    }

    /**
     * Returns false when the dialog is cancelled or the write or the input switch fails, and true
     * once the editor shows the new file. The dialog opens again until the chosen name passes
     * FileNameValidator for the story type; a cancel ends the loop at once.
     */
    private boolean saveToNewLocation() {
        Shell shell = getSite().getWorkbenchWindow().getShell();

        IPath filePath = null;
        while (filePath == null) {
            ImageSaveDialog saveDialog = new ImageSaveDialog(shell);
            saveDialog.setDialogTitle("Save storyboard to another location");
            // A workspace file seeds the dialog with the file itself; other inputs can only offer
            // their name.
            if (getEditorInput() instanceof IFileEditorInput) {
                saveDialog.setOriginalFile(((IFileEditorInput) getEditorInput()).getFile());
            } else {
                saveDialog.setOriginalName(getEditorInput().getName());
            }
            saveDialog.open();
            filePath = saveDialog.getResult();

            if (filePath == null) {
                return false;
            }

            String errMsg = FileNameValidator.validateFileName(filePath.lastSegment(), "story");
            if (errMsg != null) {
                MessageDialog.openError(shell, "Error", errMsg);
                // Clearing the path keeps the loop running, so the dialog is shown again after the
                // error message.
                filePath = null;
            }
        }

        IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
        // The dialog result is a workspace path; getFile returns a handle for it whether or not
        // the file exists yet.
        IFile newFile = workspaceRoot.getFile(filePath);
        try {
            ExtractionCheck.check();
            storyboardIO.saveAs(storyboard, newFile);
        } catch (IOException e) {
            UIPlugin.showErrorWithMessage("Failed to save file", e);
            return false;
        } catch (Exception e) {
            UIPlugin.showError(e);
            return false;
        }

        try {
            // setInput reloads the model from the new file, flushes the stack and resets modified;
            // the lines after mark the save location and fire dirty, input and title events so the
            // tab updates.
            setInput(new FileEditorInput(newFile));
            getCommandStack().markSaveLocation();

            modified = false;
            firePropertyChange(IEditorPart.PROP_DIRTY);
            firePropertyChange(IEditorPart.PROP_INPUT);
            firePropertyChange(IWorkbenchPartConstants.PROP_TITLE);
        } catch (Exception e) {
            UIPlugin.showError(e);
            return false;
        }
        return true;
    }

    /**
     * Every input change comes through here: it applies the input, refreshes a workspace file that
     * is out of sync, reloads the model, and resets undo history and dirty state. A load failure
     * does not propagate; the exception is logged and kept, the domain becomes read-only and an
     * empty storyboard is set so the pages still have a model.
     */
    @Override
    public void setInput(IEditorInput input) {
        applyInput(input);

        // refresh the file if it is out of sync with the file system
        if (input instanceof IFileEditorInput) {
            IFile file = ((IFileEditorInput) input).getFile();
            // refreshLocal runs only when the resource is out of sync with disk; its errors are
            // ignored, and a load that then fails is handled by the catch below.
            if (!file.isSynchronized(IResource.DEPTH_INFINITE)) {
                try {
                    file.refreshLocal(IResource.DEPTH_ZERO, null);
                } catch (CoreException e) {
                    // ignore
                }
            }
        }

        Storyboard newStoryboard = null;
        loadException = null;
        try {
            // A CoreException from the read-only check goes to the catch below like any load
            // error.
            getStoryEditDomain().setReadOnly(EditorSupport.isReadOnlyInput(input));

            if (input instanceof IFileEditorInput) {
                newStoryboard = (Storyboard) storyboardIO.load(((IFileEditorInput) input).getFile());
            } else if (input instanceof IStorageEditorInput) {
                InputStream inputStream = ((IStorageEditorInput) input).getStorage().getContents();
                newStoryboard = (Storyboard) storyboardIO.load(inputStream);
                IoUtils.closeQuietly(inputStream);
            } else {
                // Any input that reaches here is a file-store input, since init admits no other
                // kind. A store with a local file is loaded from that file; otherwise its contents
                // are read as a stream.
                IFileStore fileStore = EFS.getStore(((FileStoreEditorInput) input).getURI());
                File file = fileStore.toLocalFile(0, null);
                if (file != null) {
                    newStoryboard = (Storyboard) storyboardIO.load(file);
                } else {
                    InputStream source = fileStore.openInputStream(0, null);
                    newStoryboard = (Storyboard) storyboardIO.load(source);
                    IoUtils.closeQuietly(source);
                }
            }
        } catch (Exception e) {
            UIPlugin.logError(e);
            loadException = e;
            getStoryEditDomain().setReadOnly(true);
            newStoryboard = StoryFactory.eINSTANCE.createStoryboard();
        }

        // Flushing clears undo history from the previous model, so undo cannot apply old commands
        // to the new one.
        getCommandStack().flush();
        modified = false;
        saveTimestamp = editorSupport.currentTimestamp();

        setStoryboard(newStoryboard);
        refreshStoryboardViews();
        editorSupport.notifyInputLoaded();
    }

    private void refreshStoryboardViews() {
        updatePageInputs();
        if (outlinePage != null) {
            outlinePage.setStoryboard(storyboard);
        }
    }

    /**
     * Before createPages adds any page, the count is zero and nothing happens. Otherwise every
     * page gets one new StoryEditorInput around the current storyboard, and each page must be a
     * BaseStoryEditor or the cast fails.
     */
    private void updatePageInputs() {
        int pageCount = getPageCount();
        if (pageCount > 0) {
            StoryEditorInput pageInput = new StoryEditorInput(storyboard);
            for (int i = 0; i < pageCount; i++) {
                BaseStoryEditor editor = (BaseStoryEditor) getEditor(i);
                if (editor != null) {
                    editor.setInput(pageInput);
                }
            }
        }
    }

    private void setStoryboard(Storyboard newStoryboard) {
        this.storyboard = newStoryboard;
    }

    @Override
    public void updateStackActions(EventObject event) {
        // After the inherited handling, a dirty event is fired so the dirty marker follows each
        // command stack change.
        super.updateStackActions(event);

        firePropertyChange(IEditorPart.PROP_DIRTY);
    }

    /**
     * Applies the specified editor input and updates the part name and the
     * read-only state.
     *
     * @param editorInput
     *            the IEditorInput for this editor
     */
    public void applyInput(IEditorInput editorInput) {
        // Input tracking moves from the old input to the new one around the inherited setInput; on
        // the first call the old input is null.
        editorSupport.detachInput(getEditorInput());
        super.setInput(editorInput);
        editorSupport.attachInput(getEditorInput());
        setPartName(editorInput.getName());

        try {
            // If the read-only check fails, the error is logged and the earlier read-only state
            // stays.
            boolean readOnly = EditorSupport.isReadOnlyInput(editorInput);
            getStoryEditDomain().setReadOnly(readOnly);
        } catch (CoreException e) {
            UIPlugin.logError(e);
        }
    }

    /**
     * Returns the GraphicalViewer adapter of this editor.
     */
    public GraphicalViewer getGraphicalViewer() {
        // getAdapter handles only the outline and property pages itself, so this lookup goes to
        // the superclass.
        return (GraphicalViewer) getAdapter(GraphicalViewer.class);
    }

    @Override
    public DefaultEditDomain getEditDomain() {
        return editDomain2;
    }

    private PalettePageBase getStoryEditDomain() {
        return (PalettePageBase) getEditDomain();
    }

    /**
     * Outline and property sheet pages are created on the first request, and the same instance is
     * returned afterwards.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IContentOutlinePage.class) {
            if (outlinePage == null) {
                outlinePage = createOutlinePage();
            }
            return outlinePage;
        } else if (adapter == IPropertySheetPage.class) {
            if (propertySheetPage == null) {
                propertySheetPage = createPropertySheetPage();
            }
            return propertySheetPage;
        }
        return super.getAdapter(adapter);
    }

    private IPropertySheetPage createPropertySheetPage() {
        return new PropertiesPage();
    }

    private StoryOutlinePage createOutlinePage() {
        return new StoryOutlinePage(this);
    }

    /**
     * The next IContentOutlinePage request creates a new outline page.
     */
    public void clearOutlinePage() {
        this.outlinePage = null;
    }

    public Storyboard getStoryboard() {
        return storyboard;
    }

    public void selectObjects(EObject[] objects) {
        editorSupport.selectObjects(objects);
    }

    public void closeEditor2(boolean save) {
        getSite().getPage().closeEditor(this, save);
    }

    @Override
    public boolean isDirty() {
        // True when markDirty flagged a change the stack does not track, or when the inherited
        // check reports one.
        return modified || super.isDirty();
    }

    /**
     * The event fires only on the change from clean to dirty; if the inherited state already makes
     * the editor dirty, modified is not set.
     */
    public void markDirty() {
        if (!isDirty()) {
            modified = true;
            firePropertyChange(IEditorPart.PROP_DIRTY);
        }
    }

    public long getSaveTimestamp() {
        return saveTimestamp;
    }

    /**
     * True when the current timestamp differs from the one recorded at the last load or in-place
     * save, whichever way it moved.
     */
    public boolean hasExternalChanges() {
        return getSaveTimestamp() != editorSupport.currentTimestamp();
    }

    /**
     * Also true before the container exists, because getContainer then returns null.
     */
    public boolean isDisposed2() {
        return getContainer() == null || getContainer().isDisposed();
    }

    public EObject getModel() {
        return getStoryboard();
    }

    public ScreenLoader getSupportHelper() {
        return storyboardIO;
    }

    @Override
    public CommandStack getCommandStack() {
        return editDomain2.getCommandStack();
    }

    /**
     * Registers the editor-wide actions and adds each id to the stack, selection or property list
     * it must be refreshed for. Undo, redo, select all and delete are bound to the standard
     * workbench command ids, so the usual key bindings reach them.
     */
    @Override
    protected void initPages() {
        ActionRegistry registry = getActionRegistry();

        IAction undoAction = new UndoAction(this);
        undoAction.setActionDefinitionId("org.eclipse.ui.edit.undo");
        registry.registerAction(undoAction);
        getStackActions().add(undoAction.getId());

        IAction redoAction = new RedoAction(this);
        redoAction.setActionDefinitionId("org.eclipse.ui.edit.redo");
        registry.registerAction(redoAction);
        getStackActions().add(redoAction.getId());

        IAction selectAllAction = new SelectAllAction(this);
        selectAllAction.setActionDefinitionId("org.eclipse.ui.edit.selectAll");
        registry.registerAction(selectAllAction);

        IAction pasteAction = new PasteAction(this);
        registry.registerAction(pasteAction);

        IAction deleteAction = new DeleteAction(this);
        deleteAction.setActionDefinitionId("org.eclipse.ui.edit.delete");
        registry.registerAction(deleteAction);
        getSelectionActions().add(deleteAction.getId());

        IAction saveAction = new SaveAction(this);
        registry.registerAction(saveAction);
        getPropertyActions().add(saveAction.getId());

        registry.registerAction(new PresentationAction(this));
        registry.registerAction(new AddScreenAction(this));
        registry.registerAction(new AddMissingScreensAction(this));

        IAction editAction = new EditScreenAction(this);
        registry.registerAction(editAction);
        getSelectionActions().add(editAction.getId());

        IAction clone = new CloneScreenAction(this);
        registry.registerAction(clone);
        getSelectionActions().add(clone.getId());

        IAction rename = new RenameAction(this);
        registry.registerAction(rename);
        getSelectionActions().add(rename.getId());

        registry.registerAction(new ExportPdfAction(this));
        registry.registerAction(new ShareOnlineAction(this));
        registry.registerAction(new StoryPrintAction(this));

        // One reorder action per order value; each depends on both the selection and the stack, so
        // it goes in both lists.
        int[] orders = ReorderPanelAction.ORDERS;
        for (int i = 0; i < orders.length; i++) {
            IAction action = new ReorderPanelAction(this, orders[i]);
            registry.registerAction(action);
            getSelectionActions().add(action.getId());
            getStackActions().add(action.getId());
        }
    }

    /**
     * The storyboard page gets only zoom actions, in its own registry, which pageChange sets as
     * the fallback while page 0 is shown.
     */
    private void initEditorActions() {
        registerZoomActions(getEditorActions(), storyboardPage.getViewer());
    }

    /**
     * Sitemap actions: two distribute actions, one alignment action per ALIGNMENT_TYPES value, and
     * zoom actions for the sitemap viewer.
     */
    private void initSitemapActions() {
        ActionRegistry registry = getSitemapActions();

        IAction action = new DistributeHorizontallyAction(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());

        action = new DistributeVerticallyAction(this);
        registry.registerAction(action);
        getSelectionActions().add(action.getId());

        int[] alignments = AlignmentAction.ALIGNMENT_TYPES;
        for (int i = 0; i < alignments.length; i++) {
            action = new AlignmentAction(this, alignments[i]);
            registry.registerAction(action);
            getSelectionActions().add(action.getId());
        }

        registerZoomActions(registry, sitemapPage.getViewer());
    }

    private static ZoomManager getZoomManager(GraphicalViewer viewer) {
        // GEF keeps the ZoomManager as a viewer property keyed by the class's toString(); the
        // result is null if none was registered.
        return (ZoomManager) viewer.getProperty(ZoomManager.class.toString());
    }

    /**
     * Each viewer gets its own zoom actions bound to its own ZoomManager.
     */
    private void registerZoomActions(ActionRegistry registry, GraphicalViewer viewer) {
        ZoomManager zoomMgr = getZoomManager(viewer);

        registry.registerAction(new ZoomInAction(zoomMgr));
        registry.registerAction(new ZoomOutAction(zoomMgr));
        registry.registerAction(new ZoomActualSizeAction(zoomMgr));
    }

    /**
     * Created on first request, so pageChange and the init methods can call it in any order.
     */
    private ActionRegistry getEditorActions() {
        if (editorActions == null) {
            editorActions = new ActionRegistry();
        }
        return editorActions;
    }

    private ActionRegistry getSitemapActions() {
        if (sitemapActions == null) {
            sitemapActions = new ActionRegistry();
        }
        return sitemapActions;
    }

    /**
     * Built once, on first request, from actions already in the shared registry, so an action that
     * is missing at that time is never bound. Delete goes on the Delete key, and also Backspace on
     * Mac; direct edit goes on F2 and Enter.
     */
    public KeyHandler getKeyHandler() {
        if (keyHandler == null) {
            keyHandler = new KeyHandler();

            IAction action = getActionRegistry().getAction(ActionFactory.DELETE.getId());
            if (action != null) {
                // 127 and 8 are the DEL and BS characters that come with these keys.
                keyHandler.put(KeyStroke.getPressed(SWT.DEL, 127, 0), action);

                if (ResourceManagers.isMac()) {
                    keyHandler.put(KeyStroke.getPressed(SWT.BS, 8, 0), action);
                }
            }
            action = getActionRegistry().getAction(GEFActionConstants.DIRECT_EDIT);
            if (action != null) {
                keyHandler.put(KeyStroke.getPressed(SWT.F2, 0), action);
                keyHandler.put(KeyStroke.getPressed(SWT.CR, 13, 0), action);
            }
        }
        return keyHandler;
    }

    @Override
    protected void pageChange(int newPageIndex) {
        // Page 0 is the storyboard page and any other index is the sitemap; its registry becomes
        // the fallback before the superclass switches pages.
        getActionRegistry().setFallbackRegistry(newPageIndex == 0 ? getEditorActions() : getSitemapActions());

        super.pageChange(newPageIndex);
    }

    public void onCommandStackChanged() {
        editorSupport.notifyStackChanged();
    }

    public boolean isLoadedOk() {
        return loadException == null;
    }

    /**
     * Opens the storyboard in the story editor.
     */
    public static void revealStoryboard(Storyboard storyboard) {
        // The storyboard must belong to a resource; otherwise eResource() returns null and this
        // throws.
        URI resourceUri = storyboard.eResource().getURI();
        openStoryEditor(resourceUri);
    }

    /**
     * Opens storyboard editor.
     */
    public static void openStoryEditor(URI resourceUri) {
        // Does nothing for non-platform URIs, missing files, or when no workbench window or page
        // is active; only a failure to open the editor is reported to the user.
        if (!resourceUri.isPlatform()) {
            return;
        }

        IFile file = ResourceUris.getFile(resourceUri);
        if (file == null || !file.exists()) {
            return;
        }

        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (window == null) {
            return;
        }

        IWorkbenchPage activePage = window.getActivePage();
        if (activePage == null) {
            return;
        }

        try {
            IDE.openEditor(activePage, file, StoryEditor.EDITOR_ID);
        } catch (PartInitException e) {
            UIPlugin.showErrorInUi(e);
        }
    }

    public boolean isEditableUri(URI uri) {
        return editorSupport.isEditable(uri);
    }

    public void handleUriChanged(URI uri) {
        editorSupport.handleUriChanged(uri);
    }

    public int performRefactoring(RefactoringWizard wizard, String shellTitle) {
        return editorSupport.performRefactoring(wizard, shellTitle);
    }

    @Override
    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
        super.selectionChanged(part, selection);

        editorSupport.handleSelection(selection);
    }

    private GraphicalViewer createGraphicalViewer() {
        // The viewer is created on the hidden shell, so ensureShell must run first, as it does in
        // createPages.
        GraphicalViewer viewer = ExportHelper.createScreenViewer(shell);
        ScreenEditorContext.get(viewer).markTouched();
        return viewer;
    }

    private void ensureShell() {
        if (shell == null) {
            shell = ExportHelper.createHiddenShell();
        }
    }

    private void disposeShell() {
        if (shell != null) {
            shell.dispose();
            // Clearing the field lets a later ensureShell create a new shell.
            shell = null;
        }
    }

    public ScreenFigureMapper getContextMenu() {
        return contextMenu;
    }

    public EditPartViewer getEditPartViewer() {
        return getGraphicalViewer();
    }
}
