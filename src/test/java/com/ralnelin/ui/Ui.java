/*
 * Static helpers for platform tests that run on the workbench UI thread. watchdog and onNextDialog
 * poll the open shells through Display.timerExec, rescheduling through a one-element Runnable
 * array so the lambda can refer to itself. Their polls only run while the UI thread processes
 * events, in waitFor and spin or in a blocking dialog's own event loop. find and collectTexts walk
 * a widget tree depth first and read each control's text reflectively through textOf.
 */
package com.ralnelin.ui;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/** Helpers of the platform tests: the event loop, dialogs the code under test opens, widgets. */
public class Ui {

	/** The texts of the dialogs the watchdog had to close; a test that leaves one here failed. */
	public static final java.util.List<String> closedDialogs = new java.util.ArrayList<String>();

	/**
	 * Time each shell was first seen. A non-empty map also marks the watchdog as started.
	 */
	private static final java.util.Map<Shell, Long> seen = new java.util.HashMap<Shell, Long>();

	/**
	 * Closes any dialog left open for ten seconds (an error the code under test reports, for
	 * example), so a blocking dialog can't stop the run; starts once.
	 */
	public static void watchdog() {
		// A second call returns at once, so only one polling chain ever runs.
		if (!seen.isEmpty()) {
			return;
		}
		Shell workbench = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// Long.MAX_VALUE makes now minus since negative, so the workbench shell is never closed.
		seen.put(workbench, Long.MAX_VALUE);
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			for (Shell shell : display().getShells()) {
				// putIfAbsent returns null on first sight, so a shell is only judged from the next
				// poll onward. One first seen at time t is closed at the first poll after t plus
				// 10000 ms.
				Long since = seen.putIfAbsent(shell, System.currentTimeMillis());
				if (since != null && shell.isVisible() && System.currentTimeMillis() - since > 10000) {
					StringBuilder text = new StringBuilder(shell.getText());
					collectTexts(shell, text);
					closedDialogs.add(text.toString());
					System.err.println("closed dialog: " + text);
					shell.close();
				}
			}
			// Reschedules every second for the rest of the session.
			display().timerExec(1000, poll[0]);
		};
		display().timerExec(1000, poll[0]);
	}

	/**
	 * Appends " | " and the text of each descendant with non-empty text, in depth-first order.
	 */
	private static void collectTexts(Composite parent, StringBuilder text) {
		for (Control child : parent.getChildren()) {
			String s = textOf(child);
			if (s != null && !s.isEmpty()) {
				text.append(" | ").append(s);
			}
			if (child instanceof Composite) {
				collectTexts((Composite) child, text);
			}
		}
	}

	public static Display display() {
		return PlatformUI.getWorkbench().getDisplay();
	}

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/** Processes events until the condition holds or the time is up; tells whether it holds. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		// The deadline is checked only between events, so waitFor can return later than millis if
		// a dispatch takes long.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// readAndDispatch returns false when no event is queued; sleep then waits for the next
			// event or timer.
			if (!display().readAndDispatch()) {
				display().sleep();
			}
		}
		return true;
	}

	public static void spin(long millis) {
		long end = System.currentTimeMillis() + millis;
		// The extra second moves waitFor's own deadline past end, so the elapsed-time condition
		// ends the loop.
		waitFor(() -> System.currentTimeMillis() > end, millis + 1000);
	}

	/**
	 * Runs the action on the next dialog that opens while the code under test blocks in it, then
	 * closes the dialog if the action left it open.
	 */
	public static void onNextDialog(Consumer<Shell> action) {
		// Snapshot of the shells already open; the first visible shell missing from it is taken as
		// the new dialog.
		Shell[] before = display().getShells();
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			for (Shell shell : display().getShells()) {
				if (shell.isVisible() && !java.util.Arrays.asList(before).contains(shell)) {
					// Handles exactly one dialog: after the action it returns without
					// rescheduling. Until a dialog appears it polls every 200 ms with no limit.
					action.accept(shell);
					if (!shell.isDisposed()) {
						shell.close();
					}
					return;
				}
			}
			display().timerExec(200, poll[0]);
		};
		display().timerExec(200, poll[0]);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && (text == null || text.equals(textOf(child)))) {
				return (T) child;
			}
			if (child instanceof Composite) {
				T found = find((Composite) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String textOf(Control control) {
		try {
			// getMethod finds only public methods; a control without a public getText yields null.
			return (String) control.getClass().getMethod("getText").invoke(control);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** Selects a button as a click would. */
	public static void click(Button button) {
		// For check, radio and toggle buttons the selection flips, except that a radio is always
		// set selected, as a click on it does. Push buttons only get the Selection event.
		if ((button.getStyle() & (SWT.CHECK | SWT.RADIO | SWT.TOGGLE)) != 0) {
			button.setSelection(!button.getSelection() || (button.getStyle() & SWT.RADIO) != 0);
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	public static IProject project(String name) throws Exception {
		// Creates the project if absent and opens it in either case, with no progress monitor.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		return project;
	}
}
