/*
 * Runs the reference updates added as children first. Outside preview it then loads the group's
 * own file, renames the group found by its path fragment and saves the file back. The undo it
 * returns is another RenameGroupChange back to the old name that carries the children's undo.
 * Undoing therefore restores references and name together, and undoing that undo redoes both.
 */
package com.ralnelin.ui.refactoring;

import com.ralnelin.model.NameSupport;
import com.ralnelin.ui.IoUtils;
import com.ralnelin.ui.ResourceUris;
import com.ralnelin.ui.ScreenLoader;
import com.ralnelin.ui.UIPlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;

/**
 * Renames a group: updates the references of other files to it and, unless in preview, the name
 * in the group's own file. In preview the editor of that file renames the group itself, after
 * {@link #wasApplied()} reports that the references were updated.
 */
public class RenameGroupChange extends CompositeChange {

	private final IFile file;
	private final String fragment;
	private final String newName;
	private boolean preview;
	private boolean applied;
	private String oldName;

	RenameGroupChange(IFile file, String fragment, String newName) {
		super("Rename Group");
		this.file = file;
		this.fragment = fragment;
		this.newName = newName;
	}

	public void setPreview(boolean preview) {
		this.preview = preview;
	}

	/**
	 * True once the change has been performed.
	 */
	public boolean wasApplied() {
		return applied;
	}

	@Override
	public Change perform(IProgressMonitor monitor) throws CoreException {
		// Children run first; their combined undo is kept so it can be nested inside the rename's
		// undo.
		Change undo = super.perform(monitor);
		if (!preview) {
			renameInFile();
			// Built only after renameInFile, which is what sets oldName. Not being in preview, the
			// undo rewrites the file too, and a null oldName makes it remove the name again.
			RenameGroupChange undoRename = new RenameGroupChange(file, fragment, oldName);
			if (undo != null) {
				undoRename.add(undo);
			}
			undo = undoRename;
		}
		// Reached only when everything before succeeded; an exception leaves it false.
		applied = true;
		return undo;
	}

	private void renameInFile() throws CoreException {
		URI uri = ResourceUris.toUri(file);
		ScreenLoader loader = new ScreenLoader(null);
		InputStream in = null;
		try {
			in = file.getContents();
			EObject root = loader.load(in, uri);
			// The lookup uses the path fragment because it does not depend on the name being
			// changed.
			EObject group = root.eResource().getEObject(fragment);
			oldName = ((NameSupport) group).getName();
			((NameSupport) group).setName(newName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			loader.save(root, out, uri);
			// KEEP_HISTORY keeps the previous contents in local history, and without FORCE the
			// write fails if the file is out of sync with the file system.
			file.setContents(new ByteArrayInputStream(out.toByteArray()), IResource.KEEP_HISTORY, null);
		} catch (IOException e) {
			// IO failures are wrapped so the refactoring framework reports them as a CoreException
			// status.
			throw new CoreException(UIPlugin.toStatus(e));
		} finally {
			IoUtils.closeQuietly(in);
		}
	}
}
