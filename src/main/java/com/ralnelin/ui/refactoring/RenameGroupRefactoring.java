/*
 * Sets up a group rename for the LTK refactoring framework. The constructor turns the group's old
 * references into a map from old URI text to new and creates the single RenameGroupChange.
 * checkFinalConditions scans the workspace for files whose references hit the map and adds an
 * update for each to that change. Both createChange methods hand out the same instance, so a
 * caller can switch it to preview before it runs.
 */
package com.ralnelin.ui.refactoring;

import com.ralnelin.ui.ReferenceScanner;
import com.ralnelin.ui.ResourceUris;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * Renames a group of a screen file. Components elsewhere refer to the group by its file URI and
 * its name, or its path fragment while it has no name; those references are rewritten to the new
 * name.
 */
public class RenameGroupRefactoring extends Refactoring {

	private final IFile file;
	private final Map oldToNew = new HashMap();
	/**
	 * Reverse of oldToNew, handed together with it to each reference update.
	 */
	private final Map newToOld = new HashMap();
	private final RenameGroupChange change;

	/**
	 * @param fragment the group's path fragment, which ignores its name
	 * @param oldName  the current name, null when it has none
	 * @param newName  the new name, null to remove it
	 */
	public RenameGroupRefactoring(IFile file, String fragment, String oldName, String newName) {
		this.file = file;
		URI uri = ResourceUris.toUri(file);
		// Removing the name makes the fragment the target. Example: fragment //@groups.0, old name
		// Header and new name Top map both file#//@groups.0 and file#Header to file#Top.
		String target = uri.appendFragment(newName != null ? newName : fragment).toString();
		addMapping(uri.appendFragment(fragment).toString(), target);
		if (oldName != null) {
			addMapping(uri.appendFragment(oldName).toString(), target);
		}
		change = new RenameGroupChange(file, fragment, newName);
	}

	private void addMapping(String oldUri, String newUri) {
		// Identity pairs are left out, so removing the name of a group that has none leaves the
		// map empty and skips the workspace scan.
		if (!oldUri.equals(newUri)) {
			oldToNew.put(oldUri, newUri);
			newToOld.put(newUri, oldUri);
		}
	}

	@Override
	public String getName() {
		return "Rename Group";
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor monitor) {
		if (!file.exists()) {
			return RefactoringStatus.createFatalErrorStatus("File does not exist: " + PathFormatter.format(file.getFullPath()));
		}
		return new RefactoringStatus();
	}

	/**
	 * Finds the screens and storyboards of the workspace that refer to the group, other than its
	 * own file, and adds a reference update for each to the change.
	 */
	@Override
	public RefactoringStatus checkFinalConditions(IProgressMonitor monitor) throws CoreException {
		// The empty-children check keeps a repeated call from adding the updates twice.
		if (change.getChildren().length == 0 && !oldToNew.isEmpty()) {
			FileCollector referers = new FileCollector();
			new ReferenceScanner().scan(ResourcesPlugin.getWorkspace().getRoot(), new ScreenAndStoryFilter(),
					new UriMappingChecker(oldToNew), referers, monitor);
			for (Iterator iter = referers.getFiles().iterator(); iter.hasNext();) {
				IFile referer = (IFile) iter.next();
				// The group's own file is skipped because RenameGroupChange rewrites it itself, or
				// its editor does so in preview.
				if (!referer.equals(file)) {
					// The same path is given twice because the referring file stays where it is
					// and only its references change.
					change.add(ReferenceUpdateChange.create(referer.getFullPath(), referer.getFullPath(), oldToNew, newToOld));
				}
			}
		}
		return new RefactoringStatus();
	}

	public RenameGroupChange createChange() {
		return change;
	}

	@Override
	public Change createChange(IProgressMonitor monitor) throws OperationCanceledException {
		return change;
	}
}
