/*
 * Dialog for picking an icon from tabbed pages: a library page first, then one page per palette
 * category that accepts at least one template, then a last page with the leftover templates or a
 * placeholder. The constructor builds the page list. createDialogArea builds a tab per page, a
 * search field, size radio buttons and a hidden progress bar. Page loading goes through the
 * dialog's own IRunnableContext implementation, so the bar shows while that work runs. Typing
 * schedules a delayed filter for all pages, and OK takes the visible page's icon resized to the
 * checked size.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.ui.PaletteCategory;
import com.ralnelin.ui.PaletteTemplate;
import com.ralnelin.ui.ProjectAsset;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.UIPlugin;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class IconChooserDialog extends TrayDialog implements IRunnableContext {

	/**
	 * Used for asynchronous execution, timers and the busy indicator. It is taken from the parent
	 * shell, or from the plugin when there is no parent.
	 */
	final Display display;
	/**
	 * Disposed in close, after the shell is gone.
	 */
	final ResourceManager resources;

	/**
	 * Horizontal dialog units added to the tab folder's width hint when any non-library page has
	 * filters.
	 */
	private static final int EXTRA_WIDTH_DLUS = 90;

	/**
	 * Fixed at construction. Index 0 is the library page, the last index is the leftover or
	 * placeholder page, and the category pages lie in between.
	 */
	final private IconPage[] pages;

	// May be null
	private IconDesc selection;

	/**
	 * One radio button per allowed size, in IconSize.VALUES order with Custom usually removed.
	 * Stays null in read-only mode.
	 */
	private Button[] sizeButtons;

	private String filterText; // note: downcased

	private TabFolder tabFolder;

	// Runnable aspect:

	private ProgressMonitorPart progressPart;

	/**
	 * True while a non-forked run executes; DialogProgressMonitor reads it to decide whether to
	 * use the global blocked handler.
	 */
	boolean blocked = false;

	/**
	 * Nesting depth of run calls; only the outermost call shows and hides the progress bar.
	 */
	private long busyDepth = 0;

	final static int LARGE_ICON_PIXELS = IconSize.getSizePixels(IconSize.LARGE_LITERAL);

	/**
	 * When true, no Choose button, size buttons or gallery link are created, and the cancel button
	 * is labelled Close.
	 */
	private boolean readOnly;

	public IconChooserDialog(Shell parentShell, ProjectAsset projectAsset, IconDesc selection) {
		super(parentShell);
		this.selection = selection;
		this.display = (parentShell == null) ? UIPlugin.getDisplay2() : parentShell.getDisplay();
		this.resources = UIPlugin.getInstance().getWrappedResourceManager();

		/*
		 * Determine tab pages
		 */

		final PaletteTemplate[] templates = projectAsset.getTemplates();

		// Per template index: whether already collected

		final boolean[] collected = new boolean[templates.length];

		// Collect templates by category

		final PaletteCategory[] categories = projectAsset.getCategories();
		// Each template goes to the first category, in category order, whose canAdd accepts it,
		// and collected stops later categories from taking it again. For example, a template
		// accepted by both category 1 and category 2 appears only on category 1's page.
		final List[] categoryPages = new List[categories.length];
		for (int i = 0; i < categories.length; i++) {
			final PaletteCategory category = categories[i];
			final List<PaletteTemplate> pageTemplates = new ArrayList<PaletteTemplate>(templates.length);
			categoryPages[i] = pageTemplates;
			for (int j = 0; j < templates.length; ++j) {
				if (!collected[j]) {
					final PaletteTemplate template = templates[j];
					if (projectAsset.canAdd(template, category)) {
						pageTemplates.add(template);
						collected[j] = true;
					}
				}
			}
		}

		// Collect remaining templates

		final List<PaletteTemplate> remainingTemplates = new ArrayList<PaletteTemplate>(templates.length);
		// Templates that no category accepted form the leftover page.
		for (int i = 0; i < templates.length; ++i) {
			if (!collected[i]) {
				remainingTemplates.add(templates[i]);
			}
		}

		// Create pages

		int pagesCount = 2; // Library, remaining assets or placeholder
		// One page per non-empty category plus the library and last pages. Three categories, two
		// of them non-empty, give four pages.
		for (int i = 0; i < categoryPages.length; i++) {
			if (!categoryPages[i].isEmpty()) {
				++pagesCount;
			}
		}
		this.pages = new IconPage[pagesCount];

		this.pages[0] = new LibraryIconList(this);

		int index = 1;
		for (int i = 0; i < categoryPages.length; i++) {
			final List pageTemplatesList = categoryPages[i];
			if (!pageTemplatesList.isEmpty()) {
				final PaletteTemplate[] pageTemplates = (PaletteTemplate[]) pageTemplatesList
						.toArray(new PaletteTemplate[pageTemplatesList.size()]);
				this.pages[index++] = new AssetIconList(this, pageTemplates, categories[i]);
			}
		}

		// The last slot is always filled: a placeholder when every template found a category,
		// otherwise a page of the leftovers with no category.
		this.pages[this.pages.length - 1] =
				remainingTemplates.isEmpty() ? new AssetsPlaceholderPage() :
						new AssetIconList(this, (PaletteTemplate[]) remainingTemplates
								.toArray(new PaletteTemplate[remainingTemplates.size()]), null);
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public boolean close() {
		// Pages are cancelled before the shell closes, and the resource manager is disposed only
		// after super.close has run.
		for (int i = 0; i < this.pages.length; i++) {
			this.pages[i].cancel();
		}
		final boolean result = super.close();
		this.resources.dispose();
		return result;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Icon Chooser");
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(shell,
						"com.ralnelin.ui.working_with_screens/working_with_icons"); //$NON-NLS-1$ 
	}

	@Override
	protected Control createContents(Composite parent) {
		// super.createContents builds the button bar, so the Choose button exists only from here
		// on. It starts enabled only when an initial selection was given.
		final Control result = super.createContents(parent);
		final Button chooseButton = getChooseButton();
		if (chooseButton != null) {
			chooseButton.setEnabled(this.selection != null);
		}
		return result;
	}

	private IconPage selectedPage() {
		// Needs the tab folder to exist with a tab selected; each tab's data is the IconPage set
		// in createDialogArea.
		return (IconPage) this.tabFolder.getSelection()[0]
				.getData();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite control = (Composite) super.createDialogArea(parent);

		// One column for the search label plus one per icon size, so the size radio buttons fit on
		// one row while the search field spans the other columns.
		final int numColumns = IconSize.VALUES.size() + 1;
		final GridLayout dialogLayout = (GridLayout) control.getLayout();
		dialogLayout.numColumns = numColumns;

		final Label searchLabel = new Label(control, SWT.NONE);
		searchLabel.setText("S&earch:");

		final Text searchText = new Text(control, SWT.BORDER | SWT.SEARCH | SWT.ICON_CANCEL);
		final GridData searchTextData = GridDataFactory.swtDefaults()
				.span(numColumns - 1, 1)
				.hint(convertWidthInCharsToPixels(20), SWT.DEFAULT).create();
		searchText.setLayoutData(searchTextData);
		searchText.addModifyListener(new SearchTextListener(this, searchText));

		boolean hasFilters = false;

		// The library page at index 0 is skipped, and the loop stops at the first page that has
		// filters.
		for (int i = 1; i < this.pages.length && !hasFilters; ++i) {
			hasFilters |= this.pages[i].hasFilters();
		}

		this.extraWidth = convertHorizontalDLUsToPixels(EXTRA_WIDTH_DLUS);
		this.tabFolder = new TabFolder(control, SWT.TOP);
		final TabItem libraryTabItem = new TabItem(this.tabFolder, SWT.NULL);
		libraryTabItem.setText(this.pages[0].getTitle());
		libraryTabItem.setControl(this.pages[0].createControl(this.tabFolder));
		libraryTabItem.setData(this.pages[0]);

		final GridData folderData = new GridData(GridData.FILL, GridData.FILL, true, true);
		folderData.horizontalSpan = numColumns;
		// Measured while only the library tab exists, so later tabs do not affect the width and
		// height hints.
		final Point preferredSize = this.tabFolder.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		folderData.widthHint = preferredSize.x + (hasFilters ? this.extraWidth : 0);
		folderData.heightHint = preferredSize.y;
		this.tabFolder.setLayoutData(folderData);

		for (int i = 1; i < this.pages.length; i++) {
			final IconPage page = this.pages[i];
			final TabItem tab = new TabItem(this.tabFolder, SWT.NULL);
			tab.setText(page.getTitle());
			tab.setControl(page.createControl(this.tabFolder));
			tab.setData(page);
		}

		this.tabFolder.addSelectionListener(new PageTabSelectionListener(this));

		boolean selectionFound = false;
		if (this.selection != null) {
			for (int i = 0; i < this.pages.length; i++) {
				final IconPage page = this.pages[i];
				// selectIcon runs on every page, the library included, but a match there does not
				// switch tabs. If several later pages match, the last one stays selected.
				if (page.selectIcon(this.selection) && i > 0) {
					this.tabFolder.setSelection(i);
					selectionFound = true;
					showPage(page);
				}
			}
		}

		// Show the Library page when no other page holds the selection

		if (!selectionFound) {
			showPage(this.pages[0]);
		}

		if (!this.readOnly) {

			// Create size buttons

			final List<IconSize> allowedIconSizes = new ArrayList<IconSize>(IconSize.VALUES);
			// Custom stays on offer only when the initial selection already has a custom size.
			if (this.selection == null || this.selection.getSize() != IconSize.CUSTOM_LITERAL) {
				// Don't allow setting "Custom", except when there's a custom size icon selected...
				allowedIconSizes.remove(IconSize.CUSTOM_LITERAL);
			}
			this.sizeButtons = new Button[allowedIconSizes.size()];
			for (int i = 0; i < allowedIconSizes.size(); i++) {
				final IconSize size = (IconSize) allowedIconSizes.get(i);
				final Button b = new Button(control, SWT.RADIO);

				b.setText(size.getName());
				String tip = size.getName();
				final int sp = IconSize.getSizePixels(size);
				// Sizes without a positive pixel count get only their name; a 16-pixel size would
				// get "name (16x16)".
				if (sp > 0) {
					tip += " (" + sp + "x" + sp + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
				b.setToolTipText(tip);
				this.sizeButtons[i] = b;
			}
			// With no initial selection the Small button is checked.
			final int selectedSizeValue = (this.selection == null ? IconSize.SMALL_LITERAL : this.selection.getSize()).getValue();

			if (selectedSizeValue < this.sizeButtons.length) {
				this.sizeButtons[selectedSizeValue].setSelection(true);
			}

			/*
			 * Create link to the Mockups Gallery
			 */

			final Link mockupsGalleryLink = new Link(control, SWT.NONE);
			mockupsGalleryLink.setText("<a>Add extra icon packs</a>");
			GridDataFactory.fillDefaults()
					.grab(true, false).align(SWT.END, SWT.CENTER).applyTo(mockupsGalleryLink);
			mockupsGalleryLink.addSelectionListener(new MockupsGalleryLinkListener(this));
		}

		// Create progress

		this.progressPart = createProgressPart(control, null);
		final GridData progressData = new GridData(GridData.FILL_HORIZONTAL);
		progressData.horizontalSpan = numColumns;
		this.progressPart.setLayoutData(progressData);
		// Stays hidden until showProgress makes it visible during a run.
		this.progressPart.setVisible(false);
		applyDialogFont(this.progressPart);

		searchText.setFocus();

		// One listener instance is shared by all pages.
		final ChooserSelectionListener selectionListener = new ChooserSelectionListener(this);
		for (int i = 0; i < this.pages.length; i++) {
			this.pages[i].addSelectionListener(selectionListener);
		}

		return control;
	}

	private ProgressMonitorPart createProgressPart(Composite control, GridLayout layout) {
		// The last argument is the progress indicator height given to ProgressMonitorPart. The
		// compact setting picks a fixed height, while -1 keeps the default.
		return new DialogProgressMonitor(this, control, layout, ResourceManagers.useCompactProgress() ? 5 : -1);
	}

	/**
	 * Returns the progress monitor of the dialog, or null before
	 * <code>createDialogArea</code> has been called.
	 * 
	 * @return returns the monitor or null if not yet created.
	 */
	private IProgressMonitor getProgressMonitor() {
		return this.progressPart;
	}

	// ------------------------------------------------------------------------
	// IRunnableContext
	// ------------------------------------------------------------------------

	public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable)
			throws InvocationTargetException, InterruptedException {
		Control focus = null;

		// Only the outermost call saves the focus and shows the bar; nested calls use the bar that
		// is already visible.
		if (this.busyDepth++ == 0) {
			focus = showProgress();
		}
		final IProgressMonitor monitor = getProgressMonitor();
		try {
			if (!fork) {
				// Non-forked work holds the UI thread, and this flag keeps DialogProgressMonitor
				// from routing blocked notices to the global handler in the meantime.
				this.blocked = true;
			}

			final Exception[] throwable = new Exception[1];
			// ModalRunnable runs the work under a busy cursor and reports a failure through this
			// one-slot array, which is rethrown below with its checked type.
			BusyIndicator.showWhile(this.display, new ModalRunnable(this, runnable, fork, monitor, throwable));

			if (throwable[0] != null) {
				if (throwable[0] instanceof InvocationTargetException) {
					throw (InvocationTargetException) throwable[0];
				} else if (throwable[0] instanceof InterruptedException) {
					throw (InterruptedException) throwable[0];
				}
			}

			this.blocked = false;

		} finally {
			// Runs on every exit, including a rethrow, so the monitor is finished, the bar hidden
			// and the depth restored.
			monitor.done();
			// focus is non-null only in the outermost call, and only when a control of this shell
			// had focus.
			if (focus != null) {
				hideProgress(focus);
			}

			this.busyDepth--;
		}
	}

	private Control showProgress() {
		Control focus = null;
		if (getShell() != null) {
			/*
			 * Save the focus control if it belongs to this dialog's shell
			 */
			focus = getShell().getDisplay().getFocusControl();
			// Focus held by another shell is not restored afterwards.
			if (focus != null && focus.getShell() != getShell()) {
				focus = null;
			}

			this.progressPart.setVisible(true);
		}
		return focus;
	}

	private void hideProgress(Control focus) {
		// The shell may already be disposed when a run finishes.
		if (getShell() != null && !getShell().isDisposed()) {
			this.progressPart.setVisible(false);
			if (focus != null && !focus.isDisposed()) {
				focus.setFocus();
			}
		}
	}

	// ------------------------------------------------------------------------
	// Pages
	// ------------------------------------------------------------------------

	private void showPage(final IconPage page) {
		// The update is queued on the UI thread and runs after the current event handling, so
		// createDialogArea finishes before the page is touched.
		this.getShell().getDisplay().asyncExec(new DeferredUpdate(this, page));
	}

	final void activateSelected() {
		final IconPage page = selectedPage();
		loadPage(page);
	}

	void loadPage(final IconPage page) {
		// Each page loads at most once and never after it is cancelled. The load runs forked and
		// not cancelable through this dialog's run method.
		if (!page.isCancelled() && !page.isLoaded()) {
			try {
				this.run(true, false, new ProgressTask(this, page));
			} catch (InvocationTargetException e) {
				UIPlugin.showError(e);
			} catch (InterruptedException e) {
				UIPlugin.showError(e);
			}
			// Refresh happens even when loading failed, after the error has been shown.
			page.refresh();
		}
	}

	final void updateChooseButton() {
		final Button chooseButton = this.getChooseButton();
		if (chooseButton != null) {
			// The enabled state follows the currently visible page, not the initial selection.
			chooseButton.setEnabled(selectedPage().isSelected());
		}
	}

	public IconDesc getSelection2() {
		return this.selection;
	}

	@Override
	protected void okPressed() {
		// Cancels a pending delayed filter before the dialog closes.
		cancelFilter();
		this.selection = selectedPage().getSelectedIcon();
		// A null icon from the page is kept, so getSelection2 then returns null.
		if (this.selection != null) {
			// The index of the checked radio button is passed to IconSize.get to choose the size.
			this.selection = this.selection.resize(IconSize.get(selectedSizeIndex()));
		}
		super.okPressed();
	}

	private int selectedSizeIndex() {
		// Throws when no button is checked.
		for (int i = 0; i < this.sizeButtons.length; ++i) {
			if (this.sizeButtons[i].getSelection()) {
				return i;
			}
		}
		throw new IllegalStateException();
	}

	protected void createButtonsForButtonBar(Composite parent) {
		// Button order depends on the platform
		if (SWT.getPlatform().equals("win32")) { //$NON-NLS-1$ 
			createChooseButton(parent);
			createCloseButton(parent);
		} else {
			createCloseButton(parent);
			createChooseButton(parent);
		}
	}

	private void createCloseButton(Composite parent) {
		// CANCEL_ID is used in both modes, so closing a read-only dialog counts as a cancel.
		createButton(parent, IDialogConstants.CANCEL_ID, this.readOnly ? IDialogConstants.CLOSE_LABEL :
				IDialogConstants.CANCEL_LABEL, false);
	}

	private void createChooseButton(Composite parent) {
		if (!this.readOnly) {
			// true makes Choose the default button.
			createButton(parent, IDialogConstants.OK_ID, "Choo&se", true); //$NON-NLS-1$ 
		}
	}

	final Button getChooseButton() {
		return getButton(IDialogConstants.OK_ID);
	}

	/**
	 * A single instance, so filterPages and cancelFilter address the same timer.
	 */
	private final Runnable refreshTask = new FilterRefreshTask(this);

	// Filtering is applied after a short delay

	void filterPages(String searchText) {
		this.filterText = searchText;
		// SWT reschedules a runnable that timerExec already holds, so each keystroke restarts the
		// 200 ms delay and filtering runs once typing pauses.
		this.display.timerExec(200, this.refreshTask);
	}

	private void cancelFilter() {
		// A negative delay cancels the pending timer for this runnable.
		this.display.timerExec(-1, this.refreshTask);
	}

	final void applyFilter() {
		for (int i = 0; i < this.pages.length; i++) {
			// Every page, loaded or not, gets the same text.
			this.pages[i].setSearchText(this.filterText);
		}
	}

	/**
	 * Pixel width derived from EXTRA_WIDTH_DLUS; set in createDialogArea before the tab folder is
	 * sized.
	 */
	int extraWidth;

}
