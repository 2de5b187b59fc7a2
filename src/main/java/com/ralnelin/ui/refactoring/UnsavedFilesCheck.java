/*
 * Runnable that asks ResourceConfirmer, on the plugin's active shell, to confirm the given unsaved
 * files and writes the answer into result[0], an array shared with the caller.
 */
package com.ralnelin.ui.refactoring;

import com.ralnelin.ui.ResourceConfirmer;
import com.ralnelin.ui.UIPlugin;

import java.util.List;

class UnsavedFilesCheck implements Runnable {
  final boolean[] result;
  final List unsavedFiles;
  final ReferenceUpdater owner;

  UnsavedFilesCheck(ReferenceUpdater updater, boolean[] result, List files) {
    this.owner = updater;
    this.result = result;
    this.unsavedFiles = files;
  }

  public void run() {
    result[0] = ResourceConfirmer.confirm(UIPlugin.getActiveShell2(), unsavedFiles);
  }
}
