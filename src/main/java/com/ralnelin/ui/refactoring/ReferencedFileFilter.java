package com.ralnelin.ui.refactoring;

import com.ralnelin.ui.ReferenceMatcher;

import java.util.List;

import org.eclipse.core.resources.IFile;

class ReferencedFileFilter implements ReferenceMatcher {

  /**
   * Accepts every file that has at least one reference, wherever it points.
   */
  public boolean matches(IFile file, List references) {
    // Any file with references is a match
    return !references.isEmpty();
  }
}
