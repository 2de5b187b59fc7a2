/*
 * Shared helpers for export actions bound to one editor host: subclasses implement runAction and
 * use these to find the editor's document, file and output name, to build the screen to export,
 * and to run long work in a progress dialog. The selection is read from the editor site's
 * selection provider, taking widgets directly or through their edit parts. For a "Selection only"
 * export the screen is copied and only the copy is pruned, so the editor's own model is left
 * untouched.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Screen;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetContainer;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.export.ExportSettings;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

/**
 * Base of the actions that export the document of an editor (image, PDF, HTML, sharing).
 */
public abstract class ScreenExportAction extends Action {

	private final DiagramEditorHost editor;

	protected ScreenExportAction(DiagramEditorHost editor) {
		this.editor = editor;
	}

	protected abstract void runAction();

	@Override
	public void run() {
		runAction();
	}

	/**
	 * The editor's document: the screen of a screen editor, the storyboard of a story editor.
	 */
	protected EObject getSelectedScreen() {
		return editor.getModel();
	}

	/**
	 * Whether widgets are selected in the editor, so the export can offer "Selection only".
	 */
	protected boolean isOptionSet() {
		return !getSelectedWidgets().isEmpty();
	}

	/**
	 * Edit parts are mapped to their model and anything that is not a widget is skipped; a missing
	 * provider or a non-structured selection gives an empty list.
	 */
	private List<Widget> getSelectedWidgets() {
		List<Widget> widgets = new ArrayList<Widget>();
		ISelectionProvider provider = editor.getSite().getSelectionProvider();
		ISelection selection = provider == null ? null : provider.getSelection();
		if (selection instanceof IStructuredSelection) {
			for (Iterator<?> i = ((IStructuredSelection) selection).iterator(); i.hasNext();) {
				Object object = i.next();
				if (object instanceof EditPart) {
					object = ((EditPart) object).getModel();
				}
				if (object instanceof Widget) {
					widgets.add((Widget) object);
				}
			}
		}
		return widgets;
	}

	/**
	 * The workspace file the editor shows, or null.
	 */
	protected IFile getFile() {
		IEditorInput input = editor.getEditorInput();
		return input instanceof IFileEditorInput ? ((IFileEditorInput) input).getFile() : null;
	}

	/**
	 * The name offered for the exported file: the editor's file name without its extension, or
	 * the editor title when there is no file.
	 */
	protected String getFileName() {
		IFile file = getFile();
		if (file == null) {
			return editor.getTitle();
		}
		// For /proj/screens/Home.screen this gives Home.
		return file.getFullPath().removeFileExtension().lastSegment();
	}

	/**
	 * Appends extension to name unless name already ends with it, ignoring case; for example
	 * ("Home", ".pdf") gives "Home.pdf" and ("Home.PDF", ".pdf") gives "Home.PDF".
	 */
	protected static String resolveOutputName(String name, String extension) {
		// A null name is returned as is.
		if (name == null || name.toLowerCase().endsWith(extension.toLowerCase())) {
			return name;
		}
		return name + extension;
	}

	/**
	 * A copy of the editor's screen to export. With "Selection only" chosen, the copy keeps only
	 * the selected widgets and the groups that contain them.
	 */
	protected Screen getScreenFor(ExportSettings settings) {
		Screen screen = (Screen) getSelectedScreen();
		Screen copy = ScreenUtils.copyScreen(screen);
		List<Widget> selected = getSelectedWidgets();
		// With nothing selected, the whole copy is exported even when compact is set.
		if (settings.isCompact() && !selected.isEmpty()) {
			retainSelected(screen, copy, selected);
		}
		return copy;
	}

	/**
	 * Removes from copy every widget that is neither one of the selected widgets of screen, inside
	 * one, nor a container of one.
	 */
	static void retainSelected(Screen screen, Screen copy, List<Widget> selected) {
		Set<EObject> kept = new HashSet<EObject>();
		Set<EObject> containers = new HashSet<EObject>();
		for (int i = 0; i < selected.size(); i++) {
			EObject widget = selected.get(i);
			// The copy has the same structure, so the path from the screen finds the same widget.
			String path = EcoreUtil.getRelativeURIFragmentPath(screen, widget);
			EObject widgetCopy = EcoreUtil.getEObject(copy, path);
			kept.add(widgetCopy);
			// Walks up from the widget's copy and stops before the copy of the screen, collecting
			// every enclosing group.
			for (EObject o = widgetCopy.eContainer(); o != null && o != copy; o = o.eContainer()) {
				containers.add(o);
			}
		}
		retainWidgets(copy, kept, containers);
	}

	/**
	 * Example: G holds A and B, with C beside it; selecting A keeps G, pruned to A, and drops B
	 * and C. Selecting both G and A keeps G whole with B, because a kept widget is skipped before
	 * any pruning.
	 */
	private static void retainWidgets(WidgetContainer container, Set<EObject> kept, Set<EObject> containers) {
		for (Iterator<Widget> i = container.getWidgets().iterator(); i.hasNext();) {
			Widget widget = i.next();
			if (kept.contains(widget)) {
				continue;
			}
			if (containers.contains(widget)) {
				if (widget instanceof WidgetContainer) {
					retainWidgets((WidgetContainer) widget, kept, containers);
				}
				continue;
			}
			// Removing through the iterator keeps the loop valid while the list shrinks.
			i.remove();
		}
	}

	/**
	 * Runs job in a progress dialog and returns when it ends. A failure is shown to the user;
	 * cancelling is not.
	 */
	protected void runWithProgress(IRunnableWithProgress job) {
		try {
			// Forks the job and lets the user cancel it; the dialog blocks until the job ends.
			new ProgressMonitorDialog(UIPlugin.getActiveShell2()).run(true, true, job);
		} catch (InvocationTargetException e) {
			// The job's exception arrives wrapped, so its cause is what is shown.
			UIPlugin.showError(e.getCause());
		} catch (InterruptedException e) {
			// cancelled
		}
	}
}
