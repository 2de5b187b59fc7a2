package com.ralnelin.ui;

import org.eclipse.ui.dialogs.IOverwriteQuery;

/**
 * Answers ALL to any query to overwrite
 */
class OverwriteAllQuery implements IOverwriteQuery {
  final ZipProjectTemplate owner;

  OverwriteAllQuery(ZipProjectTemplate owner) {
    this.owner = owner;
  }

  public String queryOverwrite(String pathString) {
    return ALL;
  }
}
