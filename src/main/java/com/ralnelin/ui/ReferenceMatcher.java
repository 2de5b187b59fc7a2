/*
 * Decides from a file's list of referenced URIs whether the scanner processes it.
 */
package com.ralnelin.ui;

import java.util.List;

import org.eclipse.core.resources.IFile;

public interface ReferenceMatcher {

	boolean matches( IFile file, List urls );
}
