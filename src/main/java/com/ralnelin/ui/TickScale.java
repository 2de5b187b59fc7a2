/*
 * Draws a horizontal track with tickCount ticks and a pentagon thumb, and lets the user move an
 * integer selection between minimum and maximum by mouse or keyboard. The constructor registers
 * one TickScaleListener, which routes paint, key, mouse and traverse events into dispatchEvent.
 * Every value change goes through setSelection, which clamps the value, fires a Selection event,
 * redraws and refreshes the tooltip from the LabelFormatter. Positions come from two spacings:
 * getTickSpacing counts values between ticks, while pixelsPerTick of the track width gives pixels
 * between ticks.
 */
package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Simple scale with ticks for setting integer values.
 */
public class TickScale extends Canvas {
    
    /**
     * Package-private so that label formatters such as the percent formatter can read the range.
     */
    int minimum = Integer.MIN_VALUE;
    int maximum = Integer.MAX_VALUE;
    /**
     * Number of ticks drawn, counting both ends. setTickCount keeps it at 2 or more, so
     * pixelsPerTick never divides by zero.
     */
    private int tickCount = 10;
    private int selection = 0;
    /**
     * True from a press on the thumb until the next mouse up. While it is set, Selection events
     * carry detail 1 and the thumb is painted darker.
     */
    private boolean dragging;
    private final int thumbWidth = 10;
    private final int thumbHeight = 14;
    private final int preferredHeight = 22;
    /**
     * Gap in pixels between the client area edge and the track on each side.
     */
    private final int borderInset = 2;
    private boolean snapToTicks;
    private LabelFormatter labelFormatter = LabelFormatter.PLAIN_FORMATTER;
    /**
     * One listener instance serves every event type registered in the constructor.
     */
    private Listener listener = new TickScaleListener(this);
    
    public TickScale(Composite parent, int style) {
        // Scroll bar styles are stripped and double buffering is always added.
        super(parent, withDoubleBuffered(style & ~(SWT.H_SCROLL | SWT.V_SCROLL)));
        
        int[] events = {
            SWT.Paint,
            SWT.KeyDown,
            SWT.FocusIn,
            SWT.FocusOut,
            SWT.Traverse,
            SWT.Resize,
            SWT.MouseDown,
            SWT.MouseUp,
            SWT.MouseMove,
            SWT.MouseDoubleClick
        };
        for (int i = 0; i < events.length; i++) {
            this.addListener(events[i], this.listener);
        }
        
        ResourceManagers.setStyleKey(this, "CScale");
    }

    private static int withDoubleBuffered(int style) {
        return style | SWT.DOUBLE_BUFFERED;
    }
    
    public void setLabelFormatter(LabelFormatter formatter) {
        if (formatter == null) {
            throw new NullPointerException();
        }
        this.labelFormatter = formatter;
    }
    
    public void setSnapToTicks(boolean snapToTicks) {
        this.snapToTicks = snapToTicks;
    }
    
    public boolean isSnapToTicks() {
        return this.snapToTicks;
    }
    
    /**
     * Package-private entry point that TickScaleListener calls for each registered event.
     */
    void dispatchEvent(Event event) {
        switch (event.type) {
        case SWT.Paint:
            paintTrack(event.gc);
            break;

        case SWT.Resize:
            redraw();
            break;

        case SWT.Selection:
            redraw();
            break;

        case SWT.FocusIn:
        case SWT.FocusOut:
            redraw();
            break;

        case SWT.KeyDown:
            onKeyDown(event);
            break;

        case SWT.MouseDown:
            onMouseDown(event);
            break;

        case SWT.MouseUp:
            endDrag(event);
            break;

        // A double click counts as another press, so on the track its second click steps once
        // more.
        case SWT.MouseDoubleClick:
            onMouseDown(event);
            break;

        case SWT.MouseMove:
            dragTo(event);
            break;

        case SWT.Traverse:
            // arrow and page keys stay with the widget
            updateDoit(event);
            break;
        default:
            // do nothing
        }
    }

    /**
     * Only escape, return, tab and mnemonic traversals proceed. Any other detail gets doit false.
     */
    private void updateDoit(Event event) {
        switch (event.detail) {
        case SWT.TRAVERSE_ESCAPE:
        case SWT.TRAVERSE_RETURN:
        case SWT.TRAVERSE_TAB_PREVIOUS:
        case SWT.TRAVERSE_TAB_NEXT:
        case SWT.TRAVERSE_MNEMONIC:
            event.doit = true;
            break;

        default:
            event.doit = false;
        }
    }

    /**
     * A mouse up after a drag fires one more Selection event. Its detail is 0 because dragging is
     * cleared first. A mouse up without a drag does nothing.
     */
    private void endDrag(Event event) {
        if (dragging) {
            dragging = false;
            setCapture(false);
            notifyListeners(SWT.Selection, new Event()); // send off-dragging event
            redraw();
        }
    }

    /**
     * A press on the thumb starts a drag and captures the mouse, so moves and the release keep
     * arriving here outside the widget. A press elsewhere steps toward the click.
     */
    private void onMouseDown(Event event) {
        if (isOnThumb(event.x, event.y)) {
            dragging = true;
            forceFocus();
            setCapture(true);
            redraw();
        }
        else {
            int x = valueToPixel(selection);
            if (event.x < x)
                stepBackward(event);
            else
                stepForward(event);
        }
    }

    /**
     * Moves up to the next tick. With minimum 0 and tick spacing 10, selection 23 has offset 3 and
     * goes to 30, while 30 goes to 40. With snapToTicks, the right arrow or any modifier moves by
     * exactly 1 instead.
     */
    private void stepForward(Event event) {
        if (snapToTicks && (hasModifier(event) || event.keyCode == SWT.ARROW_RIGHT)) {
            setSelection(selection + 1);
        }
        else {
            int tickSpacing = getTickSpacing();
            int offset = (selection - minimum) % tickSpacing;
            if (offset == 0)
                setSelection(selection + tickSpacing);
            else
                setSelection(selection + tickSpacing - offset);
        }
    }

    private boolean hasModifier(Event event) {
        return (SWT.MODIFIER_MASK & event.stateMask) != 0;
    }

    /**
     * Mirror of stepForward: 23 drops to 20 and 20 drops to 10. With snapToTicks, the left arrow
     * or any modifier moves by 1.
     */
    private void stepBackward(Event event) {
        if (snapToTicks && (hasModifier(event) || event.keyCode == SWT.ARROW_LEFT)) {
            setSelection(selection - 1);
        }
        else {
            int tickSpacing = getTickSpacing();
            int offset = (selection - minimum) % tickSpacing;
            if (offset == 0)
                setSelection(selection - tickSpacing);
            else
                setSelection(selection - offset);
        }
    }

    /**
     * Converts the pointer x to a value, then rounds it against the tick grid. With spacing 10 and
     * minimum 0, and no snapToTicks, the value goes to the nearest tick: 24 becomes 20 and 26
     * becomes 30. With snapToTicks it snaps only near a tick: 21 becomes 20, 28 becomes 30 and 25
     * stays. A modifier disables that snapping.
     */
    private void dragTo(Event event) {
        if (dragging) {
            int selection = pixelToValue(event.x);
            
            int tickSpacing = getTickSpacing();
            int offset = (selection - minimum) % tickSpacing;
            if (snapToTicks) {
                if (hasModifier(event)) {
                    setSelection(selection);
                }
                else if (offset < 3) {
                    setSelection(selection - offset);
                }
                else if (offset > tickSpacing - 3) {
                    setSelection(selection + tickSpacing - offset);
                }
                else {
                    setSelection(selection);
                }
            }
            else {
                if (offset < tickSpacing / 2)
                    setSelection(selection - offset);
                else
                    setSelection(selection + tickSpacing - offset);
            }
        }
    }

    /**
     * Up acts like left and down like right. Other keys are ignored.
     */
    private void onKeyDown(Event event) {
        if (event.keyCode == SWT.ARROW_LEFT || event.keyCode == SWT.ARROW_UP) {
            stepBackward(event);
        }
        else if (event.keyCode == SWT.ARROW_RIGHT || event.keyCode == SWT.ARROW_DOWN) {
            stepForward(event);
        }
    }

    /**
     * Clears the client area and draws a 2-pixel track centred vertically. It then draws tickCount
     * - 1 ticks from the left at rounded pixel spacing, and a last tick pinned to the right end so
     * rounding cannot shift it. The thumb is drawn last.
     */
    private void paintTrack(GC gc) {
        Rectangle clientArea = getClientArea();
        gc.setAntialias(SWT.ON);
        gc.fillRectangle(clientArea);
        // The track and ticks use the foreground color; the area was just cleared in the paint
        // GC's initial background.
        gc.setBackground(getForeground());

        int x = clientArea.x + borderInset;
        int y = clientArea.y + borderInset;
        int width = clientArea.width - borderInset * 2;
        gc.fillRectangle(x + thumbWidth / 2, y + (clientArea.height - 2) / 2, width
            - thumbWidth, 2);
        
        // Pixel distance between the thumb centre at the first tick and at the last tick.
        int scaleWidth = width - thumbWidth - 1;
        int tickSpacing = pixelsPerTick(scaleWidth);
        int tickX = x + thumbWidth / 2;
        for (int i = 1; i < tickCount; i++) {
            int tickLength = 4;
            gc.drawLine(tickX, y, tickX, y + tickLength);
            tickX += tickSpacing;
        }

        // draw last tick
        gc.drawLine(clientArea.x + borderInset + width - thumbWidth / 2 - 1, y, clientArea.x
            + borderInset + width - thumbWidth / 2 - 1, y + 4);
        
        // draw thumbnail
        gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
        if (dragging) {
            gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
        }
        else {
            gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        }
        
        // polygon:[0,2,5,9,5,16,-5,16,-5,9]
        final Path path = new Path(gc.getDevice());
        // The thumb starts 2 pixels below the top of the ticks.
        y += 2;
        int valueX;
        // At maximum the thumb is pinned to the last tick. On a tick boundary it aligns exactly
        // with the drawn tick. With range 0..99, 11 ticks and scaleWidth 200, value 30 is 3 ticks
        // in: x + 5 + 20 * 30 / 10 = x + 65. Other values are scaled linearly.
        if (selection == maximum) {
            valueX = x + width - thumbWidth / 2 - 1;
        }
        else {
            int offset = (selection - minimum) % getTickSpacing();
            if (offset == 0) {
                valueX = x + thumbWidth / 2 + tickSpacing
                    * (selection - minimum) / getTickSpacing();
            }
            else {
                valueX = x + thumbWidth / 2 + (selection - minimum)
                    * (scaleWidth) / (maximum - minimum + 1);
            }
        }
        path.moveTo(valueX, y); // top
        int height = thumbHeight;
        path.lineTo(valueX + 5, y + height / 2);
        path.lineTo(valueX + 5, y + height); // right side
        path.lineTo(valueX - 5, y + height);
        path.lineTo(valueX - 5, y + height / 2); // left side
        path.close();
        // The Path holds a native resource, so it is disposed right after filling and outlining.
        gc.fillPath(path);
        gc.drawPath(path);
        path.dispose();
    }

    /**
     * Returns width 64 unless a width hint is given. Height is always preferredHeight, and the
     * height hint and changed flag are ignored.
     */
    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        Point size = new Point(0, 0);

        if (size.x == 0)
            size.x = 64;
        if (size.y == 0)
            size.y = preferredHeight;

        if (wHint != SWT.DEFAULT)
            size.x = wHint;

        return size;
    }

    /**
     * Stores the bound without re-clamping the selection or redrawing. checkWidget throws on a
     * disposed widget or a call from a non-UI thread.
     */
    public void setMinimum(int minimum) {
        checkWidget();
        this.minimum = minimum;
    }

    public void setMaximum(int maximum) {
        checkWidget();
        this.maximum = maximum;
    }
    
    public void setTickCount(int tickCount) {
        checkWidget();
        // Fewer than 2 ticks would make tickCount - 1 zero in pixelsPerTick.
        if (tickCount < 2) {
            throw new IllegalArgumentException();
        }
        this.tickCount = tickCount;
        redraw();
    }

    public int getSelection() {
        checkWidget();
        return selection;
    }

    /**
     * Clamps the argument into minimum..maximum, so 150 with maximum 100 becomes 100. An unchanged
     * value fires nothing. A change fires Selection with detail 1 during a thumb drag and 0
     * otherwise, then redraws and updates the tooltip.
     */
    public void setSelection(int selection) {
        checkWidget();
        selection = Math.min(maximum, Math.max(minimum, selection));
        if (this.selection != selection) {
            if (selection < minimum || selection > maximum) {
                throw new IllegalArgumentException();
            }
            this.selection = selection;
            Event event = new Event();
            if (dragging) {
                event.detail = 1;
            }
            notifyListeners(SWT.Selection, event);
            redraw();
            setToolTipText(labelFormatter.format(this, selection));
        }
    }

    /**
     * Values per tick, rounded: range 0..99 with 11 ticks gives round(100 / 10) = 10. Stepping and
     * snapping use it as the modulus.
     */
    private int getTickSpacing() {
        return pixelsPerTick(maximum - minimum + 1);
    }

    /**
     * Splits a length into tickCount - 1 gaps and rounds each to the nearest integer. It is used
     * for both pixel widths and value ranges.
     */
    private int pixelsPerTick(int scaleWidth) {
        return (int) Math.round(scaleWidth / (double) (tickCount - 1));
    }

    /**
     * Computes the thumb centre x for the current selection. It uses the tick-aligned, right-end
     * and linear cases that paintTrack also uses, so hit tests match the painted thumb.
     */
    private int valueToPixel(int selection) {
        Rectangle clientArea = getClientArea();
        int x = clientArea.x + borderInset;
        int scaleWidth = clientArea.width - borderInset * 2;
        int tickSpacing = pixelsPerTick(scaleWidth - thumbWidth - 1);
        int valueX;
        int offset = (this.selection - minimum) % getTickSpacing();
        if (offset == 0) {
            valueX = x + thumbWidth / 2 + tickSpacing
                * (this.selection - minimum) / getTickSpacing();
        }
        else if (this.selection == maximum) {
            valueX = x + scaleWidth - thumbWidth / 2 - 1;
        }
        else {
            valueX = x + thumbWidth / 2
                + (this.selection - minimum)
                * (scaleWidth - thumbWidth - 1)
                / (maximum - minimum + 1);
        }
        return valueX;
    }
    
    /**
     * Scales the offset from the left inset linearly over the range and caps the result at
     * maximum. With range 0..99 and width 200, offset 50 gives 100 * 50 / 200 = 25. Results below
     * minimum are clamped later by setSelection.
     */
    private int pixelToValue(int pixel) {
        Rectangle clientArea = getClientArea();
        int scaleWidth = clientArea.width - borderInset * 2;
        int offset = pixel - (clientArea.x + borderInset);
        int value = minimum
            + ((maximum - minimum + 1) * offset / scaleWidth);
        if (value > maximum)
            value = maximum;
        return value;
    }

    /**
     * Hit test against the thumb's bounding box: thumbWidth wide around its centre and thumbHeight
     * tall from the top inset.
     */
    private boolean isOnThumb(int x, int y) {
        int tx = valueToPixel(selection);
        Rectangle bounds = getClientArea();
        return x >= tx - thumbWidth / 2 && x <= tx + thumbWidth / 2 
            && y >= bounds.y + borderInset && y <= bounds.y + borderInset + thumbHeight;
    }

}
