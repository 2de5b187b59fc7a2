/*
 * Adds each widget kind from the palette's first group to an open screen in turn, then drives one
 * user-like edit through every section the Properties view shows for it, and finally for the
 * screen itself. Each edit is checked in four ways: a new command must reach the editor's command
 * stack, the model must change, undo must restore a copy equal to the one taken before, and no
 * error may be logged. The results go into shared lists: applied, idle and failures, while the log
 * listener fills errors between edits. The edit method arms a polling timer that answers any
 * dialog the edit opens, and it stops that timer when the edit returns.
 */
package com.ralnelin.ui.editors.screen;

import static org.junit.Assert.assertTrue;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.AddToListCommand;
import com.ralnelin.ui.ThumbnailGrid;
import com.ralnelin.ui.TickScale;
import com.ralnelin.ui.Ui;
import com.ralnelin.ui.util.color.ColorPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.Test;

/**
 * Every section the Properties view shows for a widget of each palette kind, and for the screen,
 * applies one edit made through its first editable control, as a user makes it, on the editor's
 * command stack, without logging an error; undo restores the widget.
 */
public class SectionEditsPlatformTest {

	/**
	 * Tool tips of the controls opening a file dialog, which another test drives, or the font dialog,
	 * which ScreenActionsPlatformTest drives, or the Links view, where links are edited
	 * (SectionTwinsPlatformTest): they are passed over.
	 */
	private static final List<String> SKIPPED = Arrays.asList("Change Image", "Change Font", "Links");

	/**
	 * Set once by the test method and read by editSections, so the test method must set it before
	 * any section is edited.
	 */
	private ScreenEditor editor;
	/**
	 * Body of the Properties page's form; each child is one section, whose first child is its
	 * title Label.
	 */
	private Composite body;
	/**
	 * Names in "kind/section" form whose edit passed every check.
	 */
	private final List<String> applied = new ArrayList<String>();
	/**
	 * Sections with no editable control; these are only printed, never failed.
	 */
	private final List<String> idle = new ArrayList<String>();
	/**
	 * Names with a fault suffix appended; any entry here fails the test.
	 */
	private final List<String> failures = new ArrayList<String>();
	/**
	 * Error messages the platform logs during the current edit and its undo; editSections clears
	 * it before each edit.
	 */
	private final List<String> errors = new ArrayList<String>();

	@Test
	public void everySectionOfEveryWidgetKindAppliesItsEditUndoably() throws Exception {
		IProject project = ScreenEditorFixture.project();
		editor = ScreenEditorFixture.open(project);
		// the host has no rasterizer for the workbench's own SVG icons, and the skins of Alert and Switch are
		// placeholders that fail to draw: neither comes from the sections
		ILogListener log = (status, plugin) -> {
			// Only ERROR severity counts; String.valueOf turns a missing exception into the text
			// "null", so the contains check never sees null.
			if (status.getSeverity() == IStatus.ERROR && !String.valueOf(status.getException()).contains("No SVG rasterizer")
					&& !status.getMessage().matches("(Error occured in|Failed to load SVG from) URL.*/assets/(alert|switch)\\.svg.*")) {
				errors.add(status.getMessage() + " " + status.getException());
			}
		};
		// Registered before any view opens and removed in finally, so errors from every part of
		// the run are seen.
		Platform.addLogListener(log);
		try {
			IWorkbenchPage page = editor.getSite().getPage();
			PropertySheet view = (PropertySheet) page.showView(IPageLayout.ID_PROP_SHEET);
			// Activating the editor again after showView makes the Properties view follow the
			// editor's selection.
			page.activate(editor);
			ScreenEditorFixture.spin(100);
			body = ((ScrolledForm) view.getCurrentPage().getControl()).getBody();
			CommandStack stack = editor.getEditDomain().getCommandStack();
			// Only the first palette group is scanned for creation entries.
			PaletteContainer group = (PaletteContainer) editor.getEditDomain().getPaletteViewer().getPaletteRoot()
					.getChildren().get(0);
			for (Object entry : group.getChildren()) {
				// Entries other than CombinedTemplateCreationEntry yield null and are passed over;
				// getNewObject gives a fresh widget for each entry.
				Object created = entry instanceof CombinedTemplateCreationEntry ? ((CreationFactory) ((CombinedTemplateCreationEntry) entry)
						.getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY)).getNewObject() : null;
				if (created instanceof Widget) {
					// The widget is added through a command, so the undo below removes it and
					// leaves the screen as it was for the next kind.
					stack.execute(new AddToListCommand(editor.getScreen(), (Widget) created, ModelPackage.Literals.WIDGET_CONTAINER__WIDGETS));
					editSections(((CombinedTemplateCreationEntry) entry).getLabel(), (Widget) created);
					// editSections undoes every edit that put a command on the stack, so this undo
					// reaches the add command.
					stack.undo();
				}
			}
			// The screen is edited last, when every added widget has been undone.
			editSections("Screen", editor.getScreen());
			System.out.println("section edits applied and undone: " + applied + "\nno editable control: " + idle);
			// Requiring more than 40 edits makes a run fail when sections stop showing or no
			// controls are found, instead of passing empty.
			assertTrue("only " + applied.size() + " edits", applied.size() > 40);
			assertTrue(failures.toString(), failures.isEmpty());
		} finally {
			Platform.removeLogListener(log);
			ScreenEditorFixture.close(editor);
			project.delete(true, null);
		}
	}

	/** Edits each section shown for the selected subject once, then undoes the edit; records what applied, under kind/section. */
	private void editSections(String kind, EObject subject) {
		CommandStack stack = editor.getEditDomain().getCommandStack();
		// The section list is read once; the subject is selected again before each section so each
		// edit starts from the same selection.
		for (Control section : body.getChildren()) {
			editor.getGraphicalViewer().setSelection(new StructuredSelection(ScreenEditorFixture.part(editor, subject)));
			ScreenEditorFixture.spin(30);
			if (!section.getVisible()) {
				continue;
			}
			// SWT shows a literal & in a label as "&&", so the escape is undone for the reported
			// name.
			String name = kind + "/" + ((Label) ((Composite) section).getChildren()[0]).getText().replace("&&", "&");
			Object control = firstEditable((Composite) section);
			if (control == null) {
				idle.add(name);
				continue;
			}
			// A deep copy is compared with the subject both after the edit and after its undo.
			EObject before = EcoreUtil.copy(subject);
			// A different top undo command after the edit means the edit executed a command.
			Command last = stack.getUndoCommand();
			errors.clear();
			try {
				edit(control);
			} catch (RuntimeException e) {
				failures.add(name + ": " + e);
				// An exception is recorded as a failure, and the checks and undo are skipped for
				// this section.
				continue;
			}
			boolean command = stack.getUndoCommand() != last;
			// Measured before the undo, which would hide the change.
			boolean changed = !EcoreUtil.equals(before, subject);
			if (command) {
				stack.undo();
				ScreenEditorFixture.spin(50);
			}
			// The first fault that holds wins, in this order: no command, no change, model not
			// restored by undo, errors logged. For example, a command that leaves the model equal
			// to its copy reports ": no change".
			String fault = !command ? ": no command" : !changed ? ": no change" : !EcoreUtil.equals(before, subject) ? ": undo"
					: errors.isEmpty() ? null : ": logged " + errors;
			(fault == null ? applied : failures).add(name + (fault == null ? "" : fault));
		}
	}

	/** The section's first shown, enabled control or tool item a user edits a value with, or null. */
	private static Object firstEditable(Composite parent) {
		// Depth-first in child order; the first match wins.
		for (Control control : parent.getChildren()) {
			// A hidden or disabled control is skipped together with everything inside it.
			if (!control.getVisible() || !control.getEnabled()) {
				continue;
			}
			if (control instanceof ToolBar) {
				for (ToolItem item : ((ToolBar) control).getItems()) {
					// Drop-down items and items whose tooltip is in SKIPPED are passed over; a
					// toolbar with no usable item is not searched further.
					if (item.getEnabled() && (item.getStyle() & SWT.DROP_DOWN) == 0 && !SKIPPED.contains(item.getToolTipText())) {
						return item;
					}
				}
			} else if (control instanceof Text ? ((Text) control).getEditable()
					: control instanceof Combo ? ((Combo) control).getItemCount() > 1
							: control instanceof CCombo ? ((CCombo) control).getItemCount() > 1
									: control instanceof Button || control instanceof TickScale || control instanceof Scale
											|| control instanceof Spinner || control instanceof Slider) {
				return control;
			} else if (control instanceof Composite && !(control instanceof Combo || control instanceof CCombo)) {
				Object inner = firstEditable((Composite) control);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	/**
	 * Changes the control's value and sends the events a user's edit sends: Enter after typing, the
	 * selection of another item or value, a click; a colour popup or the icon dialog it opens gets a
	 * different pick.
	 */
	private static void edit(Object control) {
		// An array so the anonymous timer can read a flag that the finally block below sets.
		boolean[] done = new boolean[1];
		Display display = Display.getCurrent();
		// The edit may open a modal dialog whose own event loop blocks this method until the
		// dialog closes. Timers still run in that loop, so the dialog is polled for and answered
		// every 200 ms.
		display.timerExec(200, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (!done[0] && shell.isVisible() && shell.getData() instanceof Dialog) {
						ThumbnailGrid grid = Ui.find(shell, ThumbnailGrid.class, null);
						if (grid != null) {
							// The icon dialog's grid switches between index 0 and index 1, and
							// then its default button is pressed; any other dialog is closed.
							grid.setSelectedIndex(grid.getSelectedIndex() == 0 ? 1 : 0);
							shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
						} else {
							shell.close();
						}
						// Only one dialog is answered, and the timer does not re-arm after
						// answering it.
						return;
					}
				}
				// Re-arms until done is set, so polling ends once the edit returns.
				if (!done[0]) {
					display.timerExec(200, this);
				}
			}
		});
		try {
			if (control instanceof Text) {
				Text text = (Text) control;
				String value = text.getText().trim();
				// Numeric text is raised by 10, so "12" becomes "22" and "-5" becomes "5"; any
				// other text gets "Edited" appended.
				text.setText(value.matches("-?\\d+") ? String.valueOf(Integer.parseInt(value) + 10) : value + "Edited");
				Event enter = new Event();
				enter.character = SWT.CR;
				enter.keyCode = SWT.CR;
				// Single-line Text is sent Enter as a KeyDown; multi-line Text gets the same event
				// as FocusOut.
				text.notifyListeners((text.getStyle() & SWT.MULTI) == 0 ? SWT.KeyDown : SWT.FocusOut, enter);
			} else if (control instanceof Combo || control instanceof CCombo) {
				String[] items = control instanceof Combo ? ((Combo) control).getItems() : ((CCombo) control).getItems();
				String current = control instanceof Combo ? ((Combo) control).getText() : ((CCombo) control).getText();
				// firstEditable guarantees at least two items; item 0 is picked unless it is the
				// one shown, in which case item 1 is picked.
				int index = items[0].equals(current) ? 1 : 0;
				if (control instanceof Combo) {
					((Combo) control).select(index);
				} else {
					((CCombo) control).select(index);
				}
				((Control) control).notifyListeners(SWT.Selection, new Event());
			} else if (control instanceof TickScale) {
				TickScale scale = (TickScale) control;
				// sends its own Selection, as the arrow keys do
				scale.setSelection(scale.getSelection() > 0 ? 0 : 100);
			} else if (control instanceof Scale || control instanceof Spinner || control instanceof Slider) {
				Control range = (Control) control;
				// Called by reflection because Scale, Spinner and Slider share these methods
				// without a common type declaring them.
				int value = (Integer) call(range, "getSelection");
				int minimum = (Integer) call(range, "getMinimum");
				int maximum = (Integer) call(range, "getMaximum");
				// A value above minimum goes to minimum, and a value at minimum goes to minimum+1
				// capped at maximum; with a range of 0 to 10, a value of 7 becomes 0 and a value
				// of 0 becomes 1.
				setSelection(range, value > minimum ? minimum : Math.min(maximum, minimum + 1));
				range.notifyListeners(SWT.Selection, new Event());
			} else {
				click(control);
			}
			// Lets a colour popup open before the shells are searched.
			ScreenEditorFixture.spin(100);
			for (Shell shell : display.getShells()) {
				ColorPicker picker = shell.isVisible() ? Ui.find(shell, ColorPicker.class, null) : null;
				if (picker != null) {
					// a swatch picked closes the popup
					picker.setSelectedIndex(picker.getSelectedIndex() == 1 ? 2 : 1);
					ScreenEditorFixture.spin(50);
				}
			}
		} finally {
			// Set in finally so the timer stops even when the edit throws.
			done[0] = true;
		}
	}

	/** A click on a button or tool item: a check box toggles; the first radio peer not picked is picked, its peers unpicked. */
	private static void click(Object control) {
		// For a radio, the Selection event goes to the first radio peer of the same class that was
		// not selected, not to the control found; every other peer is deselected. With three
		// radios and the first selected, the second is picked.
		if ((((org.eclipse.swt.widgets.Widget) control).getStyle() & SWT.RADIO) != 0) {
			Object[] peers = control instanceof ToolItem ? ((ToolItem) control).getParent().getItems()
					: ((Button) control).getParent().getChildren();
			Object target = null;
			for (Object peer : peers) {
				if (peer.getClass() == control.getClass() && (((org.eclipse.swt.widgets.Widget) peer).getStyle() & SWT.RADIO) != 0) {
					boolean pick = target == null && !selected(peer);
					target = pick ? peer : target;
					setSelection(peer, pick);
				}
			}
			control = target;
		} else if ((((org.eclipse.swt.widgets.Widget) control).getStyle() & SWT.CHECK) != 0) {
			// A check box toggles; a push button is only sent Selection.
			setSelection(control, !selected(control));
		}
		((org.eclipse.swt.widgets.Widget) control).notifyListeners(SWT.Selection, new Event());
	}

	private static boolean selected(Object control) {
		return (Boolean) call(control, "getSelection");
	}

	/**
	 * Chooses the boolean or int overload from the value's boxed type. Reflection failures become
	 * AssertionError, which the RuntimeException catch in editSections does not take, so they end
	 * the whole test.
	 */
	private static void setSelection(Object control, Object value) {
		try {
			control.getClass().getMethod("setSelection", value instanceof Boolean ? boolean.class : int.class).invoke(control, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Reflection failures become AssertionError, just as in setSelection.
	 */
	private static Object call(Object control, String method) {
		try {
			return control.getClass().getMethod(method).invoke(control);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
