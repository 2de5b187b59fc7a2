/*
 * Builds and sizes the SVG for an unskinned alert. write must come first: it finds the frame,
 * separator and button template by id, detaches the template and appends empty foreignObject slots
 * item0 (title), icon and item1 (message), plus a group for buttons. setItems and setModel then
 * supply the text surfaces and the Alert. computeSize reports the minimum size, and setSize
 * positions every element for the final size. setSize dereferences buttonFigures and alert without
 * a null check, so it needs both to be set.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Alert;

import org.eclipse.draw2d.geometry.Dimension;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class AlertSvgRenderer extends AbstractXmlWriter {

    /**
     * Used as padding on all four sides of the body, not only the top: a body 247 wide needs 287.
     */
    private static final int TOP_MARGIN = 20;
    private static final int ITEM_GAP = 15;
    private static final int ICON_GAP = 15;
    private static final int MIN_BUTTON_WIDTH = 80;

    private Document document;
    private Element rootElement;
    private Element frameElement;
    private Element separatorElement;
    /**
     * Kept only as a pattern; it is cloned once for each button in setSize.
     */
    private Element buttonTemplate;
    private Element titleItem;
    private Element iconItem;
    private Element messageItem;
    private Element buttonGroup;
    /**
     * Same slot order as the figure: 0 title, 1 message, 2 onward buttons.
     */
    private TextSurface[] buttonFigures;
    private Alert alert;

    /**
     * If the document has no element with id button, getElementById returns null and the next line
     * throws a NullPointerException.
     */
    public void write(Document document) {
        this.document = document;

        rootElement = document.getDocumentElement();
        frameElement = document.getElementById("frame");
        separatorElement = document.getElementById("separator");
        buttonTemplate = document.getElementById("button");
        // Removing the template keeps the pattern itself from being drawn; only its clones appear.
        buttonTemplate.getParentNode().removeChild(buttonTemplate);

        // Each slot starts at 0,0 with no size; setSize gives it real bounds or hides it.
        titleItem = document.createElement("foreignObject");
        setIntAttribute(titleItem, "x", 0);
        setIntAttribute(titleItem, "y", 0);
        setId(titleItem, "item0");
        setAttribute(titleItem, "stroke", "black");
        rootElement.appendChild(titleItem);

        iconItem = document.createElement("foreignObject");
        setIntAttribute(iconItem, "x", 0);
        setIntAttribute(iconItem, "y", 0);
        setId(iconItem, "icon");
        setAttribute(iconItem, "stroke", "black");
        rootElement.appendChild(iconItem);

        messageItem = document.createElement("foreignObject");
        setIntAttribute(messageItem, "x", 0);
        setIntAttribute(messageItem, "y", 0);
        setId(messageItem, "item1");
        setAttribute(messageItem, "stroke", "black");
        rootElement.appendChild(messageItem);

        // This group is emptied and refilled on each setSize call, so button rectangles never pile
        // up.
        buttonGroup = document.createElement("g");
        rootElement.appendChild(buttonGroup);
    }

    public void setItems(TextSurface[] items) {
        buttonFigures = items;
    }

    public void setModel(Object model) {
        this.alert = (Alert) model;
    }

    public Dimension computeSize(Dimension hint) {
        // Before setItems there is nothing to measure, and null is returned instead of a size.
        if (buttonFigures == null) {
            return null;
        }
        int headerHeight = getHeaderHeight();

        // Adds 16 pixels of horizontal padding to the title's unwrapped width.
        int titleMinimumWidth = buttonFigures[0].getPreferredSizeForWidth(-1).width + 16;

        Dimension iconSize = null;
        boolean withIcon = alert.getIcon() != null;
        // The message is laid out only when its target's isEmpty() returns false.
        boolean withMessage = ! buttonFigures[1].getTarget().isEmpty();
        int bodyWidth = 0;
        int bodyHeight = 0;
        // With a 32-pixel icon and a message 200 by 40, the body is 32 + 15 + 200 = 247 wide and
        // max(32, 40) = 40 tall.
        if (withIcon && withMessage) {
            int iconSize1 = alert.getIcon().getSizePixels();
            iconSize = new Dimension(iconSize1, iconSize1);
            Dimension messagePrefSize = buttonFigures[1].getPreferredSizeForWidth(-1);
            bodyWidth = iconSize.width + ICON_GAP + messagePrefSize.width;
            bodyHeight = Math.max(iconSize.height, messagePrefSize.height);
        } else if (withIcon) {
            int iconSize1 = alert.getIcon().getSizePixels();
            iconSize = new Dimension(iconSize1, iconSize1);
            bodyWidth = iconSize.width;
            bodyHeight = iconSize.height;
        } else if (withMessage) {
            Dimension messagePrefSize = buttonFigures[1].getPreferredSizeForWidth(-1);
            bodyWidth = messagePrefSize.width;
            bodyHeight = messagePrefSize.height;
        }
        int contentMinWidth = bodyWidth + 2 * TOP_MARGIN;
        int contentMinHeight = bodyHeight + 2 * TOP_MARGIN;

        int buttonPanelMinWidth = 0;
        int buttonPanelMinHeight = 0;
        // Slots after the first two are buttons; with none, the button panel adds no width or
        // height.
        if (buttonFigures.length > 2) {
            int buttonMinWidth = 0;
            int buttonMinHeight = 0;
            // Every button gets the widest and tallest preferred size found, so all buttons come
            // out the same size.
            for (int i = buttonFigures.length - 1; i >= 2; i--) {
                Dimension buttonPrefSize = buttonFigures[i].getPreferredSizeForWidth(-1);
                buttonMinWidth = Math.max(buttonMinWidth, buttonPrefSize.width);
                buttonMinHeight = Math.max(buttonMinHeight, buttonPrefSize.height);
            }
            buttonMinWidth += 20;
            buttonMinHeight += 9;
            buttonMinWidth = Math.max(buttonMinWidth, MIN_BUTTON_WIDTH);
            // For two buttons of padded width 70, raised to the 80 minimum: 2 × 80 + 1 × 15 + 30 =
            // 205 wide, and the padded height plus 15 tall.
            buttonPanelMinWidth = (buttonFigures.length - 2) * buttonMinWidth + (buttonFigures.length - 2 - 1) * ITEM_GAP + 2 * 15;
            buttonPanelMinHeight = buttonMinHeight + ITEM_GAP;
        }

        int minWidth = Math.max(titleMinimumWidth, Math.max(contentMinWidth, buttonPanelMinWidth));
        int minHeight = headerHeight + contentMinHeight + buttonPanelMinHeight;

        // The caller's hint object is overwritten and returned, not copied.
        hint.width = minWidth;
        hint.height = minHeight;
        return hint;
    }

    public void setSize(int elementWidth, int elementHeight) {
        // Shrinks the frame by 2 so that its stroke stays inside the element.
        setIntAttribute(frameElement, "width", elementWidth - 2);
        setIntAttribute(frameElement, "height", elementHeight - 2);

        int headerHeight = getHeaderHeight();
        // Draws the separator as a horizontal path one pixel above the bottom of the header, from
        // x 1 to one pixel short of the right edge.
        setAttribute(separatorElement, "d", "M1," + (headerHeight - 1) + "," + (elementWidth - 1) + "," + (headerHeight - 1));

        // set item's bounds
        setIntAttribute(titleItem, "width", elementWidth);
        setIntAttribute(titleItem, "height", headerHeight);

        boolean withIcon = alert.getIcon() != null;
        // Uses the same tests as computeSize so the layout matches the measured minimum.
        boolean withMessage = ! buttonFigures[1].getTarget().isEmpty();

        // set icon and message figures boundaries and visibilities
        if (withIcon) {
            setAttribute(iconItem, "display", "inline");
            int prefDim = alert.getIcon().getSizePixels();
            setIntAttribute(iconItem, "width", prefDim);
            setIntAttribute(iconItem, "height", prefDim);
            setIntAttribute(iconItem, "x", 20);
            setIntAttribute(iconItem, "y", headerHeight + 20);
        } else {
            setAttribute(iconItem, "display", "none");
        }
        if (withMessage) {
            setAttribute(messageItem, "display", "inline");
            // The message gets the full width minus the 20-pixel margin on each side.
            int defaultWidth = elementWidth - 2 * TOP_MARGIN;
            int iconOffset = 0;
            int bodyLeft = TOP_MARGIN;
            int topOffset = 20;
            int bodyHeight;
            // For a 300-wide element with a 32-pixel icon, the message moves right by 47 to x 67
            // and is 213 wide. If it is only 20 tall, it drops by (32 − 20) / 2 = 6 so it is
            // centred on the icon.
            if (withIcon) {
                int prefDim = alert.getIcon().getSizePixels();
                iconOffset = ICON_GAP + prefDim;
                defaultWidth = defaultWidth - iconOffset;
                bodyLeft += iconOffset;
                Dimension messagePrefSize = buttonFigures[1].getPreferredSizeForWidth(defaultWidth);
                bodyHeight = messagePrefSize.height;
                if (bodyHeight < prefDim) {
                    topOffset += (prefDim - bodyHeight) / 2;
                }
            } else {
                Dimension messagePrefSize = buttonFigures[1].getPreferredSizeForWidth(defaultWidth);
                bodyHeight = messagePrefSize.height;
            }
            setIntAttribute(messageItem, "width", defaultWidth);
            setIntAttribute(messageItem, "height", bodyHeight);
            setIntAttribute(messageItem, "x", bodyLeft);
            setIntAttribute(messageItem, "y", headerHeight + topOffset);
        } else {
            setAttribute(messageItem, "display", "none");
        }

        // add/remove buttons based on new dimensions
        removeChildren(buttonGroup);

        if (buttonFigures.length > 2) {
            int buttonMinWidth = 0;
            int buttonMinHeight = 0;
            // Repeats the measurement from computeSize; both must stay in step or the buttons will
            // not fit their minimum size.
            for (int i = buttonFigures.length - 1; i >= 2; i--) {
                Dimension buttonPrefSize = buttonFigures[i].getPreferredSizeForWidth(-1);
                buttonMinWidth = Math.max(buttonMinWidth, buttonPrefSize.width);
                buttonMinHeight = Math.max(buttonMinHeight, buttonPrefSize.height);
            }
            buttonMinWidth = buttonMinWidth + 20;
            buttonMinHeight = buttonMinHeight + 9;
            buttonMinWidth = Math.max(buttonMinWidth, MIN_BUTTON_WIDTH);

            // Buttons are placed from the right edge leftward, starting with the highest index. At
            // width 300 and button width 80, the last button sits at x 205, the one before it at x
            // 110.
            int buttonX = elementWidth - 15;
            int y = elementHeight - 15;
            for (int i = buttonFigures.length - 1; i >= 2; i--) {
                Element button = (Element) buttonTemplate.cloneNode(true);
                setIntAttribute(button, "x", buttonX - buttonMinWidth);
                setIntAttribute(button, "y", y - buttonMinHeight);
                setIntAttribute(button, "width", buttonMinWidth);
                setIntAttribute(button, "height", buttonMinHeight);
                buttonGroup.appendChild(button);

                Element item = document.createElement("foreignObject");
                // The id item plus the slot index ties each foreignObject to the text surface in
                // that slot.
                setId(item, "item" + i);
                setIntAttribute(item, "x", buttonX - buttonMinWidth);
                setIntAttribute(item, "y", y - buttonMinHeight);
                setIntAttribute(item, "width", buttonMinWidth);
                setIntAttribute(item, "height", buttonMinHeight);
                setAttribute(item, "stroke", "black");
                buttonGroup.appendChild(item);

                buttonX = buttonX - buttonMinWidth - ITEM_GAP;
            }
        }
    }

    private int getHeaderHeight() {
        // The header is at least 20 tall, or the title height plus 6 if that is larger.
        return Math.max(20, buttonFigures[0].getPreferredSize().height + 6);
    }
}
