/*
 * Records the shape type of the pressed radio button on ShapeTypeSection, and commits only when
 * that type differs from the type read from the model.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ShapeType;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShapeTypeSelectionListener extends SelectionAdapter {
  final ShapeType type;
  final ShapeTypeSection section;

  ShapeTypeSelectionListener(ShapeTypeSection section, ShapeType shapeType) {
    this.section = section;
    this.type = shapeType;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    section.pendingType = type;
    // Pressing the button of the current type leaves the section clean, so no command is executed.
    if (section.pendingType != section.selectedType) {
      section.markDirty();
      section.commit(false);
    }
  }
}
