/*
 * Selects all text in a FilterableList's filter field when run later, and does nothing if the
 * field was disposed in the meantime.
 */
package com.ralnelin.ui.editors.screen;

class SelectAllRunnable implements Runnable {

  final FilterableList filterList;

  SelectAllRunnable(FilterableList filterList) {
    this.filterList = filterList;
  }

  public void run() {
    if (filterList.filterText != null && !filterList.filterText.isDisposed()) {
      filterList.filterText.selectAll();
    }
  }

}
