package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.editors.screen.ScreenRootEditPart;
import com.ralnelin.ui.export.NoteNumbering;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.MouseWheelHandler;
import org.eclipse.gef.MouseWheelZoomHandler;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class PresentationWindow {

	private final EditDomain editDomain = new GestureEditDomain();

	private KeyHandler keyHandler;
	private GraphicalViewer viewer;
	private SashForm splitter;
	EditorHost contentPanel;

	final PresentationModel model;
	final List pageHistory = new ArrayList();
	private final IAction nextAction = new NextAction(this);
	private final IAction previousAction = new PreviousAction(this);
	private final IAction quitAction = new QuitAction(this);
	private final IAction linksAction = new HighlightLinksAction(this, null, 2);
	private final IAction annotationsAction = new HideAnnotationsAction(this, null, 2);
	private final IAction menuAction = new EditScreenAction2(this);
	private IAction zoomInAction;
	private IAction zoomOutAction;

	private boolean maximized;

	Shell shell;
	private final IDialogSettings settings;

	private static final String SPLIT_WEIGHTS_KEY = "splitWeights"; //$NON-NLS-1$

	private static final String SETTINGS_SECTION = "PresentationViewer"; //$NON-NLS-1$

	public PresentationWindow(PresentationModel model2) {
		if (model2 == null)
			throw new IllegalStateException();

		this.model = model2;

		// set the default tool
		editDomain.setDefaultTool(new PresentationTool());
		editDomain.loadDefaultTool();

		settings = UIPlugin.getInstance().getDialogSection(SETTINGS_SECTION);
	}

	final void toggleLinks() {
		final boolean enableLinks = !areLinksEnabled();
		UIPlugin.getInstance().getPreferenceStore().setValue("presentationLinks", enableLinks); //$NON-NLS-1$

		final ScreenRootEditPart root = (ScreenRootEditPart) viewer.getRootEditPart();
		final IFigure linkLayer = root.getLayer("Link Layer"); //$NON-NLS-1$

		final List children = linkLayer.getChildren();
		for (int i = 0; i < children.size(); i++) {
			final IFigure child = (IFigure) children.get(i);
			if (child instanceof LinkFigure) {
				((LinkFigure) child).setShown(enableLinks);
			}
		}
	}

	final void toggleAnnotations() {
		final boolean showAnnotations = !areAnnotationsHidden();
		UIPlugin.getInstance().getPreferenceStore().setValue("presentationHideAnnotations", //$NON-NLS-1$
				showAnnotations);
		refreshContents();
	}

	final boolean areLinksEnabled() {
		return UIPlugin.getInstance().getPreferenceStore().getBoolean("presentationLinks"); //$NON-NLS-1$
	}

	final boolean areAnnotationsHidden() {
		return UIPlugin.getInstance().getPreferenceStore().getBoolean(
				"presentationHideAnnotations"); //$NON-NLS-1$
	}

	final void pushCurrentPage() {
		if (this.model.getScreen() != null) {
			pageHistory.add(Integer.valueOf(this.model.getIndex()));
		}
	}

	/**
	 * Open the presentation on the model.
	 */
	public void open() {
		int style = SWT.BORDER | SWT.MIN | SWT.MAX | SWT.TITLE | SWT.CLOSE | SWT.RESIZE
				| Window.getDefaultOrientation();
		final Display display = UIPlugin.getDisplay2();

		shell = new Shell(display, style);
		ResourceManagers.persistBounds(shell, SETTINGS_SECTION);

		final FillLayout fillLayout = new FillLayout();
		fillLayout.marginHeight = 0;
		fillLayout.marginWidth = 0;
		shell.setLayout(fillLayout);

		createSashForm(shell);

		configureShell(shell);

		shell.addShellListener(new PresentationShellListener(this));

		shell.addTraverseListener(new PresentationTraverseListener(this));

		PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, "com.ralnelin.ui.presenting_your_work"); //$NON-NLS-1$

		shell.setRedraw(false);
		shell.open();
		shell.setFullScreen(true);
		viewer.getControl().setFocus();
		shell.setRedraw(true);

		while (shell != null && !shell.isDisposed()) {
			try {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			} catch (final Throwable e) {
				UIPlugin.logError(e);
			}
		}
		display.update();
	}

	/**
	 * Configure the shell with a text value, image, etc. Subclasses may override as necessary.
	 * 
	 * @param newShell
	 */
	protected void configureShell(final Shell newShell) {
		newShell.setText("Wireframing - Presentation"); //$NON-NLS-1$
		final Image quit = UIPlugin.getInstance().getActionIcons().getEnabledIcon("presentation").createImage(); //$NON-NLS-1$
		newShell.setImage(quit);
		ResourceManagers.disposeWithShell(newShell, quit);
	}

	/**
	 * Create the sash form, add a viewer and a side panel.
	 * 
	 * @param parent
	 * @return the sash form
	 */
	private Control createSashForm(final Composite parent) {
		int style = SWT.HORIZONTAL;
		if (!ResourceManagers.avoidSmoothSash())
			style |= SWT.SMOOTH;
		splitter = new SashForm(parent, style);

		createViewer(splitter);

		contentPanel = createSidePanel(splitter);
		restoreWeights();

		refreshContents();

		return splitter;
	}

	private EditorHost createSidePanel(final Composite parent) {
		return new EditorHost(parent);
	}

	/**
	 * Creates the viewer. A new {@link CanvasViewer} is created.
	 * 
	 * @param parent
	 * @return the viewer's control
	 */
	private Control createViewer(final Composite parent) {
		viewer = new CanvasViewer();
		viewer.createControl(parent);

		configureViewer();
		editDomain.addViewer(viewer);

		return viewer.getControl();
	}

	private void restoreWeights() {
		int[] weights = null;
		final String[] array = settings.getArray(SPLIT_WEIGHTS_KEY);

		if (array != null && array.length == 2) {
			try {
				final int[] intArr = new int[2];
				for (int i = 0; i < array.length; i++) {
					intArr[i] = Integer.parseInt(array[i]);
				}
				weights = intArr;
			} catch (NumberFormatException e) {
			}
		}
		if (weights == null) {
			// Default values
			weights = new int[] { splitter.getParent().getClientArea().width - 200, 200 };
		}
		splitter.setWeights(weights);
	}

	private void saveWeights() {
		final int[] weights = splitter.getWeights();
		final String[] array = new String[weights.length];
		for (int i = 0; i < weights.length; i++) {
			array[i] = Integer.toString(weights[i]);
		}
		settings.put(SPLIT_WEIGHTS_KEY, array);
	}

	void refreshContents() {
		final boolean hideAnnotations = areAnnotationsHidden();

		final ScreenEditorContext context = ScreenEditorContext.get(viewer);
		context.setAnchorY(this.model.getScreens().length);
		context.setLocked(hideAnnotations);

		final Screen screen = this.model.getScreen();
		if (screen != null) {
			context.setAnchorX(this.model.getIndex() + 1);
			context.setHandleTool(hideAnnotations ? null : createOverlay());
			viewer.setContents(screen);
			viewer.flush();

			final NoteNumbering numbering = new NoteNumbering(viewer);
			GraphicalEditPart part = (GraphicalEditPart) viewer.getEditPartRegistry().get(screen);
			part.getFigure().setBorder(null);

			updateActions();

			contentPanel.setInput(new ScreenPartContext(screen, part, numbering));

			updateMaximized(hideAnnotations, numbering.hasAnyNotes());
		}
	}

	private void updateActions() {
		nextAction.setEnabled(this.model.hasNext());
		previousAction.setEnabled(this.model.hasPrevious());
	}

	private void updateMaximized(final boolean hideAnnotations, final boolean hasNotes) {
		final boolean maximize = hideAnnotations || (!hasNotes && !maximized);
		Control maximizedControl = null;
		if (maximize) {
			maximizedControl = viewer.getControl();
		}
		if (splitter.getMaximizedControl() != maximizedControl) {
			splitter.setMaximizedControl(maximizedControl);
		}
		if (!maximize) {
			maximized = true;
		}
	}

	/**
	 * Configure the graphical viewer before it receives contents. This is the place to choose an edit part factory and
	 * chose other configuration options. It is also necessary to configure the root edit part and setup zooming.
	 */
	private void configureViewer() {
		final GraphicalViewer viewer = getViewer();
		viewer.getControl().setBackground(ColorConstants.listBackground);

		final ScreenRootEditPart rootPart = new PresentationRootEditPart();

		final ZoomManager zoomManager = rootPart.getZoomManager();

		// Configure zoom levels and contributions.
		ZoomConfigurer.configure(zoomManager);

		zoomInAction = new ZoomInAction(zoomManager);
		zoomInAction.setAccelerator(SWT.MOD1 | '+');
		zoomOutAction = new ZoomOutAction(zoomManager);
		zoomOutAction.setAccelerator(SWT.MOD1 | '-');

		viewer.setRootEditPart(rootPart);
		viewer.setEditPartFactory(new WidgetEditPartFactory2());

		// Create the context menu
		final MenuManager menuManager = new PresentationContextMenu(this);
		viewer.setContextMenu(menuManager);

		// Set the key handler
		viewer.setKeyHandler(createKeyHandler());

		viewer.setProperty("SnapToGrid.isVisible", Boolean.FALSE); //$NON-NLS-1$

		viewer.setProperty(MouseWheelHandler.KeyGenerator.getKey(SWT.MOD1), MouseWheelZoomHandler.SINGLETON);
		if (!ResourceManagers.isMac())
			viewer.setProperty(MouseWheelHandler.KeyGenerator.getKey(SWT.MOD2), com.ralnelin.ui.editors.screen.MouseWheelScroller.instance);

		ScreenEditorContext.attach(viewer).setSelectionTool(new PresentationHandler(this));

		viewer.setProperty(GestureHandler.HANDLER_KEY, new DefaultGestureHandler());
	}

	private KeyHandler createKeyHandler() {
		if (keyHandler == null) {
			keyHandler = new KeyHandler();

			keyHandler.put(KeyStroke.getPressed(SWT.ARROW_RIGHT, 0), nextAction);
			keyHandler.put(KeyStroke.getPressed(SWT.ARROW_DOWN, 0), nextAction);
			keyHandler.put(KeyStroke.getPressed(SWT.PAGE_DOWN, 0), nextAction);
			keyHandler.put(KeyStroke.getPressed(' ', ' ', 0), nextAction);
			keyHandler.put(KeyStroke.getPressed(SWT.CR, SWT.CR, 0), nextAction);
			keyHandler.put(KeyStroke.getPressed(SWT.CR, SWT.KEYPAD_CR, 0), nextAction);

			keyHandler.put(KeyStroke.getPressed('n', 'n', 0), nextAction);

			keyHandler.put(KeyStroke.getPressed(SWT.ARROW_LEFT, 0), previousAction);
			keyHandler.put(KeyStroke.getPressed(SWT.ARROW_LEFT, SWT.MOD3), previousAction);
			keyHandler.put(KeyStroke.getPressed(SWT.ARROW_UP, 0), previousAction);
			keyHandler.put(KeyStroke.getPressed(SWT.PAGE_UP, 0), previousAction);
			keyHandler.put(KeyStroke.getPressed(SWT.BS, SWT.BS, 0), previousAction);

			keyHandler.put(KeyStroke.getPressed('p', 'p', 0), previousAction);

			keyHandler.put(KeyStroke.getPressed('\f', 'l', SWT.CTRL), linksAction);
			keyHandler.put(KeyStroke.getPressed('l', 'l', 0), linksAction);
			keyHandler.put(KeyStroke.getPressed('\0', SWT.SHIFT, 0), linksAction);

			keyHandler.put(KeyStroke.getPressed('\u0001', 'a', SWT.CTRL), annotationsAction);
			keyHandler.put(KeyStroke.getPressed('a', 'a', 0), annotationsAction);
			keyHandler.put(KeyStroke.getPressed('\u0014', 't', SWT.CTRL), annotationsAction);

			keyHandler.put(KeyStroke.getPressed(SWT.F2, 0), menuAction);

			keyHandler.put(KeyStroke.getPressed('+', '+', SWT.MOD1), zoomInAction);
			keyHandler.put(KeyStroke.getPressed('+', SWT.KEYPAD_ADD, SWT.MOD1), zoomInAction);
			keyHandler.put(KeyStroke.getPressed('=', '=', SWT.MOD1), zoomInAction);

			keyHandler.put(KeyStroke.getPressed('-', '-', SWT.MOD1), zoomOutAction);
			keyHandler.put(KeyStroke.getPressed('-', SWT.KEYPAD_SUBTRACT, SWT.MOD1), zoomOutAction);

			if (ResourceManagers.isMac()) {
				keyHandler.put(KeyStroke.getPressed('l', 'l', SWT.COMMAND), linksAction);
			}
			if (ResourceManagers.isMac()) {
				keyHandler.put(KeyStroke.getPressed('a', 'a', SWT.COMMAND), annotationsAction);
				keyHandler.put(KeyStroke.getPressed('t', 't', SWT.COMMAND), annotationsAction);
			}
		}
		return keyHandler;
	}

	/**
	 * Returns the graphical viewer.
	 * 
	 * @return the graphical viewer
	 */
	GraphicalViewer getViewer() {
		return viewer;
	}

	public PresentationModel getModel() {
		return model;
	}

	final void close() {
		if (splitter != null && !splitter.isDisposed())
			saveWeights();
		if (shell != null && !shell.isDisposed())
			shell.dispose();
		shell = null;
	}

	final void editScreen() {
		if (this.model.getScreen() != null) {
			ScreenEditor.openEditor(this.model.getScreen());
		}
	}

	final void next() {
		if (this.model.hasNext()) {
			BusyIndicator.showWhile(shell.getDisplay(), new NextScreenTask(this));
		}
	}

	final void previous() {
		if (this.model.hasPrevious() || !pageHistory.isEmpty()) {
			BusyIndicator.showWhile(shell.getDisplay(), new PreviousScreenTask(this));
		}
	}

	void gotoPage(final int dest) {
		if (this.model.getIndex() != dest) {
			BusyIndicator.showWhile(shell.getDisplay(), new GotoPageTask(this, dest));
		}
	}

	void openUri(final URI uri) {
		if (this.model.getScreen() == null
				|| !ObjectUtils.isEqual(this.model.getScreen().eResource().getURI(), uri)) {
			BusyIndicator.showWhile(shell.getDisplay(), new OpenUriTask(this, uri));
		}
	}

	public IAction getNextAction() {
		return nextAction;
	}

	public IAction getPreviousAction() {
		return previousAction;
	}

	public IAction getQuitAction() {
		return quitAction;
	}

	public IAction getLinksAction() {
		return linksAction;
	}

	public IAction getAnnotationsAction() {
		return annotationsAction;
	}

	public IAction getMenuAction() {
		return menuAction;
	}

	public IAction getZoomInAction() {
		return zoomInAction;
	}

	public IAction getZoomOutAction() {
		return zoomOutAction;
	}

	private PresentationOverlay createOverlay() {
		return new PresentationOverlay(this, 24);
	}

}
