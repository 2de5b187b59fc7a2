/*
 * Gathers files handed to process into a list in first-seen order, using the set to drop
 * duplicates; shouldSkip reports whether a file is already collected.
 */
package com.ralnelin.ui.refactoring;

import com.ralnelin.ui.FileProcessor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

class FileCollector implements FileProcessor {
  private final List files = new ArrayList();
  private final Set fileSet = new HashSet();

  public void process(IFile file) {
    if (fileSet.add(file)) {
      files.add(file);
    }
  }

  public List getFiles() {
    return files;
  }

  public boolean shouldSkip(IFile file) {
    return fileSet.contains(file);
  }
}
