package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.Widget;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * Clipboard data for copied widgets: the resource they come from,
 * the original widgets and their copies.
 */
class ClipboardContents {

  /**
   * The resource of the first copied widget.
   */
  public final Resource resource;
  
  public final Widget[] widgets;

  /**
   * copies[i] is the copy of widgets[i]; both arrays have the same length.
   */
  public final Widget[] copies;

  public ClipboardContents(Resource resource, Widget[] widgets, Widget[] copies) {
    this.resource = resource;
    this.widgets = widgets;
    this.copies = copies;
  }

}
