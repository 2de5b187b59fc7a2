/*
 * Base for icon pages that show NamedValue2 models in a ThumbnailGrid, optionally beside a filter
 * list headed by "All". items holds every model, while filteredItems holds those currently shown.
 * A change of filter or search text rebuilds filteredItems through matchesSearch, which calls the
 * subclass hooks matchesFilter and getSearchKeys. loadIcons runs at most once, calling loadItem
 * for each model, and cancel stops it. setItems must run before createControl, because the viewer
 * is filled from items when it is created.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.IconDesc;
import com.ralnelin.ui.ObjectArrayUtils;
import com.ralnelin.ui.ObjectUtils;
import com.ralnelin.ui.StringUtil;
import com.ralnelin.ui.NamedValue2;
import com.ralnelin.ui.TemplateLabel;
import com.ralnelin.ui.ThumbnailGrid;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;

abstract class IconListBase implements IconPage {

  /**
   * When null or empty, no filter list is built.
   */
  private final TemplateLabel[] filters;
  private Composite container;
  private List filterList;
  private ThumbnailGrid viewer;
  private NamedValue2[] items;
  /**
   * The subset of items currently in the viewer; selection indexes refer to this array.
   */
  private NamedValue2[] filteredItems;
  final IconChooserDialog owner;
  private TemplateLabel filter;
  private String searchText;
  /**
   * These flags are shared across threads: loadIcons may run on a worker thread while cancel or
   * the status checks run on another.
   */
  private volatile boolean loaded, cancelRequested, cancelled;

  public IconListBase(IconChooserDialog owner, TemplateLabel[] filters) {
    this.owner = owner;
    this.filters = filters;
  }

  public boolean hasFilters() {
    return filters != null && filters.length > 0;
  }
  
  public void addSelectionListener(SelectionListener listener) {
    viewer.addSelectionListener(listener);
  }

  protected void setItems(NamedValue2[] items) {
    filteredItems = items;
    this.items = items;
  }
  
  public NamedValue2[] getItems() {
    return items;
  }

  public Control createControl(Composite parent) {
    container = new Composite(parent, SWT.NONE);
    if(hasFilters()) {
      // Slot 0 is "All", so filter i sits at list index i + 1; applySelection undoes this offset.
      String[] items = new String[filters.length + 1];
      items[0] = "All";
      for (int i = 0; i < filters.length; i++) {
        items[i + 1] = filters[i].getText();
      }
      filterList = new List(container, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
      filterList.setItems(items);
      filterList.setSelection(0);
      filterList.addListener(SWT.Selection, new SelectionHandler(this));

      // The viewer is created after the list so the two-column grid places the list on the left
      // and the viewer on the right.
      createViewer(container);

      GridLayoutFactory.swtDefaults().numColumns(2).margins(0, 0).spacing(0, 0).applyTo(container);
      
      int width = filterList.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
      GridDataFactory filterListFactory = GridDataFactory.fillDefaults().grab(false, true);
      // A narrow filter list is widened to the dialog's extraWidth. For example, a natural width
      // of 80 with an extraWidth of 120 gives a width hint of 120.
      if(width < owner.extraWidth) {
        filterListFactory.hint(owner.extraWidth, -1);
      }
      filterListFactory.applyTo(filterList);
      
      GridDataFactory.fillDefaults().grab(true, true).applyTo(viewer);
    } else {
      createViewer(container);
      GridLayoutFactory.swtDefaults().margins(0, 0).spacing(0, 0).applyTo(container);
      GridDataFactory.fillDefaults().grab(true, true).applyTo(viewer);
    }
    return container;
  }

  private void createViewer(Composite container) {
    viewer = new ThumbnailGrid(container, SWT.BORDER);
    viewer.setCellSize(IconChooserDialog.LARGE_ICON_PIXELS, IconChooserDialog.LARGE_ICON_PIXELS);
    viewer.setItems(items);
  }

  final void applySelection() {
    int selectionIndex = filterList.getSelectionIndex();
    TemplateLabel filter;
    // Index 0 ("All") or no selection (-1) clears the filter; index 3 picks filters[2].
    if(selectionIndex < 1 || selectionIndex > filters.length) {
      filter = null;
    } else {
      filter = filters[selectionIndex - 1];
    }
    setFilter(filter);
  }

  public void setFilter(TemplateLabel filter) {
    // Filters are compared by identity, and an unchanged filter skips the rebuild.
    if(filter != this.filter) {
      this.filter = filter;
      refilter();
    }
  }

  public void refresh() {
    if(viewer == null || viewer.isDisposed()) {
      return;
    }
    viewer.redraw();
  }

  public void setSearchText(String searchText) {
    if(!ObjectUtils.isEqual(searchText, this.searchText)) {
      this.searchText = searchText;
      refilter();
    }
  }

  private void refilter() {
    // Before createControl or after disposal there is no viewer. The new filter or search text is
    // kept, but filteredItems is not rebuilt until a later change.
    if(viewer == null || viewer.isDisposed()) {
      return;
    }
    // The selected model is remembered so it can be selected again at its new index after
    // filtering.
    NamedValue2 selection = viewer.getSelectedItem();
    boolean hasFilter = filter != null;
    boolean hasSearch = !StringUtil.isBlankText(searchText);
    if(!hasFilter && !hasSearch) {
      filteredItems = items;
    } else {
      // This local list shadows the field until its contents are copied into this.filteredItems.
      java.util.List<NamedValue2> filteredItems = new ArrayList<NamedValue2>(items.length);
      for (int i = 0; i < items.length; i++) {
        if(matchesSearch(items[i], i, hasFilter, hasSearch)) {
          filteredItems.add(items[i]);
        }
      }
      this.filteredItems = filteredItems.toArray(new NamedValue2[filteredItems.size()]);
    }
    viewer.setItems(filteredItems);
    if(selection != null) {
      viewer.setSelectedIndex(ObjectArrayUtils.indexOf(filteredItems, selection));
    }
  }

  private boolean matchesSearch(NamedValue2 model, int index, boolean hasFilter, boolean hasSearch) {
    if(hasFilter && !matchesFilter(model, index, filter)) {
      return false;
    }
    if(hasSearch) {
      String[] keys = getSearchKeys(model, index);
      if(keys == null || keys.length == 0) {
        // Models without keywords are matched by a substring search on their lowercased name. For
        // example, "arr" matches "Arrow Left" through "arrow left". The search text itself is not
        // lowercased here.
        return model.getName().toLowerCase().indexOf(searchText) != -1;
      }
      // we want to search the beginning of the key
      for (int i = 0; i < keys.length; i++) {
        // Keys match by case-sensitive prefix, so "ar" matches the key "arrow" but "row" does not.
        if(keys[i].startsWith(searchText)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  /**
   * Returns keywords for prefix search, or null or empty to fall back to a name substring search.
   */
  protected abstract String[] getSearchKeys(NamedValue2 model, int index);

  /**
   * Consulted only while a filter is set, to decide whether the model belongs to that category.
   */
  protected abstract boolean matchesFilter(NamedValue2 model, int index, TemplateLabel filter);

  public boolean isSelected() {
    return getSelectionIndex() != -1;
  }

  public NamedValue2 getSelectedItem() {
    int selectionIndex = getSelectionIndex();
    // The index is into filteredItems, the array the viewer shows.
    return selectionIndex == -1 ? null : filteredItems[selectionIndex];
  }

  protected int getSelectionIndex() {
    return viewer.getSelectedIndex();
  }

  protected void selectIndex(int index) {
    viewer.setSelectedIndex(index);
  }

  public abstract IconDesc getSelectedIcon();
  public abstract boolean selectIcon(IconDesc icon);

  public void cancel() {
    cancelRequested = true;
    // cancelRequested is set outside the lock so a running loadIcons loop sees it and exits.
    // cancelled is set only once the lock is free, and loadIcons holds that lock for its whole
    // run, so this call waits for any load in progress to end.
    synchronized (this) {
      cancelled = true;
    }
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public boolean isLoaded() {
    return loaded;
  }
  
  public final synchronized void loadIcons(IProgressMonitor monitor) {
    // Loading runs at most once. loaded is set before any work, so a load cut short by cancel
    // still counts as loaded.
    if(cancelled || loaded || cancelRequested) {
      return;
    }
    loaded = true;
    NamedValue2[] models = getItems();
    monitor.beginTask("Loading icons", models.length);
    // The loop stops between items once a cancel is requested; monitor.done runs either way.
    for (int i = 0; i < models.length && !cancelRequested; i++) {
      monitor.subTask((i + 1) + " of " + models.length);
      loadItem(models[i]);
      monitor.worked(1);
    }
    monitor.done();
  }

  protected abstract void loadItem(NamedValue2 model);
}
