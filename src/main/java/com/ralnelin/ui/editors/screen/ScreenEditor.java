package com.ralnelin.ui.editors.screen;

import static com.ralnelin.model.ModelPackage.Literals.*;

import com.ralnelin.model.Master;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Screen;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.ui.DiagramEditorHost;
import com.ralnelin.ui.ExtractionCheck;
import com.ralnelin.ui.PreferenceKeys;
import com.ralnelin.ui.PropertySheetPage2;
import com.ralnelin.ui.R;
import com.ralnelin.ui.RegistrationCheck;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.ScreenPaletteProvider;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetEditPartFactory2;
import com.ralnelin.ui.ZoomActualSizeAction;
import com.ralnelin.ui.ZoomInAction;
import com.ralnelin.ui.ZoomOutAction;
import com.ralnelin.ui.actions.AlignmentAction;
import com.ralnelin.ui.actions.DistributeCentersHorizontallyAction;
import com.ralnelin.ui.actions.DistributeCentersVerticallyAction;
import com.ralnelin.ui.actions.DistributeHorizontallyAction;
import com.ralnelin.ui.actions.DistributeVerticallyAction;
import com.ralnelin.ui.actions.PropertiesAction;
import com.ralnelin.ui.editors.screen.actions.AnchorAction;
import com.ralnelin.ui.editors.screen.actions.AnnotationAction;
import com.ralnelin.ui.editors.screen.actions.AutoSizeAction;
import com.ralnelin.ui.editors.screen.actions.ConvertToComponentAction;
import com.ralnelin.ui.editors.screen.actions.CopyAction;
import com.ralnelin.ui.editors.screen.actions.CustomPropertiesAction;
import com.ralnelin.ui.editors.screen.actions.CutAction;
import com.ralnelin.ui.editors.screen.actions.DetachComponentAction;
import com.ralnelin.ui.editors.screen.actions.DuplicateAction;
import com.ralnelin.ui.editors.screen.actions.EditSourceAction;
import com.ralnelin.ui.editors.screen.actions.EnterGroupAction;
import com.ralnelin.ui.editors.screen.actions.ExitGroupAction;
import com.ralnelin.ui.editors.screen.actions.ExportHtmlAction;
import com.ralnelin.ui.editors.screen.actions.ExportImageAction;
import com.ralnelin.ui.editors.screen.actions.ExportImageToClipboardAction;
import com.ralnelin.ui.editors.screen.actions.ExportPdfAction;
import com.ralnelin.ui.editors.screen.actions.FontSizeAction;
import com.ralnelin.ui.editors.screen.actions.FontStyleAction;
import com.ralnelin.ui.editors.screen.actions.GroupAction;
import com.ralnelin.ui.editors.screen.actions.LinksAction;
import com.ralnelin.ui.editors.screen.actions.LockAction;
import com.ralnelin.ui.editors.screen.actions.MarqueeToolAction;
import com.ralnelin.ui.editors.screen.actions.MatchHeightAction2;
import com.ralnelin.ui.editors.screen.actions.MatchWidthAction2;
import com.ralnelin.ui.editors.screen.actions.NotesViewAction;
import com.ralnelin.ui.editors.screen.actions.PasteAction;
import com.ralnelin.ui.editors.screen.actions.PresentationAction;
import com.ralnelin.ui.editors.screen.actions.QuickAddAction;
import com.ralnelin.ui.editors.screen.actions.ReorderAction;
import com.ralnelin.ui.editors.screen.actions.ScreenPrintAction;
import com.ralnelin.ui.editors.screen.actions.SelectionToolAction;
import com.ralnelin.ui.editors.screen.actions.ShowGridAction;
import com.ralnelin.ui.editors.screen.actions.ShowRulersAction;
import com.ralnelin.ui.editors.screen.actions.TextAlignAction;
import com.ralnelin.ui.editors.screen.actions.ToggleAnnotationsAction;
import com.ralnelin.ui.editors.screen.actions.UngroupAction;
import com.ralnelin.ui.editors.screen.links.LinkPage;
import com.ralnelin.ui.editors.screen.links.LinkView2;
import com.ralnelin.ui.editors.screen.notes.NotesPage;
import com.ralnelin.ui.editors.screen.notes.ScreenNotesPage;
import com.ralnelin.ui.refactoring.RenameGroupRefactoring;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.MouseWheelHandler;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.rulers.RulerProvider;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.DirectEditAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.SaveAction;
import org.eclipse.gef.ui.actions.SelectAllAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.gef.ui.palette.DefaultPaletteViewerPreferences;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite.FlyoutPreferences;
import org.eclipse.gef.ui.palette.PaletteViewerPreferences;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.views.palette.PaletteView;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.gef.ui.rulers.RulerComposite;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * Extends the GEF GraphicalEditorWithFlyoutPalette class.
 */
public class ScreenEditor extends GraphicalEditorWithFlyoutPalette implements DiagramEditorHost {
	
	public static final String className = ScreenEditor.class.getName();
	
	/** Editor id of the plugin.xml registration (the class's former name). */
	public static final String EDITOR_ID = "com.ralnelin.ui.editors.ScreenEditor"; //$NON-NLS-1$
	
	
	/** The model source of this editor */
	private Screen screen;
	private RulerComposite rulerComposite;
	private ScreenOutlinePage contentOutlinePage;
	private IPropertySheetPage propertySheetPage;
	private KeyHandler keyHandler;
	private EditorInputListener listener = new EditorInputListener(this);
	private boolean dirty;
	
	private final ScreenPalettePage paletteManager;
	private final ScreenLoader loader = new ScreenLoader(this);
	private final WidgetPlacer widgetPlacer = new WidgetPlacer(this);
	private final PointMemo pointMemo = new PointMemo(this);
	private final WidgetOffsetTracker offsetTracker = new WidgetOffsetTracker(this);
	private final ScreenEditorPartListener partListener = new ScreenEditorPartListener(this);
	/** Container whose widgets are edited; the screen itself or an entered group or component. */
	private WidgetContainer activeContainer;
	private Composite editorArea;
	private BreadcrumbBar breadcrumbBar;
	/** Context of the property edit in progress, see beginEdit. */
	private EditorConstants activeEdit;
	
	public ScreenEditor() {
		super();
		// The edit domain must exist before the part control and viewer are created. Its command
		// stack checks nesting rules and keeps the groups of changed widgets in shape.
		paletteManager = new ScreenPalettePage(this);
		paletteManager.setCommandStack(new NestingCommandHandler(paletteManager));
		setEditDomain(paletteManager);
	}
	
	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		IContextService cs = (IContextService) site.getService(IContextService.class);
		cs.activateContext("com.ralnelin.ui.context");
		// Paired with unregister in dispose.
		listener.register();
		site.getPage().addPartListener(partListener);
		offsetTracker.startListening();
	}
	
	@Override
	public void dispose() {
		// Unregisters before the part is torn down so that no input events reach a disposed
		// editor.
		listener.unregister();
		getSite().getPage().removePartListener(partListener);
		offsetTracker.stopListening();
		if (breadcrumbBar != null && !breadcrumbBar.isDisposed()) {
			breadcrumbBar.setContainers(null);
		}
		super.dispose();
	}
	
	/**
	 * Creates the graphical viewer inside a ruler composite.
	 * 
	 * @see GraphicalEditorWithFlyoutPalette#createGraphicalViewer(Composite)
	 */
	@Override
	protected void createGraphicalViewer(Composite parent) {
		// The viewer is built inside the ruler composite, and getGraphicalControl returns that
		// composite, so the flyout palette lays out rulers and canvas together.
		// The editor area holds the rulers with the canvas and, below them, the breadcrumb bar
		// of the entered groups.
		editorArea = new Composite(parent, SWT.NONE);
		editorArea.setLayout(new BottomPanelLayout());
		rulerComposite = new RulerComposite(editorArea, SWT.NONE);
		super.createGraphicalViewer(rulerComposite);
		ScrollingGraphicalViewer viewer = (ScrollingGraphicalViewer) getGraphicalViewer();
		rulerComposite.setGraphicalViewer(viewer);
		addRulerMenu("top");
		addRulerMenu("left");
		breadcrumbBar = new BreadcrumbBar(editorArea, SWT.NONE);
		breadcrumbBar.setEditor(this);
		viewer.getControl().addTraverseListener(new ScreenTraverseListener(this));
	}
	
	// Looks up a ruler viewer of the ruler composite by reflection and gives it a context menu
	private void addRulerMenu(String method) {
		// Only a field named "top" or "left" that is found on the composite is read. If it is
		// missing or access is denied, that ruler gets no menu.
		if (R.findField(rulerComposite.getClass(), method) != null) {
			try {
				GraphicalViewer ruler = (GraphicalViewer) R.getField(rulerComposite, method);
				// A hidden ruler has no viewer; shown again, it is a new viewer with GEF's own menu.
				if (ruler != null && !(ruler.getContextMenu() instanceof ScreenContextMenuProvider2)) {
					ruler.setContextMenu(new ScreenContextMenuProvider2(ruler));
				}
			} catch (SecurityException ignore) { }
		}
	}
	
	/**
	 * Here we only need to configure the viewer.
	 * 
	 * @see GraphicalEditorWithFlyoutPalette#configureGraphicalViewer()
	 */
	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		// The root edit part and factory must be set before refreshViewerContents assigns the
		// screen as contents.
		viewer.setRootEditPart(new ScreenRootEditPart(this));
		viewer.setEditPartFactory(new WidgetEditPartFactory2());
		viewer.setProperty(RulerProvider.PROPERTY_RULER_VISIBILITY, Boolean.TRUE);
		// Snapping uses an 8x8 pixel grid even while the grid itself is hidden.
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, Boolean.FALSE);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.TRUE);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_SPACING, new Dimension(8, 8));
		ContextMenuProvider cmProvider = new ScreenContextMenuProvider(viewer, getActionRegistry());
		viewer.setContextMenu(cmProvider);
		// Keys not handled by the viewer's own handler fall back to the shared editor handler.
		KeyHandler keyHandler = new NudgeKeyHandler(this, viewer).setParent(getKeyHandler());
		viewer.setKeyHandler(keyHandler);
		// Ctrl+wheel zooms, Shift+wheel scrolls sideways.
		viewer.setProperty(MouseWheelHandler.KeyGenerator.getKey(SWT.MOD1), ZoomWheelHandler.INSTANCE);
		viewer.setProperty(MouseWheelHandler.KeyGenerator.getKey(SWT.MOD2), MouseWheelScroller.instance);
		loader.hookViewer(viewer);
		// The edit parts reach the editor, its figure factories and resources through the context.
		ScreenEditorContext context = ScreenEditorContext.attach(viewer);
		context.setEditor(this);
		context.setSelectionTool(new ScreenLinkFigureFactory(this));
		context.setHandleTool(new WidgetFigureFactory(this));
		context.setResourceManager(new LocalResourceManager(JFaceResources.getResources(), viewer.getControl()));
		context.markTouched();
		refreshFromPreferences();
		registerViewActions(((ScreenRootEditPart) viewer.getRootEditPart()).getZoomManager());
	}
	
	/**
	 * The View and File menus retarget to these: zoom steps through the root's zoom levels, and
	 * Reload File reads the input file again, dropping unsaved changes.
	 */
	private void registerViewActions(final ZoomManager zoomManager) {
		ActionRegistry registry = getActionRegistry();
		registry.registerAction(new ZoomInAction(zoomManager));
		registry.registerAction(new ZoomOutAction(zoomManager));
		registry.registerAction(new ZoomActualSizeAction(zoomManager));
		IAction action = new Action("Zoom to Fit") {
			@Override
			public void run() {
				zoomManager.setZoomAsText(ZoomManager.FIT_ALL);
			}
		};
		action.setId("com.ralnelin.ui.zoomToFit");
		registry.registerAction(action);
		action = new Action("Reload File") {
			@Override
			public void run() {
				setInput(getEditorInput());
			}
		};
		action.setId("com.ralnelin.ui.reload");
		registry.registerAction(action);
	}
	
	/**
	 * @see GraphicalEditorWithFlyoutPalette#initializeGraphicalViewer()
	 */
	@Override
	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		refreshViewerContents();
		GraphicalViewer viewer = getGraphicalViewer();
		viewer.addDropTargetListener(new ScreenDropTargetListener(this, viewer));
		viewer.addDropTargetListener(new ResourceDropListener(loader));
		ScreenDropTargetListener2.install(this, viewer);
	}
	
	@Override
	protected Control getGraphicalControl() {
		return editorArea;
	}
	
	@Override
	public boolean isSaveAsAllowed() {
		return true;
	}
	
	@Override
	public void doSave(IProgressMonitor monitor) {
		// The licence checks come first; without a valid registration nothing is written.
		if (!RegistrationCheck.checkAndPrompt()) {
			return;
		}
		// The loader serializes the screen to memory first, so the file is replaced in a single
		// setContents call with force set.
		try {
			ExtractionCheck.check();
			loader.save(screen);
		} catch (Exception e) {
			UIPlugin.logError(e);
			UIPlugin.showErrorWithMessage("Failed to save file", e);
			return;
		}
		// Both dirty sources are cleared, since isDirty combines the command stack with the local
		// flag; the flag first, so that the save location's notification reports the clean state.
		dirty = false;
		getCommandStack().markSaveLocation();
	}
	
	@Override
	public void doSaveAs() {
		if (!RegistrationCheck.checkAndPrompt()) {
			return;
		}
		promptSaveAs();
	}
	
	private boolean promptSaveAs() {
		SaveAsDialog dialog = new SaveAsDialog(getSite().getWorkbenchWindow().getShell());
		IFile source = ((IFileEditorInput) getEditorInput()).getFile();
		dialog.setOriginalFile(source);
		
		dialog.open();
		IPath target = dialog.getResult();
		// A null result means the dialog was cancelled; the editor keeps its input.
		if (target == null) {
			return false;
		} else {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IFile fileToSave = workspace.getRoot().getFile(target);
			SaveAsOperation op = new SaveAsOperation(this, fileToSave);
			try {
				ExtractionCheck.check();
				// Runs in the UI thread (fork false) and can be cancelled.
				new ProgressMonitorDialog(getSite().getWorkbenchWindow().getShell()).run(false, true, op);
			} catch (Exception ex) {
				UIPlugin.logError("Failed to save file", ex);
				UIPlugin.showErrorWithMessage("Failed to save file", ex);
				return false;
			}
			try {
				// setInput reloads the screen and flushes the command stack, so undo history does
				// not survive Save As.
				setInput(new FileEditorInput(fileToSave));
				dirty = false;
				getCommandStack().markSaveLocation();
			} catch (Exception ex) {
				UIPlugin.logError(ex);
				return false;
			}
			return true;
		}
	}
	
	@Override
	protected PaletteViewerProvider createPaletteViewerProvider() {
		return new ScreenPaletteProvider(this, createPalettePreferences());
	}
	
	@Override
	protected FlyoutPreferences getPalettePreferences() {
		return new FlyoutPalettePreferences(UIPlugin.getInstance().getPreferenceStore());
	}
	
	private static PaletteViewerPreferences createPalettePreferences() {
		IPreferenceStore store = UIPlugin.getInstance().getPreferenceStore();
		PaletteViewerPreferences pvPreferences = new DefaultPaletteViewerPreferences(store);
		// These defaults apply only where the store holds no user value.
		store.setDefault("Use Large Icons - Details", true);
		store.setDefault("Use Large Icons - List", true);
		store.setDefault("Layout Setting", 1);
		return pvPreferences;
	}
	
	/**
	 * Provides the root of the palette. First, we create the 'root' palette object. After
	 * which, we add children to it.
	 * 
	 * @return the Palette's root object
	 * @see GraphicalEditorWithFlyoutPalette#getPaletteRoot()
	 */
	@Override
	protected PaletteRoot getPaletteRoot() {
		// The widgets come from the project's palette model (see refreshPalette). Until it is
		// known, the palette holds only the selection and marquee tools.
		if (paletteManager.getPalette() != null) {
			return paletteManager.getPalette().getRoot();
		}
		PaletteRoot root = new PaletteRoot();
		root.add(createControlGroup(root));
		return root;
	}
	
	
	/**
	 * Create the "Control Group" ToolEntry.
	 */
	private static PaletteEntry createControlGroup(PaletteRoot root) {
		PaletteGroup controlGroup = new PaletteGroup("Control Group");
		SelectionToolEntry entry = new SelectionToolEntry();
		controlGroup.add(entry);
		controlGroup.add(new MarqueeToolEntry());
		// the selection tool is the default entry
		root.setDefaultEntry(entry);
		return controlGroup;
	}
	
	/**
	 * The old input is read and unregistered before super.setInput replaces it, and the new one is
	 * registered after, so the listener only ever tracks the current input.
	 */
	protected final void updateInput(IEditorInput input) {
		listener.removeInput(getEditorInput());
		super.setInput(input);
		listener.addInput(getEditorInput());
		setPartName(input.getName());
	}
	
	@Override
	protected void setInput(IEditorInput input) {
		updateInput(input);
		IFile file = ((IFileEditorInput) input).getFile();
		// Refresh only an out-of-sync file, so that getContents(false) can read it. A failed
		// refresh is ignored here and surfaces as a load error below.
		if (!file.isSynchronized(IResource.DEPTH_INFINITE)) {
			try {
				file.refreshLocal(IResource.DEPTH_ZERO, null);
			} catch (CoreException ignore) { }
		}
		
		try {
			// A load failure is logged and rethrown unchecked, leaving the previous screen and
			// viewer untouched. On success the undo history is flushed because its commands belong
			// to the replaced model.
			Screen screen = (Screen) loader.load(file);
			setScreen(screen);
			getCommandStack().flush();
			dirty = false;
		} catch (Exception e) {
			UIPlugin.logError("Internal Error", e);
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			} else {
				throw new RuntimeException(e);
			}
		}
		
		// When setInput runs from init, no viewer exists yet and only the model is stored.
		// initializeGraphicalViewer shows it later.
		refreshViewerContents();
	}
	
	private void refreshViewerContents() {
		GraphicalViewer viewer = getGraphicalViewer();
		activeContainer = screen;
		if (viewer != null) {
			ScreenEditorContext.get(viewer).setScreen(screen);
			viewer.setContents(screen);
			updateBreadcrumbs();
			refreshPalette();
			// New ruler providers are made on each refresh so the rulers follow the current
			// screen's guides.
			viewer.setProperty(RulerProvider.PROPERTY_HORIZONTAL_RULER, new ScreenRulerProvider(screen.getHRuler()));
			viewer.setProperty(RulerProvider.PROPERTY_VERTICAL_RULER, new ScreenRulerProvider(screen.getVRuler()));
		}
		if (contentOutlinePage != null) {
			contentOutlinePage.setScreen(screen);
		}
	}
	
	/**
	 * Gives the palette the assets of the input's project; the palette model is acquired through
	 * the viewer's context, which releases it with the viewer.
	 */
	private void refreshPalette() {
		if (getEditorInput() instanceof IFileEditorInput) {
			String project = ((IFileEditorInput) getEditorInput()).getFile().getProject().getName();
			paletteManager.setPalette(ScreenEditorContext.get(getGraphicalViewer()).getCachedAsset(project));
		}
	}
	
	private void setScreen(Screen screen) {
		this.screen = screen;
	}
	
	/** Called whenever the command stack changes */
	@Override
	public void commandStackChanged(EventObject event) {
		super.commandStackChanged(event);
		// Every command-stack change asks the workbench to re-query isDirty.
		firePropertyChange(IEditorPart.PROP_DIRTY);
	}
	
	/**
	 * The lists decide when each action refreshes its enablement. Stack actions refresh on
	 * command-stack changes, selection actions on selection changes and property actions on
	 * property changes such as dirty state.
	 */
	protected void createActions() {
		ActionRegistry registry = getActionRegistry();
		IAction action;
		
		// Undo
		action = new UndoAction(this);
		action.setActionDefinitionId("org.eclipse.ui.edit.undo");
		registry.registerAction(action);
		getStackActions().add(action.getId());
		// Redo
		action = new RedoAction(this);
		action.setActionDefinitionId("org.eclipse.ui.edit.redo");
		registry.registerAction(action);
		getStackActions().add(action.getId());
		// Select All
		action = new SelectAllAction(this);
		action.setActionDefinitionId("org.eclipse.ui.edit.selectAll");
		registry.registerAction(action);
		// Delete
		action = new DeleteAction(this);
		action.setActionDefinitionId("org.eclipse.ui.edit.delete");
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		// Save
		action = new SaveAction(this);
		registry.registerAction(action);
		getPropertyActions().add(action.getId());
		// Match width and height
		action = new MatchWidthAction2(this);
		registerSelectionAction(action);
		action = new MatchHeightAction2(this);
		registerSelectionAction(action);

		DirectEditAction directEditAction = new DirectEditAction(this);
		directEditAction.setText("Edit");
		// Direct edit is sent as an open request, so edit parts see the same request as a
		// double-click.
		directEditAction.setDirectEditRequest(new Request(RequestConstants.REQ_OPEN));
		action = directEditAction;
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		// These actions depend on both the selection and the model state, so they are in both
		// lists.
		for (int i = 0; i < ReorderAction.ORDERS.length; i++) {
			action = new ReorderAction(this, ReorderAction.ORDERS[i]);
			registerSelectionAction(action);
			getStackActions().add(action.getId());
		}
		for (int i = 0; i < AlignmentAction.ALIGNMENT_TYPES.length; i++) {
			action = new AlignmentAction(this, AlignmentAction.ALIGNMENT_TYPES[i]);
			registerSelectionAction(action);
		}
		registerSelectionAction(new DistributeHorizontallyAction(this));
		registerSelectionAction(new DistributeVerticallyAction(this));
		registerSelectionAction(new DistributeCentersHorizontallyAction(this));
		registerSelectionAction(new DistributeCentersVerticallyAction(this));
		registerSelectionAction(new CopyAction(this));
		registerSelectionAction(new CutAction(this));
		registerSelectionAction(new DuplicateAction(this));
		registerSelectionAction(new LockAction(this));
		
		// Paste is not tied to the selection, so it is registered without any update list.
		action = PasteAction.createPasteAction(this);
		registry.registerAction(action);
		action = PasteAction.createPasteInPlaceAction(this);
		registry.registerAction(action);
		
		for(Object alignment: TextAlignment.VALUES) {
			action = new TextAlignAction(this, (TextAlignment) alignment);
			registerSelectionAction(action);
			getStackActions().add(action.getId());
		}
		for(EAttribute attribute: new EAttribute[] {ModelPackage.Literals.FONT__BOLD, ModelPackage.Literals.FONT__ITALIC, ModelPackage.Literals.FONT__UNDERLINE}) {
			action = new FontStyleAction(this, attribute);
			registerSelectionAction(action);
			getStackActions().add(action.getId());
		}
		for (int i = 0; i < FontSizeAction.SIZE_STEPS.length; i++) {
			action = new FontSizeAction(this, FontSizeAction.SIZE_STEPS[i]);
			registerSelectionAction(action);
			getStackActions().add(action.getId());
		}
		registerSelectionAction(new GroupAction(this));
		registerSelectionAction(new UngroupAction(this));
		registerSelectionAction(new EnterGroupAction(this));
		registerSelectionAction(new AutoSizeAction(this));
		registerSelectionAction(new AnchorAction(this));
		registerSelectionAction(new AnnotationAction(this));
		registerSelectionAction(new CustomPropertiesAction(this));
		registerSelectionAction(new LinksAction(this));
		registerSelectionAction(new NotesViewAction(this));
		registerSelectionAction(new DetachComponentAction(this));
		registerSelectionAction(new EditSourceAction(this));
		registerSelectionAction(new ConvertToComponentAction(this));
		// The View menu's show toggles retarget to these; updating with the selection actions syncs their checks.
		registerSelectionAction(new ShowGridAction());
		registerSelectionAction(new ShowRulersAction());
		registerSelectionAction(new ToggleAnnotationsAction(getCommandStack()));
		// The exit action follows the active container, see setActiveContainer.
		registry.registerAction(new ExitGroupAction(this));
		registry.registerAction(new PropertiesAction(this));
		registry.registerAction(new QuickAddAction(this));
		registry.registerAction(new PresentationAction(this));
		registry.registerAction(new SelectionToolAction(this));
		registry.registerAction(new MarqueeToolAction(this));
		registry.registerAction(new ExportImageAction(this));
		registry.registerAction(new ExportImageToClipboardAction(this));
		registry.registerAction(new ExportPdfAction(this));
		registry.registerAction(new ExportHtmlAction(this));
		// Printing prints a copy of the screen, under the workbench's print id (EditorAction).
		registry.registerAction(new ScreenPrintAction(this));
	}
	
	private void registerSelectionAction(IAction action) {
		getActionRegistry().registerAction(action);
		getSelectionActions().add(action.getId());
	}
	
	@Override
	public GraphicalViewer getGraphicalViewer() {
		return super.getGraphicalViewer();
	}
	
	@Override
	public ActionRegistry getActionRegistry() {
		return super.getActionRegistry();
	}
	
	@Override
	public SelectionSynchronizer getSelectionSynchronizer() {
		return super.getSelectionSynchronizer();
	}
	
	@Override
	public DefaultEditDomain getEditDomain() {
		return super.getEditDomain();
	}
	
	@Override
	public Object getAdapter(Class type) {
		if(type == IContentOutlinePage.class) {
			// Pages are created lazily and cached, so the workbench always gets the same instance
			// for this editor.
			if (contentOutlinePage == null) {
				contentOutlinePage = createOutlinePage();
			}
			return contentOutlinePage;
		} else if (type == IPropertySheetPage.class) {
			if (propertySheetPage == null) {
				propertySheetPage = createPropertySheetPage();
			}
			return propertySheetPage;
		} else if (type == LinkPage.class) {
			// The Links and Notes views ask each time a page is made for this editor.
			return new LinkView2(this);
		} else if (type == NotesPage.class) {
			return new ScreenNotesPage(this);
		} else if (type == ZoomManager.class) {
			return ((ScreenRootEditPart) getGraphicalViewer().getRootEditPart()).getZoomManager();
		} else {
			return super.getAdapter(type);
		}
	}

	private ScreenOutlinePage createOutlinePage() {
		return new ScreenOutlinePage(this);
	}

	private IPropertySheetPage createPropertySheetPage() {
		// The sections of the page change the model through the command stack, which makes the
		// edits undoable and marks the editor dirty.
		return new PropertySheetPage2(this);
	}
	
	public final Screen getScreen() {
		return screen;
	}

	public final void selectEditParts(EObject[] objects) {
		Map registry = getGraphicalViewer().getEditPartRegistry();
		EditPart[] editparts = new EditPart[objects.length];
		// All-or-nothing: if any object has no edit part, the current selection is left unchanged.
		// An empty array clears the selection.
		for (int i = 0; i < editparts.length; i++) {
			editparts[i] = (EditPart) registry.get(objects[i]);
			if (editparts[i] == null) {
				return;
			}
		}
		getGraphicalViewer().setSelection(new StructuredSelection(editparts));
	}
	
	public final KeyHandler getKeyHandler() {
		// Built once and cached. It relies on createActions having registered Delete and Direct
		// Edit, and an action missing at that time gets no key.
		if (keyHandler == null) {
			keyHandler = new KeyHandler();
			IAction action = getActionRegistry().getAction(ActionFactory.DELETE.getId());
			if (action != null) {
				// Delete is bound with character 127, and Enter with character 13, alongside F2.
				keyHandler.put(KeyStroke.getPressed(SWT.DEL, 127, 0), action);
			}
			action = getActionRegistry().getAction(GEFActionConstants.DIRECT_EDIT);
			if (action != null) {
				keyHandler.put(KeyStroke.getPressed(SWT.F2, 0), action);
				keyHandler.put(KeyStroke.getPressed(SWT.CR, 13, SWT.NONE), action);
			}
		}
		return keyHandler;
	}
	
	public final void closeEditor2(boolean save) {
		getSite().getPage().closeEditor(this, save);
	}
	
	@Override
	public boolean isDirty() {
		// The local flag covers changes made outside the command stack, so either source keeps the
		// editor dirty.
		return dirty || super.isDirty();
	}
	
	public final void markDirty() {
		// Fires only on the clean-to-dirty transition; repeated calls add no events.
		if (!isDirty()) {
			dirty = true;
			firePropertyChange(IEditorPart.PROP_DIRTY);
		}
	}
	
	public final boolean isControlDisposed() {
		// The control is null before createGraphicalViewer runs.
		return getGraphicalControl() == null || getGraphicalControl().isDisposed();
	}
	
	@Override
	public CommandStack getCommandStack() {
		return super.getCommandStack();
	}
	
	public EObject getModel() {
		return screen;
	}
	
	public ScreenLoader getLoader() {
		return loader;
	}
	
	public WidgetPlacer getWidgetPlacer() {
		return widgetPlacer;
	}
	
	public PointMemo getPointMemo() {
		return pointMemo;
	}
	
	/**
	 * Tracks the offset between duplicated widgets and their originals.
	 */
	public WidgetOffsetTracker getLayoutHelper() {
		return offsetTracker;
	}
	
	public ScreenPalettePage getPaletteManager() {
		return paletteManager;
	}
	
	public void clearOutline() {
		contentOutlinePage = null;
	}
	
	/**
	 * The container the outline shows: the one being edited.
	 */
	public WidgetContainer getContents() {
		return getActiveContainer();
	}
	
	public WidgetContainer getRootContainer() {
		return screen;
	}
	
	public WidgetContainer getActiveContainer() {
		return activeContainer != null ? activeContainer : screen;
	}
	
	/**
	 * A container can be entered when it is not the active one and belongs to this screen. For a
	 * component the container is the instance of the master, which must already be built.
	 */
	public boolean canEnterContainer(WidgetContainer container) {
		if (container == null || container == getActiveContainer()) {
			return false;
		}
		return EcoreUtil.isAncestor(screen, container);
	}
	
	/**
	 * Makes the container the one being edited: the viewer shows its widgets above the rest of the
	 * screen, the breadcrumbs show the path to it and the selection is cleared.
	 */
	public void setActiveContainer(WidgetContainer container) {
		if (container == null || !EcoreUtil.isAncestor(screen, container)) {
			container = screen;
		}
		activeContainer = container;
		GraphicalViewer viewer = getGraphicalViewer();
		if (viewer != null) {
			viewer.deselectAll();
			((ScreenRootEditPart) viewer.getRootEditPart()).refreshContent();
			updateBreadcrumbs();
			EditPart part = (EditPart) viewer.getEditPartRegistry().get(container);
			if (part != null) {
				viewer.reveal(part);
			}
		}
		if (contentOutlinePage != null) {
			contentOutlinePage.setContents2(getActiveContainer());
		}
		IAction exit = getActionRegistry().getAction(ExitGroupAction.ID);
		if (exit instanceof ExitGroupAction) {
			((ExitGroupAction) exit).update();
		}
	}
	
	/**
	 * Shows the active container again, for example after a click on its own breadcrumb.
	 */
	public void resetActiveContainer() {
		setActiveContainer(getActiveContainer());
	}
	
	/**
	 * Goes up to the container of the active one (the screen when it is at the top).
	 */
	public void exitContainer() {
		WidgetContainer active = getActiveContainer();
		if (active == screen) {
			return;
		}
		EObject parent = active.eContainer();
		// The instance of a component is left to the container of its master.
		if (parent instanceof Master) {
			parent = parent.eContainer();
		}
		while (parent != null && !(parent instanceof WidgetContainer)) {
			parent = parent.eContainer();
		}
		setActiveContainer((WidgetContainer) parent);
	}
	
	/**
	 * True while a component (the instance of a master) or a group inside one is edited: changes
	 * then override the component's properties.
	 */
	public boolean isOverridingMode() {
		for (EObject o = getActiveContainer(); o != null && o != screen; o = o.eContainer()) {
			if (o instanceof Master) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A double-click on the empty canvas inside an entered group goes back to editing the screen.
	 * Returns whether the click was used.
	 */
	public boolean enterEditMode() {
		if (getActiveContainer() != screen) {
			setActiveContainer(screen);
			return true;
		}
		return false;
	}
	
	/**
	 * Escape leaves the entered group: the key goes on to the canvas, where its binding runs Exit
	 * Group (ExitGroupAction). Returns whether the key is used.
	 */
	public boolean handleEscape() {
		return getActiveContainer() != screen;
	}
	
	/**
	 * The control that activation works on; null until the viewer exists.
	 */
	public Control getActivationTarget() {
		GraphicalViewer viewer = getGraphicalViewer();
		return viewer == null ? null : viewer.getControl();
	}
	
	/**
	 * On activation the palette follows the project of the input and the actions are updated for
	 * the current clipboard and selection.
	 */
	public void handleActivated() {
		if (isControlDisposed()) {
			return;
		}
		refreshPalette();
		updateActions(getSelectionActions());
		IAction paste = getActionRegistry().getAction(ActionFactory.PASTE.getId());
		if (paste instanceof PasteAction) {
			((PasteAction) paste).update();
		}
	}
	
	/**
	 * On deactivation a half-done tool operation (for example a creation) is dropped.
	 */
	public void handleDeactivated() {
		if (!isControlDisposed()) {
			getEditDomain().loadDefaultTool();
		}
	}
	
	/**
	 * Applies the editor preferences (grid, rulers, snapping, annotations) to the viewer.
	 */
	public void refreshFromPreferences() {
		GraphicalViewer viewer = getGraphicalViewer();
		if (viewer == null) {
			return;
		}
		IPreferenceStore store = UIPlugin.getInstance().getPreferenceStore();
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, Boolean.valueOf(store.getBoolean(PreferenceKeys.showGridKey)));
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.valueOf(store.getBoolean(PreferenceKeys.snapToGridKey)));
		int gridSize = store.getInt(PreferenceKeys.gridSizeKey);
		if (gridSize > 0) {
			viewer.setProperty(SnapToGrid.PROPERTY_GRID_SPACING, new Dimension(gridSize, gridSize));
		}
		viewer.setProperty(RulerProvider.PROPERTY_RULER_VISIBILITY, Boolean.valueOf(store.getBoolean(PreferenceKeys.showRulersKey)));
		addRulerMenu("top");
		addRulerMenu("left");
		// Annotations are hidden through the context's snapping flag, which the edit parts read.
		ScreenEditorContext.get(viewer).setSnapping(!store.getBoolean(PreferenceKeys.showAnnotationsKey));
		if (viewer.getContents() != null) {
			((ScreenRootEditPart) viewer.getRootEditPart()).refreshContent();
		}
	}
	
	/**
	 * Runs the refactoring on the workspace and returns 1 when it was done, 0 when its conditions
	 * failed (the problem is shown) or it failed.
	 */
	public int runRefactoring(RenameGroupRefactoring refactoring, String title) throws InterruptedException {
		PerformRefactoringOperation operation = new PerformRefactoringOperation(refactoring,
				CheckConditionsOperation.ALL_CONDITIONS);
		try {
			ResourcesPlugin.getWorkspace().run(operation, null);
		} catch (CoreException e) {
			UIPlugin.logError(e);
			MessageDialog.openError(getSite().getShell(), title, e.getMessage());
			return 0;
		}
		RefactoringStatus status = operation.getConditionStatus();
		if (status != null && status.hasFatalError()) {
			MessageDialog.openError(getSite().getShell(), title,
					status.getMessageMatchingSeverity(RefactoringStatus.FATAL));
			return 0;
		}
		return 1;
	}
	
	/**
	 * Whether the Palette view shows this editor's palette, that is this editor is the active
	 * editor of the view's page.
	 */
	public static boolean isEditorPaletteView(ScreenEditor editor, PaletteView view) {
		return view.getSite().getPage().getActiveEditor() == editor;
	}
	
	/**
	 * Opens (or activates) the screen editor on the workspace file of the URI. Returns null for
	 * URIs outside the workspace or when the editor cannot be opened (the error is logged).
	 */
	public static ScreenEditor openScreenEditor(URI uri) {
		URI location = uri.trimFragment();
		if (!location.isPlatformResource()) {
			return null;
		}
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(location.toPlatformString(true)));
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			IEditorPart part = IDE.openEditor(page, file, EDITOR_ID);
			return part instanceof ScreenEditor ? (ScreenEditor) part : null;
		} catch (PartInitException e) {
			UIPlugin.logError(e);
			return null;
		}
	}
	
	/**
	 * Opens the editor of the file the screen was loaded from.
	 */
	public static ScreenEditor openEditor(Screen screen) {
		if (screen == null || screen.eResource() == null) {
			return null;
		}
		return openScreenEditor(screen.eResource().getURI());
	}
	
	/**
	 * Opens the screen of a component's source; when the URI names a group of it, the group is
	 * selected.
	 */
	public static void openSource(URI uri) {
		ScreenEditor editor = openScreenEditor(uri);
		if (editor == null || !uri.hasFragment() || editor.getScreen() == null) {
			return;
		}
		EObject target = editor.getScreen().eResource().getEObject(uri.fragment());
		if (target != null && target != editor.getScreen()) {
			editor.selectEditParts(new EObject[] {target});
		}
	}
	
	/**
	 * Starts an edit that is not yet a command (typing in a property field): the editor shows as
	 * dirty until endEdit with the same context.
	 */
	public void beginEdit(EditorConstants editContext) {
		activeEdit = editContext;
		markDirty();
	}
	
	/**
	 * Ends the edit; when it added no command, the editor is clean again unless the command stack
	 * is dirty.
	 */
	public void endEdit(EditorConstants editContext) {
		if (activeEdit != editContext) {
			return;
		}
		activeEdit = null;
		if (dirty && !getCommandStack().isDirty()) {
			dirty = false;
			firePropertyChange(IEditorPart.PROP_DIRTY);
		}
	}
	
	private void updateBreadcrumbs() {
		if (breadcrumbBar == null || breadcrumbBar.isDisposed()) {
			return;
		}
		// From the screen down to the active container, without the masters between them.
		List path = new ArrayList();
		for (EObject o = getActiveContainer(); o != null; o = o.eContainer()) {
			if (o instanceof WidgetContainer) {
				path.add(0, o);
			}
		}
		breadcrumbBar.setContainers(path.size() > 1
				? (WidgetContainer[]) path.toArray(new WidgetContainer[path.size()]) : null);
		editorArea.layout(true);
	}
	
}
