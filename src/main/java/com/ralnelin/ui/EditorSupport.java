/*
 * Watches workspace changes and part activations on behalf of one story editor. activate and
 * deactivate add and remove both listeners, and attachInput sets the file treated as the editor's
 * own. resourceChanged passes content changes of other files back to the editor by URI, and
 * follows, closes or reloads the editor when its own file moves, is deleted or changes. Everything
 * that touches the editor is posted to the display thread and skipped once the editor is disposed.
 * changedOutside defers the reload question until the editor is active or edited.
 */
package com.ralnelin.ui;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.StoryPackage;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.editors.screen.ScreenUtils;
import com.ralnelin.ui.editors.story.StoryEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ltk.ui.refactoring.RefactoringWizard;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardOpenOperation;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Workspace side of the story editor: watches the edited file (moved, deleted or changed outside
 * the editor), reads timestamps and read-only state of inputs, selects model objects and runs
 * refactorings for it.
 */
public class EditorSupport implements IResourceChangeListener, IPartListener {

	private final StoryEditor editor;

	/**
	 * The workspace file of the current input; null for inputs outside the workspace.
	 */
	private IFile watchedFile;

	/**
	 * Set when the file changed outside the editor while the editor was not active; handled on
	 * the next activation.
	 */
	private boolean changedOutside;

	public EditorSupport(StoryEditor editor) {
		this.editor = editor;
	}

	public void activate() {
		// Only POST_CHANGE deltas arrive, that is, changes already applied; each activate needs a
		// matching deactivate to remove both listeners again.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
		editor.getSite().getPage().addPartListener(this);
	}

	public void deactivate() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		editor.getSite().getPage().removePartListener(this);
	}

	/**
	 * The modification stamp of the edited file, the last-modified time for a file outside the
	 * workspace, 0 for any other input.
	 */
	public long currentTimestamp() {
		// Results are comparable only for the same input: a workspace file gives its modification
		// stamp counter, while an outside file gives a file-system time.
		IEditorInput input = editor.getEditorInput();
		if (input instanceof IFileEditorInput) {
			return ((IFileEditorInput) input).getFile().getModificationStamp();
		}
		if (input instanceof FileStoreEditorInput) {
			try {
				return EFS.getStore(((FileStoreEditorInput) input).getURI()).fetchInfo().getLastModified();
			} catch (CoreException e) {
				// A failing store lookup is logged and then reported as 0, the same as an input
				// that has no timestamp.
				UIPlugin.logError(e);
			}
		}
		return 0;
	}

	/**
	 * A freshly loaded storyboard holds what the file holds.
	 */
	public void notifyInputLoaded() {
		changedOutside = false;
	}

	public void detachInput(IEditorInput input) {
		// With no watched file, resourceChanged still passes on content changes of other files but
		// ignores moves, deletes and changes of the editor's own file.
		watchedFile = null;
	}

	public void attachInput(IEditorInput input) {
		// Only workspace file inputs are watched; storage inputs and files outside the workspace
		// leave watchedFile null.
		watchedFile = input instanceof IFileEditorInput ? ((IFileEditorInput) input).getFile() : null;
	}

	/**
	 * Selects and reveals the parts of the objects in the active page; objects without a part are
	 * skipped.
	 */
	public void selectObjects(EObject[] objects) {
		GraphicalViewer viewer = editor.getGraphicalViewer();
		if (viewer == null) {
			return;
		}
		// The registry maps model objects to parts. The list keeps the objects' order, so for
		// objects a, b, c where only c has no part, b is the part revealed.
		List parts = new ArrayList(objects.length);
		for (int i = 0; i < objects.length; i++) {
			Object part = viewer.getEditPartRegistry().get(objects[i]);
			if (part != null) {
				parts.add(part);
			}
		}
		// An empty list still replaces the selection, clearing it when none of the objects has a
		// part.
		viewer.setSelection(new StructuredSelection(parts));
		if (!parts.isEmpty()) {
			viewer.reveal((EditPart) parts.get(parts.size() - 1));
		}
	}

	/**
	 * Editing a storyboard whose file changed outside the editor asks at once whether to reload.
	 */
	public void notifyStackChanged() {
		if (changedOutside) {
			handleExternalChange();
		}
	}

	/**
	 * True when the file at the URI is a workspace file that exists and may be written.
	 */
	public boolean isEditable(URI uri) {
		IFile file = ResourceUris.getFile(uri);
		if (file == null || !file.exists()) {
			return false;
		}
		ResourceAttributes attributes = file.getResourceAttributes();
		// Missing attributes count as writable.
		return attributes == null || !attributes.isReadOnly();
	}

	/**
	 * The file at the URI was changed or replaced: it is unloaded, and the panels showing it load
	 * it again, which refreshes them.
	 */
	public void handleUriChanged(URI uri) {
		Storyboard storyboard = editor.getStoryboard();
		if (storyboard == null) {
			return;
		}
		// A panel refers to its content through one of these two references, a screen or a story,
		// so both are checked for every panel.
		EReference[] references = { StoryPackage.Literals.PANEL__SCREEN, StoryPackage.Literals.PANEL__STORY };
		List panels = storyboard.getPanels();
		for (int i = 0; i < panels.size(); i++) {
			Panel panel = (Panel) panels.get(i);
			for (int j = 0; j < references.length; j++) {
				// With resolve false the reference is read as stored, so a proxy is not loaded at
				// this point.
				EObject target = (EObject) panel.eGet(references[j], false);
				// a panel's file may have been loaded into another resource set, as a cloned screen's is
				if (target != null && !target.eIsProxy() && target.eResource() != null && uri.equals(target.eResource().getURI())) {
					// Unloading turns the resource's objects into proxies that carry their URIs,
					// so the refersTo check below then sees this target as a proxy of the changed
					// file.
					target.eResource().unload();
				}
				if (refersTo(panel, references[j], uri)) {
					// resolving fires a RESOLVE notification, which refreshes the panel's part
					panel.eGet(references[j], true);
				}
			}
		}
	}

	private static boolean refersTo(Panel panel, EReference reference, URI uri) {
		EObject target = (EObject) panel.eGet(reference, false);
		// trimFragment drops the object part, so the comparison is by file: a proxy a.screen#/0
		// matches the URI a.screen.
		return target != null && target.eIsProxy() && uri.equals(((InternalEObject) target).eProxyURI().trimFragment());
	}

	/**
	 * Returns the dialog result, or CANCEL when the wizard was interrupted.
	 */
	public int performRefactoring(RefactoringWizard wizard, String shellTitle) {
		try {
			// Blocks until the wizard closes and returns its result code, such as OK or CANCEL.
			return new RefactoringWizardOpenOperation(wizard).run(editor.getSite().getShell(), shellTitle);
		} catch (InterruptedException e) {
			return IDialogConstants.CANCEL_ID;
		}
	}

	/**
	 * While the editor is active, the status line shows the file of a single selected panel.
	 */
	public void handleSelection(ISelection selection) {
		if (!editor.equals(editor.getSite().getPage().getActiveEditor())) {
			return;
		}
		// A null message clears the status line for an empty selection, a multiple selection or
		// one that is not a panel.
		String message = null;
		if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).size() == 1) {
			Object element = ((IStructuredSelection) selection).getFirstElement();
			if (element instanceof EditPart && ((EditPart) element).getModel() instanceof Panel) {
				Panel panel = (Panel) ((EditPart) element).getModel();
				// When both are set, the panel's screen takes precedence over its story.
				EObject target = panel.getScreen() != null ? (EObject) panel.getScreen() : panel.getStory();
				if (target != null) {
					// An unresolved proxy names its file through the proxy URI and a loaded target
					// through its resource; a target with neither shows nothing.
					URI uri = target.eIsProxy() ? ((InternalEObject) target).eProxyURI().trimFragment()
							: target.eResource() != null ? target.eResource().getURI() : null;
					if (uri != null) {
						message = ScreenUtils.getLocation(uri);
					}
				}
			}
		}
		editor.getEditorSite().getActionBars().getStatusLineManager().setMessage(message);
	}

	public void resourceChanged(IResourceChangeEvent event) {
		// Copied once into a final local, so that the visitor and the checks below use one value
		// for the whole event.
		final IFile file = watchedFile;
		if (event.getDelta() == null) {
			return;
		}
		final Display display = editor.getSite().getShell().getDisplay();
		try {
			// another file's new contents: the panels that show it show them too
			event.getDelta().accept(new IResourceDeltaVisitor() {
				public boolean visit(IResourceDelta delta) {
					// The editor's own file is left to the checks below. Only content changes
					// count here, not marker-only changes.
					if (delta.getResource() instanceof IFile && !delta.getResource().equals(file)
							&& (delta.getFlags() & IResourceDelta.CONTENT) != 0) {
						final URI uri = ResourceUris.toUri((IFile) delta.getResource());
						// Delta visitors may run outside the UI thread, so the editor is updated
						// later on the display thread, and only if it is still open.
						display.asyncExec(new Runnable() {
							public void run() {
								if (!editor.isDisposed2()) {
									editor.handleUriChanged(uri);
								}
							}
						});
					}
					// Returning true visits children as well, so changed files at any folder depth
					// are found.
					return true;
				}
			});
		} catch (CoreException e) {
			UIPlugin.logError(e);
		}
		if (file == null) {
			return;
		}
		// findMember returns null when this event did not touch the watched file.
		IResourceDelta delta = event.getDelta().findMember(file.getFullPath());
		if (delta == null) {
			return;
		}
		if (delta.getKind() == IResourceDelta.REMOVED) {
			// A removal flagged MOVED_TO is a rename or move; a removal without the flag is a
			// delete.
			if ((delta.getFlags() & IResourceDelta.MOVED_TO) != 0) {
				// renamed or moved: the editor follows the file
				final IPath newPath = delta.getMovedToPath();
				display.asyncExec(new Runnable() {
					public void run() {
						if (!editor.isDisposed2()) {
							editor.applyInput(new FileEditorInput(ResourcesPlugin.getWorkspace().getRoot().getFile(newPath)));
						}
					}
				});
			} else if (!editor.isDirty()) {
				// A deleted file closes a clean editor without saving. A dirty editor stays open
				// so that its unsaved content is kept.
				display.asyncExec(new Runnable() {
					public void run() {
						if (!editor.isDisposed2()) {
							editor.closeEditor2(false);
						}
					}
				});
			}
		} else if (delta.getKind() == IResourceDelta.CHANGED && (delta.getFlags() & IResourceDelta.CONTENT) != 0) {
			// The flag is set only if hasExternalChanges agrees. When another part is active,
			// handling waits for partActivated or notifyStackChanged.
			display.asyncExec(new Runnable() {
				public void run() {
					if (!editor.isDisposed2() && editor.hasExternalChanges()) {
						changedOutside = true;
						if (editor.equals(editor.getSite().getPage().getActivePart())) {
							handleExternalChange();
						}
					}
				}
			});
		}
	}

	/**
	 * A clean editor reloads the file; an editor with unsaved changes asks first.
	 */
	private void handleExternalChange() {
		// The flag is cleared first, so a declined reload is not asked again on the next
		// activation.
		changedOutside = false;
		if (editor.isDirty() && !MessageDialog.openQuestion(editor.getSite().getShell(), "File Changed", //$NON-NLS-1$
				"The file '" + editor.getEditorInput().getName() //$NON-NLS-1$
						+ "' has been changed on the file system. Do you want to replace the editor contents with these changes?")) { //$NON-NLS-1$
			return;
		}
		// The reload is done by setting the current input on the editor again.
		editor.setInput(editor.getEditorInput());
	}

	public void partActivated(IWorkbenchPart part) {
		// The identity check ignores the activation of every other part.
		if (part == editor && changedOutside) {
			handleExternalChange();
		}
	}

	public void partBroughtToTop(IWorkbenchPart part) {
	}

	public void partClosed(IWorkbenchPart part) {
	}

	public void partDeactivated(IWorkbenchPart part) {
	}

	public void partOpened(IWorkbenchPart part) {
	}

	/**
	 * Whether the input may not be written: a read-only workspace file, read-only storage, or a
	 * read-only file outside the workspace.
	 */
	public static boolean isReadOnlyInput(IEditorInput input) throws CoreException {
		// Three input kinds are checked in turn, and any other input counts as writable. Unlike in
		// currentTimestamp, a CoreException from the file-store lookup reaches the caller here.
		if (input instanceof IFileEditorInput) {
			ResourceAttributes attributes = ((IFileEditorInput) input).getFile().getResourceAttributes();
			// Missing attributes count as not read-only.
			return attributes != null && attributes.isReadOnly();
		}
		if (input instanceof IStorageEditorInput) {
			return ((IStorageEditorInput) input).getStorage().isReadOnly();
		}
		if (input instanceof FileStoreEditorInput) {
			return EFS.getStore(((FileStoreEditorInput) input).getURI()).fetchInfo().getAttribute(EFS.ATTRIBUTE_READ_ONLY);
		}
		return false;
	}
}
