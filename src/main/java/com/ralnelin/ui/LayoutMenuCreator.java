/*
 * Supplies the drop-down menu of anchor layouts for a PositionSizeSection. getMenu(Control) builds
 * a context menu from a MenuManager made on first use, with this object as its listener. The first
 * time the menu shows, menuAboutToShow fills it with AnchorActions split into groups by
 * separators. Every showing refreshes the check marks.
 */
package com.ralnelin.ui;

import com.ralnelin.model.LayoutParams;

import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

final class LayoutMenuCreator implements IMenuCreator, IMenuListener
{
  private MenuManager menuManager;

  private AnchorAction[] items;

  final PositionSizeSection owner;

  LayoutMenuCreator(PositionSizeSection owner)
  {
    this.owner = owner;
  }

  /**
   * Registering this object as the listener is what makes menuAboutToShow run.
   */
  private MenuManager getMenuManager()
  {
    if (menuManager == null)
    {
      menuManager = new MenuManager();
      menuManager.addMenuListener(this);
    }
    return menuManager;
  }

  @Override
  public void menuAboutToShow(IMenuManager manager)
  {
    if (items == null)
    {
      items = createItems();

      manager.add(new Separator("group0"));

      int groupNumber = 0;
      for (int i = 0; i < items.length; i++)
      {
        AnchorAction action = items[i];

        // a null entry starts a new menu group
        if (action == null)
        {
          // Example: the twelve entries with three nulls give groups group0 to group3, holding
          // three, three, two and one action.
          manager.add(new Separator("group" + (++groupNumber)));
        }
        else
        {
          manager.appendToGroup("group" + groupNumber, action);
        }
      }
    }

    // This runs on every showing, not only the first, so check marks are recomputed each time the
    // menu opens.
    for (int i = 0; i < items.length; i++)
    {
      AnchorAction action = items[i];

      if (action != null)
      {
        action.refreshChecked();
      }
    }
  }

  private AnchorAction[] createItems()
  {
    LayoutParams[] data = new LayoutParams[] {
        LayoutParams.create(1, 1),
        LayoutParams.create(4, 1),
        LayoutParams.create(8, 1),
        null,
        LayoutParams.create(1, 8),
        LayoutParams.create(4, 8),
        LayoutParams.create(8, 8),
        null,
        LayoutParams.create(4, 4),
        LayoutParams.create(9, 9),
        null,
        LayoutParams.NONE,
    };

    // Null entries stay null in the result and act as group breaks for menuAboutToShow.
    AnchorAction[] items = new AnchorAction[data.length];

    for (int i = 0; i < items.length; i++)
    {
      LayoutParams item = data[i];

      if (item != null)
      {
        items[i] = new AnchorAction(owner, item);
      }
    }

    return items;
  }

  @Override
  public Menu getMenu(Menu parent)
  {
    // Only menus on a control are supported; a request for a cascading menu fails.
    UnsupportedOperationException x = new UnsupportedOperationException();
    throw x;
  }

  @Override
  public Menu getMenu(Control parent)
  {
    return getMenuManager().createContextMenu(parent);
  }

  @Override
  public void dispose()
  {
    if (menuManager != null)
    {
      menuManager.dispose();
      menuManager = null;
    }
  }
}
