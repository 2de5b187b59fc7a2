/*
 * Paints a figure from an SVG-based DiagramRenderer and draws live text into the document's
 * foreignObject placeholders. reload, which addNotify triggers, picks a source (the model's skin
 * URI first, then svgUrl), builds a ScriptedRenderer, sizes it to the bounds and swaps it in,
 * disposing the old one. paintFigure gets the rendered SvgDocument and passes this figure to it as
 * the painter. The paint method handles one foreignObject rect: "item" ids go to the renderers
 * array, "text" ids go to cached per-id text surfaces, and "icon" ids go to paintIcon. When the
 * renderer throws, the error is reported and clearDocument drops it, after which the figure
 * prefers 150 by 150 and paints an error label. layoutItems copies placeholder bounds back onto
 * model items.
 */
package com.ralnelin.ui;

import com.ralnelin.model.Item;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.TextLinksSupport;

import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.URI;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public abstract class SvgFigure extends StyledFigure implements ItemLayout, RenderCallback, FigurePainter {

    private DiagramRenderer svgRenderer;
    private TextSurface[] renderers;
    /**
     * Cache from rect id to the text surface built from that rect's label; it is created lazily
     * and emptied after each render and on dispose.
     */
    private Map textRenderers;
    private URL svgUrl;
    /**
     * True only while setBounds runs, so repaints it causes skip the renderer refresh.
     */
    private boolean updatingBounds;

    private static final String ITEM_ID = "item";
    private static final String ICON_ID = "icon";
    private static final String LINK_ID = "link";
    private static final String TEXT_ID = "text";

    public SvgFigure(ResourceEditPart owner) {
        super(owner);
    }

    /**
     * @param svgUrl SVG file URL
     */
    public void setSvgUrl(URL svgUrl) {
        this.svgUrl = svgUrl;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        reload();
    }

    protected void setRenderers(TextSurface[] items) {
        this.renderers = items;
    }

    protected void setRenderer(TextSurface figure) {
        setRenderers(new TextSurface[] { figure });
    }

    /**
     * A null source gives no renderer.
     */
    protected DiagramRenderer createDocument(ScriptSource source) {
        if (source == null) {
            return null;
        } else {
            DiagramRenderer result = new ScriptedRenderer(getOwner().getResourceManager(), getOwner().getModel());
            result.setModel(source);
            return result;
        }
    }

    /**
     * If createDocument throws, the error is logged and the figure ends up with no renderer, which
     * makes it show the error label. The new renderer is installed before the old one is disposed.
     */
    public void reload() {
        DiagramRenderer oldSvgRenderer = this.svgRenderer;
        DiagramRenderer newSvgRenderer = null;
        ScriptSource items = getItems();
        try {
            newSvgRenderer = createDocument(items);
        } catch (RuntimeException e) {
            UIPlugin.logError("Failed to load SVG from " + items + ": " + e.getMessage(), e);
        }
        if (newSvgRenderer != null) {
            newSvgRenderer.setCallback(this);
            Rectangle bounds = getBounds();
            newSvgRenderer.setSize(bounds.width, bounds.height);
        }
        this.svgRenderer = newSvgRenderer;
        if (oldSvgRenderer != null) {
            oldSvgRenderer.dispose();
        }
        updateLayout();
        repaint();
    }

    /**
     * A skin on the model takes precedence over svgUrl; with neither, the result is null.
     */
    private ScriptSource getItems() {
        Object model = getOwner().getModel();
        if (model instanceof SkinSupport) {
            URI skin = ((SkinSupport) model).getSkin();
            if (skin != null) {
                return ScriptSourceFactory.fromURI(skin);
            }
        }
        if (svgUrl != null) {
            return ScriptSourceFactory.fromURL(svgUrl);
        }
        return null;
    }

    /**
     * Uses the same precedence as getItems. The skin's last segment is percent-decoded, so
     * "my%20skin.svg" becomes "my skin.svg".
     */
    private String resolveSourceName() {
        Object model = getOwner().getModel();
        if (model instanceof SkinSupport) {
            URI skin = ((SkinSupport) model).getSkin();
            if (skin != null) {
                return URI.decode(skin.lastSegment());
            }
        }
        if (svgUrl != null) {
            return svgUrl.getFile();
        }
        return null;
    }

    /**
     * The field is cleared before dispose runs, so nothing reached during disposal sees the
     * disposed renderer.
     */
    private void clearDocument() {
        DiagramRenderer oldDocument = this.svgRenderer;
        this.svgRenderer = null;
        if (oldDocument != null) {
            oldDocument.dispose();
        }
        updateLayout();
        repaint();
    }

    @Override
    public void setText(String text) {
    }

    /**
     * Items are handed over before asking for the preferred size, because that size depends on the
     * text surfaces. If either step throws, the document is dropped and the 150 by 150 fallback
     * below applies.
     */
    @Override
    protected void updateLayout() {
        if (svgRenderer != null) {
            try {
                svgRenderer.setItems(getRenderers());
                setPreferredSize(svgRenderer.getPreferredSize());
            } catch (RuntimeException e) {
                svgRenderer.reportError(null, e);
                clearDocument();
            }
        }
        if (svgRenderer == null) {
            setPreferredSize(150, 150);
        }
    }

    protected final TextSurface[] getRenderers() {
        return renderers;
    }

    @Override
    public void dispose() {
        super.dispose();
        if (svgRenderer != null) {
            svgRenderer.dispose();
            svgRenderer = null;
        }
        clearTextRenderers();
    }

    @Override
    public void setBounds(Rectangle rect) {
        // draw2d's setBounds repaints, and the flag keeps those repaints from refreshing the
        // renderer, because setSize follows right after anyway.
        updatingBounds = true;
        super.setBounds(rect);
        if (svgRenderer != null) {
            svgRenderer.setSize(rect.width, rect.height);
        }
        updatingBounds = false;
    }

    @Override
    public void repaint(int x, int y, int w, int h) {
        super.repaint(x, y, w, h);
        if (!updatingBounds && svgRenderer != null) {
            svgRenderer.refresh();
        }
    }

    /**
     * With no document, the label names the source, e.g. "Error in\nstar.svg", or reads just
     * "Error".
     */
    @Override
    protected final void paintFigure(Graphics g) {
        Rectangle r = getBounds();

        SvgDocument result = null;
        if (svgRenderer != null) {
            try {
                result = svgRenderer.getResult();
            } catch (RuntimeException e) {
                svgRenderer.reportError(null, e);
                clearDocument();
            }
        }
        if (result != null) {
            result.paint(g, r.x, r.y, this);
        } else {
            String source = resolveSourceName();
            String errorMessage = source == null ? "Error" : "Error in\n" + source;
            drawLabel(g, r, errorMessage, "Error");
        }
    }

    /**
     * Paints one foreignObject. Fill-colored rects get white or black text depending on how dark
     * the fill is. No color or a zero line alpha paints nothing. A missing id or unknown prefix is
     * reported and drops the document, and link* ids are ignored.
     */
    public final void paint(Graphics g, StyleProvider styles, RectElement element) {
        Color borderColor;
        int borderAlpha;
        // A filled rect sets the text color by contrast: white on a dark fill, black on a light
        // one, always fully opaque. An unfilled rect uses its line color and alpha instead.
        if (element.isFillColorSet()) {
            Color fillColor = styles.getFillColor(element);
            int fillAlpha = styles.getFillAlpha(element);
            borderColor = isDarkWithAlpha(fillColor, fillAlpha) ? ColorConstants.white : ColorConstants.black;
            borderAlpha = 255;
        } else {
            borderColor = styles.getLineColor(element);
            borderAlpha = styles.getLineAlpha(element);
        }
        if (borderColor == null || borderAlpha == 0) {
            return;
        }

        g.setForegroundColor(borderColor);
        g.setAlpha(borderAlpha);

        String rectId = element.getId();
        if (rectId == null) {
            if (svgRenderer != null) {
                svgRenderer.reportError("foreignObject has no id", null);
            }
            clearDocument();
            return;
        }

        // Matching is by prefix, so any id beginning with "item" lands here.
        if (rectId.startsWith(ITEM_ID)) {
            if (renderers == null) {
                return;
            }

            // An unparsable index is reported by itemIndex and then skipped along with any index
            // outside the array.
            int itemIndex = itemIndex(element);
            if (itemIndex < 0 || itemIndex >= renderers.length) {
                return;
            }
            TextSurface item = renderers[itemIndex];
            if (item != null) {
                item.setColor(borderColor);
                int originalWidth = (int) element.getWidth();
                if (item.getLineCount() != originalWidth) {
                    item.setMaxWidth(originalWidth);
                }
            }

            paintItem(g, element, itemIndex);
        } else if (rectId.startsWith(ICON_ID)) {
            paintIcon(g, element);
        } else if (rectId.startsWith(TEXT_ID)) {
            TextSurface textRenderer = getTextRenderer(element);
            if (textRenderer != null) {
                textRenderer.setColor(borderColor);
                int originalWidth = (int) element.getWidth();
                if (textRenderer.getLineCount() != originalWidth) {
                    textRenderer.setMaxWidth(originalWidth);
                }
                paintText(g, element, textRenderer);
            }
        } else if (!rectId.startsWith(LINK_ID)) {
            if (svgRenderer != null) {
                svgRenderer.reportError("foreignObject's id does not match 'item\\d*' or 'icon' format: " + rectId, null);
            }
            clearDocument();
        }
    }

    /**
     * "item" maps to 0 and "item3" to 3; any other suffix is reported and gives -1.
     */
    private int itemIndex(RectElement rect) {
        String rectId = rect.getId();
        int idLength = ITEM_ID.length();
        if (rectId.length() == idLength) {
            return 0;
        }
        try {
            return Integer.parseInt(rectId.substring(idLength));
        } catch (Exception e) {
            if (svgRenderer != null) {
                svgRenderer.reportError("Item id does not match 'item\\d+' format: " + rectId, e);
            }
            return -1;
        }
    }

    /**
     * Paints at the rect's top-left corner; subclasses may override to position the text
     * differently.
     */
    protected void paintItem(Graphics g, RectElement rect, int itemIndex) {
        renderers[itemIndex].paintAt(g, (int) rect.getX(), (int) rect.getY());
    }

    /**
     * Centers the text vertically, e.g. rect y 10 and height 30 with text height 14 paints at y
     * 18.
     */
    private void paintText(Graphics g, RectElement rect, TextSurface textRenderer) {
        Dimension estimated = textRenderer.getPreferredSize();
        textRenderer.paintAt(g, (int) rect.getX(), (int) (rect.getY() + (rect.getHeight() - estimated.height) / 2.0f));
    }

    /**
     * Draws nothing here; subclasses can override it to paint icons.
     */
    protected void paintIcon(Graphics g, RectElement rect) {
    }

    /**
     * ItemLayout implementation
     */
    public final void layoutItems(List items, Rectangle bounds) {
        if (svgRenderer == null) {
            return;
        }
        // Sizing the renderer to the given bounds first makes the rect positions read below match
        // that layout.
        svgRenderer.setSize(bounds.width, bounds.height);
        SvgDocument document;
        try {
            document = svgRenderer.getResult();
        } catch (RuntimeException e) {
            svgRenderer.reportError(null, e);
            clearDocument();
            return;
        }
        if (getOwner().getModel() instanceof TextLinksSupport) {
            syncTextBounds(items, document);
        } else {
            syncItemBounds(items, document);
        }
    }

    /**
     * A "link<n>" rect is preferred over "item<n>"; an item with neither gets zeroed bounds.
     */
    private void syncItemBounds(List items, SvgDocument document) {
        for (int i = 0, n = items.size(); i < n; i++) {
            Item item = (Item) items.get(i);
            int overlayIndex = mapItemIndex(i);

            StyledElement element = document.findElement(LINK_ID + overlayIndex);
            if (!(element instanceof RectElement)) {
                element = document.findElement(ITEM_ID + overlayIndex);
            }
            if (element instanceof RectElement) {
                RectElement itemRect = (RectElement) element;
                item.setX((int) itemRect.getX());
                item.setY((int) itemRect.getY());
                item.setWidth((int) itemRect.getWidth());
                item.setHeight((int) itemRect.getHeight());
            } else {
                item.setX(0);
                item.setY(0);
                item.setWidth(0);
                item.setHeight(0);
            }
        }
    }

    /**
     * Requires renderers to have been set. Surface 0 falls back to a plain "item" rect, and a
     * single ItemBoundsApplier is created on first need and shared by every surface.
     */
    private void syncTextBounds(List items, SvgDocument document) {
        if (renderers == null) {
            throw new IllegalStateException();
        }

        ItemBoundsApplier itemListener = null;
        for (int i = 0; i < renderers.length; i++) {
            TextSurface item = renderers[i];
            if (item == null) {
                continue;
            }

            int overlayIndex = mapItemIndex(i);
            StyledElement rect = document.findElement(ITEM_ID + overlayIndex);
            if (rect == null && i == 0) {
                rect = document.findElement(ITEM_ID);
            }
            if (rect instanceof RectElement) {
                RectElement itemRect = (RectElement) rect;
                int originalWidth = (int) itemRect.getWidth();
                if (item.getLineCount() != originalWidth) {
                    item.setMaxWidth(originalWidth);
                }
                if (itemListener == null) {
                    itemListener = new ItemBoundsApplier(items);
                }
                item.addBoundsListener((int) itemRect.getX(), (int) itemRect.getY(), itemListener);
            }
        }
    }

    /**
     * Identity mapping from list index to placeholder number; subclasses may override it to remap.
     */
    protected int mapItemIndex(int index) {
        return index;
    }

    /**
     * Cached text surfaces are dropped after each render, so the next paint rebuilds them from the
     * current labels.
     */
    public void onRendered(Drawable drawable) {
        clearTextRenderers();
    }

    /**
     * A blank label yields null and is not cached, so that rect is tried again on each paint.
     */
    private TextSurface getTextRenderer(RectElement rect) {
        TextSurface textRenderer = null;
        if (textRenderers == null) {
            textRenderers = new HashMap();
        } else {
            textRenderer = (TextSurface) textRenderers.get(rect.getId());
        }
        if (textRenderer == null) {
            textRenderer = createTextRenderer(rect);
            if (textRenderer != null) {
                textRenderers.put(rect.getId(), textRenderer);
            }
        }
        return textRenderer;
    }

    private void clearTextRenderers() {
        if (textRenderers == null || textRenderers.isEmpty()) {
            return;
        }
        for (TextSurface item : (Collection<TextSurface>) textRenderers.values()) {
            item.clearContent();
        }
        textRenderers.clear();
    }

    /**
     * The label is parsed into styled text and shown with the figure's font, centered.
     */
    private EditableTextSurface createTextRenderer(RectElement rect) {
        String textContent = rect.getLabel();
        if (StringUtil.isBlankText(textContent)) {
            return null;
        }
        StyledText2 linkValue = TextFactory.parseText(textContent, getOwner());
        EditableTextSurface item = TextFactory.createImageFigure(UIPlugin.getDisplay2(), getOwner());
        item.setFont(getFont());
        item.setTarget(linkValue);
        item.setIndent(SWT.CENTER);
        return item;
    }

}
