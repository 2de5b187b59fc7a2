package com.ralnelin.ui.editors;

import static com.ralnelin.model.ModelPackage.Literals.*;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Persistence;
import com.ralnelin.model.Screen;
import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.provider.ModelItemProviderAdapterFactory;
import com.ralnelin.model.util.ModelCreationFactory;
import com.ralnelin.ui.ReflectionUtil;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetImages;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.EventObject;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.rulers.RulerProvider;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.AlignmentAction;
import org.eclipse.gef.ui.actions.DeleteAction;
import org.eclipse.gef.ui.actions.DirectEditAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.MatchHeightAction;
import org.eclipse.gef.ui.actions.MatchWidthAction;
import org.eclipse.gef.ui.actions.PrintAction;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.SaveAction;
import org.eclipse.gef.ui.actions.SelectAllAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.gef.ui.palette.DefaultPaletteViewerPreferences;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite.FlyoutPreferences;
import org.eclipse.gef.ui.palette.PaletteViewerPreferences;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.ui.parts.SelectionSynchronizer;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.gef.ui.rulers.RulerComposite;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * Extends the GEF GraphicalEditorWithFlyoutPalette class.
 */
public class ScreenEditor extends GraphicalEditorWithFlyoutPalette {
	
	public static final String className = ScreenEditor.class.getName();
	
	
	/** The model source of this editor */
	private Screen screen;
	private RulerComposite rulerComposite;
	private ScreenOutlinePage contentOutlinePage;
	private PropertySheetPage propertySheetPage;
	private KeyHandler keyHandler;
	private EditorInputListener listener = new EditorInputListener(this);
	private boolean dirty;
	
	public ScreenEditor() {
		super();
		// The edit domain must exist before the part control and viewer are created.
		setEditDomain(new DefaultEditDomain(this));
	}
	
	@Override
	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		IContextService cs = (IContextService) site.getService(IContextService.class);
		cs.activateContext("com.ralnelin.ui.context");
		// Paired with unregister in dispose.
		listener.register();
	}
	
	@Override
	public void dispose() {
		// Unregisters before the part is torn down so that no input events reach a disposed
		// editor.
		listener.unregister();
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
		rulerComposite = new RulerComposite(parent, SWT.NONE);
		super.createGraphicalViewer(rulerComposite);
		ScrollingGraphicalViewer viewer = (ScrollingGraphicalViewer) getGraphicalViewer();
		rulerComposite.setGraphicalViewer(viewer);
		addRulerMenu("top");
		addRulerMenu("left");
	}
	
	// Looks up a ruler viewer of the ruler composite by reflection and gives it a context menu
	private void addRulerMenu(String method) {
		// Only a field named "top" or "left" that is found on the composite is read. If it is
		// missing or access is denied, that ruler gets no menu.
		if (ReflectionUtil.findField(rulerComposite.getClass(), method) != null) {
			try {
				GraphicalViewer ruler = (GraphicalViewer) ReflectionUtil.getFieldValue(rulerComposite, method);
				ruler.setContextMenu(new RulerContextMenuProvider(ruler));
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
		viewer.setEditPartFactory(new ScreenEditPartFactory());
		viewer.setProperty(RulerProvider.PROPERTY_RULER_VISIBILITY, Boolean.TRUE);
		// Snapping uses an 8x8 pixel grid even while the grid itself is hidden.
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, Boolean.FALSE);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.TRUE);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_SPACING, new Dimension(8, 8));
		ContextMenuProvider cmProvider = new ScreenContextMenuProvider(viewer, getActionRegistry());
		viewer.setContextMenu(cmProvider);
		// Keys not handled by the viewer's own handler fall back to the shared editor handler.
		KeyHandler keyHandler = new ScreenKeyHandler(this, viewer).setParent(getKeyHandler());
		viewer.setKeyHandler(keyHandler);
	}
	
	/**
	 * @see GraphicalEditorWithFlyoutPalette#initializeGraphicalViewer()
	 */
	@Override
	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		refreshViewerContents();
		getGraphicalViewer().addDropTargetListener(new TemplateTransferDropTargetListener(getGraphicalViewer()));
	}
	
	@Override
	protected Control getGraphicalControl() {
		return rulerComposite;
	}
	
	@Override
	public boolean isSaveAsAllowed() {
		return true;
	}
	
	@Override
	public void doSave(IProgressMonitor monitor) {
		// The screen is serialized to memory first, so the file is replaced in a single
		// setContents call with force set and no local history kept.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Persistence.save(screen, out);
			IFile file = ((IFileEditorInput) getEditorInput()).getFile();
			file.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, monitor);
		} catch (Exception e) {
			UIPlugin.log(e);
		}
		// Both dirty sources are cleared, since isDirty combines the command stack with the local
		// flag.
		getCommandStack().markSaveLocation();
		dirty = false;
	}
	
	@Override
	public void doSaveAs() {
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
			IFile filetoSave = workspace.getRoot().getFile(target);
			// An existing target is not written here. The editor is simply rebound to it, and
			// setInput then reloads the model from that file.
			if (!filetoSave.exists()) {
				SaveAsOperation op = new SaveAsOperation(this, filetoSave);
				try {
					// Runs in the UI thread (fork false) and can be cancelled.
					new ProgressMonitorDialog(getSite().getWorkbenchWindow().getShell()).run(false, true, op);
				} catch (Exception ex) {
					UIPlugin.logError("Failed to save file", ex);
					UIPlugin.showError("Failed to save file", ex);
					return false;
				}
			}
			try {
				// setInput reloads the screen and flushes the command stack, so undo history does
				// not survive Save As.
				setInput(new FileEditorInput(filetoSave));
				getCommandStack().markSaveLocation();
				dirty = false;
			} catch (Exception ex) {
				UIPlugin.log(ex);
				return false;
			}
			return true;
		}
	}
	
	@Override
	protected PaletteViewerProvider createPaletteViewerProvider() {
		return new ScreenPaletteViewerProvider(this, getEditDomain());
	}
	
	@Override
	protected FlyoutPreferences getPalettePreferences() {
		return new FlyoutPalettePreferences(UIPlugin.getDefault().getPreferenceStore());
	}
	
	private static PaletteViewerPreferences createPalettePreferences() {
		IPreferenceStore store = UIPlugin.getDefault().getPreferenceStore();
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
		PaletteRoot root = new PaletteRoot();
		root.add(createControlGroup(root));
		root.add(createWidgetsDrawer());
		return root;
	}
	
	
	private static CombinedTemplateCreationEntry createModelEntry(String label, EClass modelType, String value) {
		CreationFactory factory = new ModelCreationFactory(modelType, value);
		return createFactoryEntry(label, modelType, factory);
	}
	
	private static CombinedTemplateCreationEntry createFactoryEntry(String label, EClass modelType, CreationFactory factory) {
		// A null image name makes images be looked up by model type.
		return createImageEntry(label, modelType, null, factory);
	}
	
	private static CombinedTemplateCreationEntry createImageEntry(String label, EClass modelType, String imageName, CreationFactory factory) {
		WidgetImages images = UIPlugin.getDefault().getWidgetImages();
		ImageDescriptor small = imageName == null ? images.getSmallImage(modelType) : images.getNamedSmallImage(imageName);
		ImageDescriptor large = imageName == null ? images.getLargeImage(modelType) : images.getNamedLargeImage(imageName);
		return new CombinedTemplateCreationEntry(label, null, factory, small, large);
	}
	
	private PaletteEntry createWidgetsDrawer() {
		PaletteDrawer container = new PaletteDrawer("Widgets");
		container.add(createModelEntry("Placeholder", PLACEHOLDER, null));
		container.add(createModelEntry("Button", BUTTON, "OK"));
		container.add(createModelEntry("Window", WINDOW, "Window"));
		container.add(createModelEntry("Browser", BROWSER, "Browser"));
		container.add(createModelEntry("Label", LABEL, "Label"));
		
		// Title and Lorem Ipsum create the same model types as Label and Text, but with their own
		// factories and images.
		container.add(createImageEntry("Title", LABEL, "title", new TitleCreationFactory(this, LABEL, "Title")));
		container.add(createModelEntry("Text Field", TEXT_FIELD, "Text field"));
		container.add(createModelEntry("Spinner", SPINNER, "42"));
		container.add(createModelEntry("Link", LINK, "Link"));
		container.add(createModelEntry("Checkbox", CHECKBOX, "Checkbox"));
		container.add(createModelEntry("Radio Button", RADIO_BUTTON, "Radio button"));
		container.add(createModelEntry("Combo", COMBO, "Combo"));
		container.add(createModelEntry("Text", TEXT, null));
		container.add(createImageEntry("Lorem Ipsum", TEXT, null, new LoremIpsumCreationFactory(this, TEXT, null)));
		container.add(createModelEntry("Panel", PANEL, null));
		container.add(createModelEntry("Group", GROUP, "Group"));
		container.add(createModelEntry("List", LIST, "Item 1\nItem 2\nItem 3"));
		container.add(createModelEntry("Popup", POPUP, "Item 1\nItem 2\n-\nItem 3"));
		container.add(createModelEntry("Menu", MENU, "File,Edit,View,Help"));
		container.add(createModelEntry("Table", TABLE, "Column 1,Column 2,Column 3\nItem 1,Item 2,Item 3"));
		container.add(createModelEntry("Tree", TREE, "Tree\n-Node 1\n-Node 2\n-Node 3"));
		container.add(createModelEntry("Tabs", TABS, "Tab 1,Tab 2,Tab 3"));
		container.add(createModelEntry("Icon", ICON, null));
		container.add(createModelEntry("Text Area", TEXT_AREA, "text\narea"));
		container.add(createModelEntry("Horizontal Scrollbar", HSCROLLBAR, null));
		container.add(createModelEntry("Vertical Scrollbar", VSCROLLBAR, null));
		container.add(createModelEntry("Horizontal Line", HLINE, null));
		container.add(createModelEntry("Vertical Line", VLINE, null));
		container.add(createModelEntry("Horizontal Slider", HSLIDER, null));
		container.add(createModelEntry("Vertical Slider", VSLIDER, null));
		return container;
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
			Screen screen = Persistence.load(file.getContents(false));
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
		if (viewer != null) {
			viewer.setContents(screen);
			// New ruler providers are made on each refresh so the rulers follow the current
			// screen's guides.
			viewer.setProperty(RulerProvider.PROPERTY_HORIZONTAL_RULER, new ScreenRulerProvider(screen.getHRuler()));
			viewer.setProperty(RulerProvider.PROPERTY_VERTICAL_RULER, new ScreenRulerProvider(screen.getVRuler()));
		}
		if (contentOutlinePage != null) {
			contentOutlinePage.setScreen(screen);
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
		// Print
		action = new PrintAction(this);
		registry.registerAction(action);
		// Match width and height
		action = new MatchWidthAction(this);
		// An explicit id doubles as the command definition id, so key bindings can target the
		// action.
		action.setId("com.ralnelin.ui.matchWidth");
		action.setActionDefinitionId("com.ralnelin.ui.matchWidth");
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		action = new MatchHeightAction(this);
		action.setId("com.ralnelin.ui.matchHeight");
		action.setActionDefinitionId("com.ralnelin.ui.matchHeight");
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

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
		for(int actionType: ActionTypes.TYPES) {
			action = new ActionTypes(this, actionType);
			registry.registerAction(action);
			getSelectionActions().add(action.getId());
			getStackActions().add(action.getId());
		}
		// IDS and TYPES are parallel arrays. IDS must be at least as long as TYPES.
		for(int i = 0; i < AlignmentActions.TYPES.length; i++) {
			String actionId = AlignmentActions.IDS[i];
			action = new AlignmentAction(this, AlignmentActions.TYPES[i]);
			action.setId(actionId);
			action.setActionDefinitionId(actionId);
			registry.registerAction(action);
			getSelectionActions().add(actionId);
		}
		action = new CopyAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		action = new CutAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());

		action = new DuplicateAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		action = new ToggleLockAction(this);
		registry.registerAction(action);
		getSelectionActions().add(action.getId());
		
		// Paste is not tied to the selection, so it is registered without any update list.
		action = new PasteAction(this);
		registry.registerAction(action);
		
		for(Object alignment: TextAlignment.VALUES) {
			action = new TextAlignmentAction(this, (TextAlignment) alignment);
			registry.registerAction(action);
			getSelectionActions().add(action.getId());
			getStackActions().add(action.getId());
		}
		for(EAttribute attribute: new EAttribute[] {ModelPackage.Literals.FONT__BOLD, ModelPackage.Literals.FONT__ITALIC}) {
			action = new FontStyleAction(this, attribute);
			registry.registerAction(action);
			getSelectionActions().add(action.getId());
			getStackActions().add(action.getId());
		}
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
		} else {
			return super.getAdapter(type);
		}
	}

	private ScreenOutlinePage createOutlinePage() {
		return new ScreenOutlinePage(this);
	}

	private PropertySheetPage createPropertySheetPage() {
		PropertySheetPage page = new ScreenPropertySheetPage(this);
		ScreenPropertySourceProvider propertySourceProvider = new ScreenPropertySourceProvider(this, new ModelItemProviderAdapterFactory());
		// Property edits go through the command stack, which makes them undoable and marks the
		// editor dirty.
		UndoablePropertySheetEntry rootEntry = new UndoablePropertySheetEntry(getCommandStack());
		page.setPropertySourceProvider(propertySourceProvider);
		rootEntry.setPropertySourceProvider(propertySourceProvider);
		page.setRootEntry(rootEntry);
		return page;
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
		getSite().getPage().closeEditor(this, false);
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
	
}
