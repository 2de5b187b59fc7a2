package com.ralnelin.ui;

import java.text.MessageFormat;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.Path;

/**
 * Helper class to create unique names of resources. If a resource with a particular name doesn't exists in the
 * container, the name is used as is. If it does exists, then some index is added in the filename leading to a unique
 * name in the container.
 * <p>
 * Example: If a container only contains the file <b>foo.txt</b> and {@link #createUniqueFile(IContainer, String)} is
 * invoked on the container with the name <b>foo.txt</b>, it will return <b>foo(1).txt</b> as the name of the
 * unique resource.
 * </p>
 */
public class UniqueResourceNames {

	/**
	 * Formats "foo" with counter 1 as "foo(1)"; MessageFormat groups large counters by locale,
	 * e.g. "foo(1,000)".
	 */
	private static final String MESSAGE_PATTERN = "{0}({1})"; //$NON-NLS-1$
	private static final int MAX_INDEX_START = 1; // The first index is 1
	private static final MessageFormat messageFormat = new MessageFormat(MESSAGE_PATTERN);

	private UniqueResourceNames() {
	}

	private static final String formatIndexedName(final String name, final int counter) {
		return messageFormat.format(new Object[] { name, Integer.valueOf(counter) });
	}

	public static IFile createUniqueFile(final IContainer container, final String name) {
		IFile uniqueFile = getFile(container, name);
		if (!uniqueFile.exists()) {
			return uniqueFile;
		}
		String filename;
		String extension = null;
		// Only the last dot splits off the extension: "a.tar.gz" becomes "a.tar(1).gz", ".project"
		// becomes "(1).project", and a name without a dot gets the index at its end.
		final int iDot = name.lastIndexOf('.');
		if (iDot != -1) {
			filename = name.substring(0, iDot);
			extension = name.substring(iDot);
		} else {
			filename = name;
		}

		// Counts up from 1 and stops at the first name with no existing file.
		int counter = MAX_INDEX_START;
		do {
			String filenameWithExtension = formatIndexedName(filename, counter);
			if (extension != null) {
				filenameWithExtension = filenameWithExtension + extension;
			}
			uniqueFile = getFile(container, filenameWithExtension);
			counter++;
		} while (uniqueFile.exists());
		// Returns a handle only; nothing is created, so the name can still be taken before the
		// caller creates the file.
		return uniqueFile;
	}

	/**
	 * Folder names are never split at a dot: "foo.d" becomes "foo.d(1)".
	 */
	public static IFolder createUniqueFolder(final IContainer container, final String filename) {
		IFolder uniqueFolder = getFolder(container, filename);
		if (uniqueFolder.exists()) {
			int counter = MAX_INDEX_START;
			do {
				uniqueFolder = getFolder(container, formatIndexedName(filename, counter));
				counter++;
			} while (uniqueFolder.exists());
		}
		return uniqueFolder;
	}

	/**
	 * Same scheme as folders, checked against the projects of the workspace root.
	 */
	public static IProject createUniqueProject(final IWorkspaceRoot container, final String filename) {
		IProject uniqueFolder = getProject(container, filename);
		if (uniqueFolder.exists()) {
			int counter = MAX_INDEX_START;
			do {
				uniqueFolder = getProject(container, formatIndexedName(filename, counter));
				counter++;
			} while (uniqueFolder.exists());
		}
		return uniqueFolder;
	}

	private static IProject getProject(final IWorkspaceRoot container, final String folderName) {
		return container.getProject(folderName);
	}

	private static IFolder getFolder(final IContainer container, final String folderName) {
		return container.getFolder(new Path(folderName));
	}

	private static IFile getFile(final IContainer container, final String filenameWithExtension) {
		return container.getFile(new Path(filenameWithExtension));
	}
}
