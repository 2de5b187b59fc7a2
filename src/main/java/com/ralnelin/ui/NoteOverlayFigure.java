package com.ralnelin.ui;

import com.ralnelin.model.Widget;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Stand-alone overlay figure for notes.
 *
 */
public class NoteOverlayFigure extends Figure
  implements NoteElement, AncestorListener {

  /**
   * Loaded once and shared by every overlay. Only its width and height are used for the bounds.
   */
  private static final Drawable OVERLAY_ICON = loadIcon("icons/objects/note-overlay.svg");

  private static final Rectangle ICON_BOUNDS =
      new Rectangle(0, 0, OVERLAY_ICON.getWidth(), OVERLAY_ICON.getHeight());

  /** The owning figure, the one which this figure overlays on its top right corner. */
  private final IFigure owner;

  /** The owner bounds. Overlay snaps to a corner of this box. */
  private final org.eclipse.draw2d.geometry.Rectangle ownerBounds;

  /** The widget instance we are the overlay for. */
  private final Widget widget;

  /** The icon */
  private final Drawable icon;

  /** Whether mouse events are ignored */
  private boolean passThrough = true;

  /**
   * Creates a new instance.
   */
  public NoteOverlayFigure(IFigure owner, org.eclipse.draw2d.geometry.Rectangle ownerBounds,
      Widget widget) {
    this.icon = OVERLAY_ICON;
    this.owner = owner;
    this.ownerBounds = ownerBounds;
    this.widget = widget;

    setFocusTraversable(false);
  }

  public void setPassThrough(boolean passThrough) {
    this.passThrough = passThrough;
  }

  private static Drawable loadIcon(String path) {
    UIPlugin ui = UIPlugin.getInstance();
    ResourceDescriptor descriptor = ResourceDescriptor
      .fromURL(ui.getBundle().getEntry(path));
    return (Drawable) ui.getResourceManager().create(descriptor);
  }

  public Widget getWidget() {
    return widget;
  }

  /**
   * Converts the owner's bounds into this figure's coordinates, then centers the icon on the
   * top-right corner of ownerBounds, nudged 2 pixels left and 2 pixels down. With ownerBounds x =
   * 100, w = 200, y = 50 and a 16x16 icon, x moves by 290 and y moves by 44.
   */
  private void updateBounds() {
    org.eclipse.draw2d.geometry.Rectangle bounds = owner.getBounds().getCopy();
    translateBounds(bounds);
    // Shift the bounds to owner's top right corner
    bounds.x += ownerBounds.x + ownerBounds.width - ICON_BOUNDS.width / 2 - 2;
    bounds.y += ownerBounds.y - ICON_BOUNDS.height / 2 + 2;
    bounds.width = ICON_BOUNDS.width;
    bounds.height = ICON_BOUNDS.height;
    // Calls setBounds only when the bounds change, so an unchanged position does not repaint.
    if (!getBounds().equals(bounds)) {
      setBounds(bounds);
    }
  }

  private void translateBounds(Translatable t) {
    owner.translateToAbsolute(t);
    translateToRelative(t);
  }

  @Override
  public void addNotify() {
    super.addNotify();
    // Follows the owner's moves while the overlay is attached. removeNotify drops the listener
    // again.
    owner.addAncestorListener(this);
  }

  @Override
  public void removeNotify() {
    owner.removeAncestorListener(this);
    super.removeNotify();
  }

  public void ancestorAdded(IFigure ancestor) {
  }

  public void ancestorMoved(IFigure ancestor) {
    updateBounds();
  }

  public void ancestorRemoved(IFigure ancestor) {
  }

  @Override
  public void validate() {
    if (isValid()) {
      return;
    }
    // The position is recomputed before the superclass validates.
    updateBounds();
    super.validate();
  }

  @Override
  protected void paintFigure(Graphics g) {
    org.eclipse.draw2d.geometry.Rectangle b = getBounds();
    icon.paint(g, b.x, b.y);
  }

  @Override
  protected void paintBorder(Graphics g) {
    // No border.
  }

  public void setLabel(String text) {
    // Overlay does not support the label property.
  }

  @Override
  public boolean containsPoint(int x, int y) {
    // This is true by default, so clicks reach the figures underneath until pass-through is turned
    // off.
    if (passThrough) {
      return false; // Disabled.
    }
    return super.containsPoint(x, y);
  }
}
