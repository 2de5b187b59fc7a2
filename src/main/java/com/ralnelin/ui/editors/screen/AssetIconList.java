/*
 * Icon page listing project asset templates. Each PaletteTemplate is wrapped in a NamedValue2
 * whose value is the template, and the base class handles display, filtering and loading. loadItem
 * renders each template as a large Drawable stored in the model's parent slot. Search uses the
 * template keywords, and category filters come from the source category's subcategories. Selection
 * converts to and from asset IconDesc values by matching template names.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.IconDesc;
import com.ralnelin.model.IconSize;
import com.ralnelin.ui.NamedValue2;
import com.ralnelin.ui.PaletteCategory;
import com.ralnelin.ui.PaletteTemplate;
import com.ralnelin.ui.ResourceDescriptor;
import com.ralnelin.ui.Drawable;
import com.ralnelin.ui.TemplateLabel;

class AssetIconList extends IconListBase {

  private final PaletteCategory source;
  final IconChooserDialog dialog;

  public AssetIconList(IconChooserDialog dialog, PaletteTemplate[] assets, PaletteCategory source) {
    // With no source category there are no filters, so hasFilters reports false.
    super(dialog, source == null ? null : source.getSubcategories());
    this.dialog = dialog;
    this.source = source;
    NamedValue2[] models = new NamedValue2[assets.length];
    for (int i = 0; i < assets.length; i++) {
      PaletteTemplate asset = assets[i];
      // The parent slot starts as null and is filled in by loadItem during loading.
      models[i] = new NamedValue2(null, asset.getName(), asset);
    }
    setItems(models);
  }

  public String getTitle() {
    return source == null ? "Assets" : source.getName();
  }

  protected void loadItem(NamedValue2 model) {
    PaletteTemplate asset = (PaletteTemplate)model.getValue();
    // Each template is rendered at the dialog's large icon size in both dimensions.
    ResourceDescriptor descriptor = asset.getFactory().resize(IconChooserDialog.LARGE_ICON_PIXELS, IconChooserDialog.LARGE_ICON_PIXELS);
    Drawable icon = (Drawable)dialog.resources.create(descriptor);
    model.setParent(icon);
  }

  protected String[] getSearchKeys(NamedValue2 model, int index) {
    PaletteTemplate element = (PaletteTemplate)model.getValue();
    return element.getKeywords();
  }

  protected boolean matchesFilter(NamedValue2 model, int index, TemplateLabel label) {
    // Without a source category, no template matches any filter.
    if(source == null) {
      return false;
    }
    PaletteTemplate template = (PaletteTemplate)model.getValue();
    return source.accepts(template, label);
  }

  public IconDesc getSelectedIcon() {
    NamedValue2 iconModel = getSelectedItem();
    return iconModel == null ? null : IconDesc.createAssetIcon(((PaletteTemplate)iconModel.getValue()).getName(), IconSize.LARGE_LITERAL);
  }

  public boolean selectIcon(IconDesc icon) {
    if(!icon.isAssetIcon()) {
      return false;
    }
    // Strips the "assets/" prefix before comparing against template names, so "assets/logo"
    // becomes "logo". This assumes asset icon names carry that prefix.
    String name = icon.getName().substring("assets/".length());
    NamedValue2[] models = getItems();
    for (int i = 0; i < models.length; i++) {
      if(name.equals(((PaletteTemplate)models[i].getValue()).getName())) {
        // i indexes getItems(), the full unfiltered list.
        selectIndex(i);
        return true;
      }
    }
    return false;
  }
  
}
