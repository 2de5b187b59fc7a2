/*
 * Icon page listing every icon name from the plugin's IconRegistry as large IconDesc values. It
 * has no category filters and uses registry keywords for search. loadItem renders each icon's
 * sized resource into a Drawable stored as the model's parent.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.ui.IconRegistry;
import com.ralnelin.ui.NamedValue2;
import com.ralnelin.ui.ResourceDescriptor;
import com.ralnelin.ui.Drawable;
import com.ralnelin.ui.TemplateLabel;
import com.ralnelin.ui.UIPlugin;

class LibraryIconList extends IconListBase {
  private final IconRegistry iconRegistry;
  final IconChooserDialog dialog;
  public LibraryIconList(IconChooserDialog dialog) {
    // Passing null filters means hasFilters is false, and matchesFilter below simply rejects every
    // model.
    super(dialog, null);
    this.dialog = dialog;
    iconRegistry = UIPlugin.getInstance().getActionRegistry();
    String[] iconNames = iconRegistry.getIconNames();
    NamedValue2[] models = new NamedValue2[iconNames.length];
    for (int i = 0; i < iconNames.length; i++) {
      String name = iconNames[i];
      IconDesc icon = new IconDesc(name, IconSize.LARGE_LITERAL);
      models[i] = new NamedValue2(null, name, icon);
    }
    setItems(models);
  }

  @Override
  public String getTitle() {
    return "Library";
  }

  protected String[] getSearchKeys(NamedValue2 model, int index) {
    IconDesc icon = (IconDesc)model.getValue();
    return iconRegistry.getKeywords(icon.getName());
  }

  protected boolean matchesFilter(NamedValue2 model, int index, TemplateLabel label) {
    return false;
  }

  public IconDesc getSelectedIcon() {
    NamedValue2 iconModel = getSelectedItem();
    // The model's value is the IconDesc itself, so it is returned directly.
    return iconModel == null ? null : (IconDesc)iconModel.getValue();
  }

  public boolean selectIcon(IconDesc icon) {
    NamedValue2[] models = getItems();
    String name = icon.getName();
    for (int i = 0; i < models.length; i++) {
      // Icons match by name alone, ignoring size; i indexes the unfiltered items.
      if(name.equals(((IconDesc)models[i].getValue()).getName())) {
        selectIndex(i);
        return true;
      }
    }
    return false;
  }

  protected void loadItem(NamedValue2 model) {
    IconDesc icon = (IconDesc)model.getValue();
    // The registry supplies the sized resource, which the dialog's resources turn into a Drawable.
    ResourceDescriptor descriptor = iconRegistry.getSizedResource(icon);
    Drawable figure = (Drawable)dialog.resources.create(descriptor);
    model.setParent(figure);
  }

}
