/*
 * Defines an action whose icon shows the current color and which, when run, opens a
 * ColorPickerPopup just below the widget that triggered it. A pick in the popup comes back through
 * a ColorChangeForwarder, which calls setColor and then the subclass hook onColorChanged. setColor
 * also closes an open popup, so a pick ends the popup session.
 */
package com.ralnelin.ui.util.color;

import com.ralnelin.ui.ObjectUtils;
import com.ralnelin.ui.UIPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

public abstract class ColorChangeAction extends Action {

  /**
   * Package-private so ColorChangeForwarder can compare against it. null means no color, shown as
   * the "None" icon.
   */
  RGB color;

  /**
   * The popup opened by the last run. It is set to null only when setColor closes a live popup.
   */
  private ColorPickerPopup popup;

  public ColorChangeAction() {
    setImageDescriptor(ColorBlockDescriptor.of(null));
    setToolTipText("Change Color");
  }

  /**
   * The icon is rebuilt only on an actual change, but closePopup runs even when the same color is
   * set again.
   */
  public void setColor(RGB rgb) {
    if (!ObjectUtils.isEqual(this.color, rgb)) {
      this.color = rgb;
      setImageDescriptor(ColorBlockDescriptor.of(rgb));
    }
    closePopup();
  }

  private void closePopup() {
    // A popup whose shell is already gone or disposed is left referenced and not closed again.
    if (popup != null && popup.getShell() != null && !popup.getShell().isDisposed()) {
      popup.close();
      popup = null;
    }
  }

  public RGB getColor() {
    return color;
  }

  @Override
  public void runWithEvent(Event event) {
    // Each run creates a fresh popup and overwrites the field.
    popup = new ColorPickerPopup(UIPlugin.getActiveShell2());
    popup.setColor(color);
    Control control = getEventControl(event);
    Rectangle bounds = getEventBounds(event);
    // Converts the widget's top-left corner to display coordinates and moves down by its height.
    // For example, a ToolItem at (40, 2) with height 22 puts the popup at the toolbar's display
    // point for (40, 24).
    Point popupLocation = control.toDisplay(new Point(bounds.x, bounds.y));
    Point location = new Point(popupLocation.x, popupLocation.y + bounds.height);
    popup.setLocation(location);
    popup.setColorSelectionListener(new ColorChangeForwarder(this));
    popup.open();
  }

  /**
   * A ToolItem is not a Control, so its parent toolbar is used for the coordinate conversion. Any
   * other widget type throws IllegalStateException.
   */
  private Control getEventControl(Event event) {
    final Widget widget = event.widget;
    if (widget instanceof Control) return (Control) widget;
    if (widget instanceof ToolItem) {
      ToolItem toolItem = (ToolItem) widget;
      return toolItem.getParent();
    }
    throw new IllegalStateException();
  }

  /**
   * The bounds must be relative to the control that getEventControl returns: a Control's own
   * origin (0, 0), or the ToolItem's position within its toolbar.
   */
  private Rectangle getEventBounds(Event event) {
    final Widget widget = event.widget;
    if (widget instanceof Control) {
      Point size = ((Control) widget).getSize();
      return new Rectangle(0, 0, size.x, size.y);
    }
    if (widget instanceof ToolItem) return ((ToolItem) widget).getBounds();
    throw new IllegalStateException();
  }

  protected abstract void onColorChanged(RGB rgb);

}
