/*
 * Renders an alert dialog by keeping one editable text surface for each text part: slot 0 holds
 * the header, slot 1 the body and slots 2 onward the buttons. createDocument uses the inherited
 * skinned document when the model has a skin. Otherwise it builds a DiagramLayout driven by
 * AlertSvgRenderer, whose foreignObject ids item0, item1 and item2 onward follow the same
 * numbering. setButtons must run before setFont or setActive, because both walk the surface array
 * without a null check. paintItem and paintIcon draw each surface, and the optional icon, inside
 * the rectangle the layout hands them.
 */
package com.ralnelin.ui;

import com.ralnelin.model.SkinSupport;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public class AlertFigure extends SvgFigure {

    /**
     * Labels from the last setButtons call, returned as they are by getItems.
     */
    private String[] labels;
    /**
     * Stays null until setButtons; setFont, setActive and paintItem dereference it directly.
     */
    private EditableTextSurface[] buttons;
    private Drawable icon;

    public AlertFigure(ResourceEditPart parent) {
        super(parent);
        setSvgUrl(UIPlugin.getInstance().getResourceCache().getUrl("alert"));
    }

    @Override
    protected DiagramRenderer createDocument(ScriptSource script) {
        // With no script there is nothing to lay out, so no document is built.
        if (script == null) {
            return null;
        }
        SkinSupport model = (SkinSupport) getOwner().getModel();
        // A skinned alert is drawn by the inherited document; only an unskinned one gets the alert
        // frame, separator and button layout from AlertSvgRenderer.
        if (model.getSkin() != null) {
            return super.createDocument(script);
        }
        DiagramLayout document = new DiagramLayout(getOwner().getResourceManager(), getOwner().getModel(), new AlertSvgRenderer());
        document.setModel(script);
        return document;
    }

    public void setButtons(StyledText2 header, StyledText2 body, StyledText2[] buttons, String[] labels) {
        this.labels = labels;
        // Clears the previous surfaces before replacing the array, so old content is not left
        // behind on a rebuild.
        resolveSourceName();
        Display display = UIPlugin.getDisplay2();
        // The array has room for the two fixed slots plus one per label, while the loop below
        // fills as many button slots as the buttons argument has entries.
        this.buttons = new EditableTextSurface[labels.length + 2];
        EditableTextSurface title = TextFactory.createTextFigure(display, getOwner());
        title.setFont(getFont());
        title.setTarget(header);
        title.setIndent(0x1000000);
        this.buttons[0] = title;
        EditableTextSurface message = TextFactory.createImageFigure(display, getOwner());
        message.setFont(getFont());
        message.setTarget(body);
        message.setIndent(0x4000);
        this.buttons[1] = message;
        int j = 2;
        for (int i = 0; i < buttons.length; i++, j++) {
            EditableTextSurface button = TextFactory.createImageFigure(display, getOwner());
            button.setFont(getFont());
            button.setTarget(buttons[i]);
            button.setIndent(0x1000000);
            this.buttons[j] = button;
        }
        // The renderers get the full array, with header and body included, so the SVG side can
        // measure every slot by the same index.
        setRenderers(this.buttons);
        updateLayout();
        repaint();
    }

    @Override
    public void setFont(Font font) {
        for (EditableTextSurface button : this.buttons) {
            button.setFont(font);
        }
        super.setFont(font);
    }

    @Override
    public void setActive(boolean active) {
        for (EditableTextSurface button : this.buttons) {
            button.setWrap(active);
        }
        super.setActive(active);
    }

    public String[] getItems() {
        return this.labels;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        updateLayout();
        repaint();
    }

    @Override
    protected int mapItemIndex(int index) {
        // Adds the two fixed slots to the index, so item 0 maps to slot 2, the first button.
        return index + 2;
    }

    @Override
    protected void paintItem(Graphics graphics, RectElement item, int index) {
        EditableTextSurface button = this.buttons[index];
        // Only the body is measured at the item's width so that it wraps; the header and buttons
        // keep their natural size.
        Dimension size = index == 1 ? button.getPreferredSizeForWidth((int) item.getWidth()) : button.getPreferredSize();
        // The header is centred both ways: in an item at x 0 and 200 wide, a header 80 wide is
        // painted at x 60. The other slots start at the item's left edge and are centred only
        // vertically.
        if (index == 0) {
            button.paintAt(graphics, (int) (item.getX() + (item.getWidth() - size.width) / 2.0F), (int) (item.getY() + (item.getHeight() - size.height) / 2.0F));
        } else {
            button.paintAt(graphics, (int) item.getX(), (int) (item.getY() + (item.getHeight() - size.height) / 2.0F));
        }
    }

    @Override
    protected void paintIcon(Graphics graphics, RectElement iconElement) {
        // The icon is optional and is centred in its element in the same way as the header.
        if (icon != null) {
            icon.paint(graphics, (int) (iconElement.getX() + (iconElement.getWidth() - icon.getWidth()) / 2.0F), (int) (iconElement.getY() + (iconElement.getHeight() - icon.getHeight()) / 2.0F));
        }
    }

    @Override
    public void dispose() {
        resolveSourceName();
        super.dispose();
    }

    /**
     * Null-guarded so that it works before the first setButtons call as well as at dispose time.
     */
    private void resolveSourceName() {
        if (this.buttons != null) {
            for (EditableTextSurface button : this.buttons) {
                button.clearContent();
            }
        }
    }

}
