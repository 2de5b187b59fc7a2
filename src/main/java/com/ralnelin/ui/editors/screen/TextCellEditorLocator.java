/*
 * Positions an in-place text editor over a widget's figure. It starts from the figure's client
 * area in absolute coordinates and grows it to fit the text control's preferred size. Height comes
 * from a line count when the descriptor asks for it. Auto-sized labels are then centered or
 * right-aligned, and finally the control's trim is added.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.TextAlignment;
import com.ralnelin.model.TextAlignmentSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetDescriptor;
import com.ralnelin.ui.R;
import com.ralnelin.ui.TextMeasurer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Scrollable;

public class TextCellEditorLocator implements CellEditorLocator {

  private final Widget widget;
  private final boolean alignable;
  private final IFigure figure;

  public TextCellEditorLocator(Widget widget, IFigure figure) {
    this.widget = widget;
    this.figure = figure;
    // Only auto-sized labels get horizontal alignment in relocate.
    alignable = WidgetNames.isAutoSizedLabel(widget);
  }

  public void relocate(CellEditor celleditor) {
    Scrollable text = ((Scrollable)celleditor.getControl());
    org.eclipse.draw2d.geometry.Rectangle r = figure.getClientArea();
    figure.translateToAbsolute(r);
    Dimension clientRect = r.getSize();
    // Trim computed for an empty rectangle gives the border offsets: x and y shift the origin, and
    // width and height are added back at the end.
    org.eclipse.swt.graphics.Rectangle trim = text.computeTrim(0, 0, 0, 0);
    r.translate(trim.x, trim.y);
    Point size = text.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
    adjustMargin(text, size);
    WidgetDescriptor descriptor = widget.getDescriptor();
    // Text that cannot wrap, or a widget of automatic width (-1), may grow wider than the figure
    // but never narrower.
    if(!descriptor.isTextWrappable() || widget.getWidth() == -1) {
      // add 5 px to the measured width
      r.width = Math.max(size.x + 5, r.width);
    }
    if((descriptor.getTextLines() > 0) && (descriptor.getResizeMode().getValue() & 2) != 0) {
      Dimension lineSize = TextMeasurer.getTextExtent("", text.getFont(), Dimension.SINGLETON);
      // Line height is padded by 35% plus 1 px. For example, a 15 px line gives (int)20.25 + 1 =
      // 21 px, which is multiplied by the descriptor's line count.
      int i = (int)((float)lineSize.height * 1.35) + 1;
      r.height = Math.max(size.y, i * descriptor.getTextLines());
    } else {
      r.height = Math.max(size.y, r.height);
    }
    if(descriptor.isTextCentered()) {
      // Vertical centering uses the original client height, so a client height of 40 with an
      // editor height of 20 moves the editor down 10.
      r.y += (clientRect.height - r.height) / 2;
    }
    if(alignable){
      // Shifts use the original client width. With a client width of 100 and an editor width of
      // 60, centering adds 20 and right alignment adds 40; an editor wider than the client shifts
      // left.
      if(((TextAlignmentSupport)widget).getTextAlignment() == TextAlignment.CENTER_LITERAL){
        r.x += (clientRect.width - r.width) / 2;
      }else{
        r.x += clientRect.width - r.width;//align right by default
      }
    }
    r.width += trim.width;
    r.height += trim.height;
    text.setBounds(r.x, r.y, r.width, r.height);
  }

  private void adjustMargin(Scrollable text, Point size) {
    // on SWT versions before 4612, subtract the StyledText alignment margin from the computed width
    if(alignable && text instanceof StyledText && SWT.getVersion() < 4612) {
      size.x -= ((Integer)R.getField(text, "alignmentMargin")).intValue();
    }
  }

}
