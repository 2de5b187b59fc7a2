/*
 * Creates clickable link overlays over widget figures and follows a link when its overlay is
 * activated. An Item's overlay covers the item's own x, y and size. Any other link holder must be
 * a Widget, and its overlay starts at the origin with the widget's measured size. The factory
 * registers itself as the listener of each overlay it makes, so actionPerformed finds the clicked
 * overlay through the event source.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.Item;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.Highlightable;
import com.ralnelin.ui.LinkOverlayFigure;

import org.eclipse.draw2d.ActionEvent;
import org.eclipse.draw2d.ActionListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

class ScreenLinkFigureFactory implements com.ralnelin.ui.LinkFigureFactory, ActionListener {

  final ScreenEditor editor;

  ScreenLinkFigureFactory(ScreenEditor editor) {
    this.editor = editor;
  }

  public Highlightable createLinkFigure(IFigure widgetFigure, LinkSupport treeItem) {
    Rectangle rect;
    if (treeItem instanceof Item) {
      Item item = (Item) treeItem;
      rect = new Rectangle(item.getX(), item.getY(), item.getWidth(), item.getHeight());
    } else {
      Widget widget = (Widget) treeItem;
      rect = new Rectangle(0, 0, widget.getMeasuredWidth(), widget.getMeasuredHeight());
    }
    LinkOverlayFigure overlay = new LinkOverlayFigure(widgetFigure, rect, treeItem);
    overlay.addActionListener(this);
    return overlay;
  }

  public void actionPerformed(ActionEvent event) {
    LinkOverlayFigure figure = (LinkOverlayFigure) event.getSource();
    ScreenUtils.followLink(figure.getLink());
  }
}
