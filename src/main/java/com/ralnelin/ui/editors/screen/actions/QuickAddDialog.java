/*
 * Shows the project palette's tools in a popup table that is filtered and sorted by the words
 * typed in the title field, and after each refresh the first remaining row is selected. Keys in
 * the field move that selection or trigger adds, while hover, click and default selection act on
 * the table directly. A click or double-click arms the row's creation tool in the editor, while
 * Enter creates the element at once through the editor's widget placer. The listener classes reach
 * back through filterText, viewer and package-private methods, so both controls must exist before
 * they fire.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.ui.PaletteEntryProvider;
import com.ralnelin.ui.PaletteToolEntry;
import com.ralnelin.ui.PaletteUtils;
import com.ralnelin.ui.ResourceManagers;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog to display a list of palette tools to be added to currently edited
 * screen.
 */
public class QuickAddDialog extends PopupDialog {

	/**
	 * Key under which setFilter stores the raw filter text in the dialog settings section.
	 */
	private static final String FILTER_SETTING = "filter";

	private final ScreenEditor editor;
	/**
	 * Package-private so FilterModifyListener can read its text; it is also the focus control when
	 * the popup opens.
	 */
	StyledText filterText;
	/**
	 * Package-private for MouseWheelScrollListener; it stays null until createDialogArea runs,
	 * which getSelectedElement checks.
	 */
	TableViewer viewer;
	/**
	 * Lowercase search words from the filter text; null when the text is blank, which
	 * matchesFilter and rank both treat as no filter.
	 */
	private String[] filterWords;

	private final IDialogSettings dialogSettings;
	/**
	 * Never reset, so a closing add selects its new element only when it is the first add in this
	 * dialog's life.
	 */
	private int addCount; /* number of items added */

	public QuickAddDialog(Shell parentShell, ScreenEditor editor) {
		// The last argument is the info text shown along the bottom, hinting at the two Enter
		// bindings.
		super(parentShell, SWT.RESIZE, true, /* takeFocusOnOpen */
/* persistSize */ false, /* persistLocation */ false, /* showDialogMenu */ true, /* showPersistActions */ true,
				/* titleText */ null, "'Enter' - add, 'Ctrl+Enter' - multiple add");
		this.editor = editor;
		this.dialogSettings = UIPlugin.getInstance().getDialogSection("QuickAddDialogSettings");
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Quick Add");
		IWorkbench workbench = PlatformUI.getWorkbench();
		// Ties the shell to a help context id so the help key opens that topic.
		workbench.getHelpSystem().setHelp(shell, "com.ralnelin.ui.working_with_screens/adding_widgets");
	}

	@Override
	protected Control createTitleControl(Composite parent) {
		// The filter field takes the title's place; returning it lets PopupDialog lay it out as
		// the title control.
		filterText = new StyledText(parent, SWT.SINGLE);
		Dialog.applyDialogFont(filterText);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(filterText);
		filterText.addVerifyKeyListener(new DialogKeyListener(this));
		filterText.addModifyListener(new FilterModifyListener(this));
		// Wheel events on the field are forwarded to the table only where ResourceManagers reports
		// that it is needed.
		if (ResourceManagers.needsWheelForwarding()) {
			filterText.addMouseWheelListener(new MouseWheelScrollListener(this));
		}
		return filterText;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		viewer = createTableViewer(parent);
		Table table = viewer.getTable();
		table.addKeyListener(new EnterEscapeKeyAdapter(this));
		table.addSelectionListener(new DefaultSelectionListener(this));
		table.addMouseMoveListener(new HoverSelectionListener(this, table));
		table.addMouseListener(new ClickInsertListener(this, table));
		// Assumes the editor's palette is non-null, which QuickAddAction checks before opening.
		PaletteEntryProvider[] tools = editor.getPaletteManager().getPalette().getProjectPalette().getEntries();
		// Two passes: the first counts PaletteToolEntry instances to size the array exactly, and
		// the second fills it, so other entry kinds never reach the viewer.
		int length = 0;
		for (int i = 0; i < tools.length; i++) {
			if (tools[i] instanceof PaletteToolEntry)
				length++;
		}
		PaletteToolEntry[] allItems = new PaletteToolEntry[length];
		int count = 0;
		for (int i = 0; i < tools.length; i++) {
			if (tools[i] instanceof PaletteToolEntry) {
				allItems[count++] = (PaletteToolEntry) tools[i];
			}
		}
		viewer.setInput(allItems);
		return viewer.getControl();
	}

	/**
	 * Called before each key is applied to the filter field; navigation keys move the table
	 * selection and Enter or Escape act on the dialog, each then cancelled through doit so the
	 * text stays unchanged.
	 */
	public void handleKey(VerifyEvent e) {
		if (e.character == SWT.NULL) {
			// keycode
			Table table = viewer.getTable();
			int index = table.getSelectionIndex();
			// Rows that fit in the visible height, less one; e.g. 320 pixels at 20 per row gives
			// 15.
			int pageSize = table.getSize().y / table.getItemHeight() - 1;

			switch (e.keyCode) {
			case SWT.ARROW_UP:
				// Up and down wrap around: up from row 0 goes to the last row, and down from the
				// last row goes to row 0.
				index--;
				if (index < 0) {
					index = table.getItemCount() - 1;
				}
				break;
			case SWT.ARROW_DOWN:
				index++;
				if (index > table.getItemCount() - 1) {
					index = 0;
				}
				break;
			case SWT.HOME:
				index = 0;
				break;
			case SWT.END:
				index = table.getItemCount() - 1;
				break;
			case SWT.PAGE_UP:
				// Page keys clamp to the first or last row instead of wrapping.
				index -= pageSize;
				if (index < 0) {
					index = 0;
				}
				break;
			case SWT.PAGE_DOWN:
				index += pageSize;
				if (index >= table.getItemCount()) {
					index = table.getItemCount() - 1;
				}
				break;
			default:
				// Other keycodes, such as the left and right arrows, return with doit untouched so
				// the caret still moves in the field.
				return;
			}
			table.setSelection(index);
			table.showSelection();
			e.doit = false;
		} else {
			// non keycode
			switch (e.character) {
			// Line feed and carriage return both count as Enter.
			case SWT.LF:
			case SWT.CR:
				if (isMultipleAddKey(e.stateMask)) {
					e.doit = false;
					addMultiple();
				} else {
					e.doit = false;
					addAndClose();
				}
				break;
			case SWT.ESC:
				e.doit = false;
				closeDialog();
				break;
			}
		}
	}

	private TableViewer createTableViewer(Composite parent) {
		// Single selection, so getFirstElement always refers to the one chosen row.
		int style = SWT.SINGLE | SWT.FULL_SELECTION;
		Table table = new Table(parent, style);

		GridData data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		// room for sixteen rows
		data.heightHint = table.getItemHeight() * 16;
		table.setLayoutData(data);

		TableViewer v = new TableViewer(table);
		// Filter and comparator both read filterWords through the dialog, so the viewer must be
		// refreshed whenever those words change.
		v.addFilter(new DialogFilter(this));
		v.setLabelProvider(new EntryLabelProvider());
		v.setContentProvider(ArrayContentProvider.getInstance());
		v.setComparator(new DialogComparator(this));
		return v;
	}

	/**
	 * Runs after a refresh, when the table holds only filtered rows in sorted order, so it
	 * normally selects and reveals the top row; an empty table clears the selection.
	 */
	private void selectFirstMatch() {
		Table table = viewer.getTable();
		PaletteEntryProvider element = findMatchingItem(table.getItems());
		if (element != null) {
			viewer.setSelection(new StructuredSelection(element), true);
		} else {
			viewer.setSelection(StructuredSelection.EMPTY);
		}
	}

	/**
	 * Returns the first item whose data is a matching entry, skipping items with no data; null
	 * when none match.
	 */
	private PaletteEntryProvider findMatchingItem(TableItem[] items) {
		for (int i = 0; i < items.length; i++) {
			PaletteToolEntry data = (PaletteToolEntry) items[i].getData();
			if (data == null) {
				continue;
			}
			if (matchesFilter(data)) {
				return data;
			}
		}
		return null;
	}

	/**
	 * An entry passes only if it matches every word, so each extra word narrows the list.
	 */
	boolean matchesFilter(PaletteToolEntry element) {
		if (filterWords == null || filterWords.length == 0)
			return true;

		for (int i = 0; i < filterWords.length; i++) {
			if (element.matches(filterWords[i]) == false)
				return false;
		}
		return true;
	}

	/**
	 * Category for DialogComparator: 100 by default, 99 when the lowercase description starts with
	 * any filter word, so prefix matches sort first; e.g. the word "but" gives "Button" 99 and
	 * "Radio button" 100.
	 */
	final int rank(PaletteToolEntry element) {
		int answer = 100;
		if (filterWords == null)
			return answer;
		String description = element.getDescription().toLowerCase();

		for (int i = 0; i < filterWords.length; i++) {
			if (description.startsWith(filterWords[i])) {
				answer--;
				// Decrements at most once, however many words are prefixes.
				break;
			}
		}

		return answer;
	}

	private void refreshTable() {
		// Redraw is suspended so the refresh and the reselection paint only once.
		viewer.getControl().setRedraw(false);
		viewer.refresh();
		selectFirstMatch();
		viewer.getControl().setRedraw(true);
	}

	void setFilter(String filter) {
		// Null becomes empty text, and blank text clears the filter.
		String words = StringUtil.nullToEmpty(filter);
		if (StringUtil.isBlankText(words)) {
			filterWords = null;
		} else {
			String currentText = words.toLowerCase();
			filterWords = PaletteUtils.splitKeywords(currentText);
		}
		// The raw text is stored, not the lowercase words.
		dialogSettings.put(FILTER_SETTING, words);
		refreshTable();
	}

	/**
	 * Closes the popup first, then arms the selected tool: through the palette viewer when the
	 * entry has an edit part there, otherwise as a tool created from the entry and set straight on
	 * the edit domain. Does nothing when no row is selected.
	 */
	final void insertSelected() {
		CreationToolEntry tool = findSelectedEntry();
		if (tool != null) {
			closeDialog();
			PaletteViewer paletteViewer = editor.getEditDomain().getPaletteViewer();
			if (paletteViewer != null && paletteViewer.getEditPartRegistry().get(tool) != null) {
				paletteViewer.setActiveTool(tool);
			} else {
				editor.getEditDomain().setActiveTool(tool.createTool());
			}
			// Sends a synthetic move so the new tool gets the pointer's position without waiting
			// for the user to move it.
			simulateMouseMove();
		}
	}

	/**
	 * Maps the selected PaletteToolEntry to a creation entry, first by finding the palette entry
	 * whose keywords property is that same object (an identity compare), else by building a new
	 * one with createPaletteEntry; null only when nothing is selected.
	 */
	private CreationToolEntry findSelectedEntry() {
		Object selected = getSelectedElement();
		if (selected == null) {
			return null;
		}
		PaletteToolEntry symbol = (PaletteToolEntry) selected;
		/* locate the palette entry of the selected item */
		CreationToolEntry item = null;
		PaletteViewer viewer = editor.getEditDomain().getPaletteViewer();
		if (viewer != null) {
			// Only the first child container of the palette root is searched.
			PaletteContainer container = (PaletteContainer) viewer.getPaletteRoot().getChildren().get(0);
			for (Object e : container.getChildren()) {
				if (e instanceof CreationToolEntry) {
					CreationToolEntry tool = (CreationToolEntry) e;
					if (tool.getToolProperty(PaletteEntryProvider.KEYWORDS_KEY) == symbol) {
						item = tool;
						break;
					}
				}
			}
		}
		if (item == null) {
			item = (CreationToolEntry) symbol.createPaletteEntry();
		}
		return item;
	}

	/**
	 * Adds without closing; createFromEntry clears the filter so the full list is back for the
	 * next add.
	 */
	final void addMultiple() {
		addEntry(false);
	}

	final void addAndClose() {
		addEntry(true);
	}

	/**
	 * Creates the element through the editor's widget placer and counts it; nothing happens when
	 * no row is selected.
	 */
	private void addEntry(boolean shouldClose) {
		CreationToolEntry tool = findSelectedEntry();
		if (tool != null) {
			Object addedElement = createFromEntry(tool);
			addCount++;
			if (shouldClose) {
				// if only one item is added then select it automatically
				// if more then no need to select after all the items
				// It opens while this popup is still the active shell, so that the direct edit's focus
				// takes the workbench window back; once the popup is gone no window is active.
				if (addCount == 1) {
					selectEditPart(addedElement);
				}
				closeDialog();
			}
		}
	}

	/**
	 * Activates the edit part registered for the new model object; a null model or a missing
	 * graphical viewer does nothing.
	 */
	private void selectEditPart(Object addedModel) {
		EditPartViewer graphicalViewer = editor.getGraphicalViewer();
		if (addedModel == null || graphicalViewer == null) {
			return;
		}
		Object editPart = graphicalViewer.getEditPartRegistry().get(addedModel);
		if (editPart instanceof EditPart) {
			ScreenUtils.activatePart((EditPart) editPart);
		}
	}

	/**
	 * Create an element based on provided palette entry and reset the filter
	 * text
	 * 
	 * @param tool
	 */
	private Object createFromEntry(CreationToolEntry tool) {
		// clear text field after adding a figure
		Object addedObject = editor.getWidgetPlacer().createElement(tool);
		// Clearing the text fires FilterModifyListener, which drops the filter and reselects the
		// top row; focus and select-all make the field ready for the next search.
		if (filterText != null && !filterText.isDisposed()) {
			filterText.setText(""); //$NON-NLS-1$
			filterText.setFocus();
			filterText.selectAll();
		}
		return addedObject;
	}

	private void simulateMouseMove() {
		// The cursor position comes in display coordinates and is converted to the control's own
		// coordinates, which the event expects.
		Control control = (Control) editor.getGraphicalViewer().getControl();
		Point dp = control.getDisplay().getCursorLocation();
		Point p = control.toControl(dp.x, dp.y);
		Event e = new Event();
		e.x = p.x;
		e.y = p.y;
		control.notifyListeners(SWT.MouseMove, e);
	}

	private Object getSelectedElement() {
		// Null before the table has been created.
		if (viewer == null) {
			return null;
		}
		return ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	@Override
	protected Control getFocusControl() {
		return filterText;
	}

	/**
	 * Reads the same named section as the constructor.
	 */
	protected IDialogSettings getDialogSettings() {
		return UIPlugin.getInstance().getDialogSection("QuickAddDialogSettings");
	}

	final void closeDialog() {
		close();
	}

	boolean isMultipleAddKey(int stateMask) {
		// XOR with CONTROL is zero only when the mask is exactly CONTROL, so Ctrl+Shift+Enter
		// counts as plain Enter; on Mac, Command alone also qualifies.
		if ((stateMask ^ SWT.CONTROL) == 0) {
			return true;
		}
		if (ResourceManagers.isMac() && (stateMask ^ SWT.COMMAND) == 0) {
			return true;
		}
		return false;
	}
}
