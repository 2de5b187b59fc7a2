/*
 * Base edit part for a single widget. It copies the widget model's text, font, colours, border,
 * line style, state, value and scrollbar onto the figure, keeps the model's measured size and the
 * parent's layout constraint in step, and draws link and note figures on their own layers.
 * refreshVisuals runs every refresh step with the refreshing flag set, so the size updates those
 * steps request are skipped, and then resizes once at the end. Later model changes arrive through
 * notifyChanged, which runs only the matching step. Fonts and colours come from a lazily created
 * resource manager, and a descriptor is destroyed once it has been replaced.
 */
package com.ralnelin.ui;

import com.ralnelin.model.BorderStyle;
import com.ralnelin.model.BorderStyleSupport;
import com.ralnelin.model.BorderSupport;
import com.ralnelin.model.ColorAlphaSupport;
import com.ralnelin.model.ColorBackgroundSupport;
import com.ralnelin.model.ColorBorderSupport;
import com.ralnelin.model.ColorDesc;
import com.ralnelin.model.ColorForegroundSupport;
import com.ralnelin.model.FontSupport;
import com.ralnelin.model.Item;
import com.ralnelin.model.ItemSupport;
import com.ralnelin.model.LineStyleSupport;
import com.ralnelin.model.LinkSupport;
import com.ralnelin.model.ModelFactory;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.NoteSupport;
import com.ralnelin.model.ResizeMode;
import com.ralnelin.model.SkinSupport;
import com.ralnelin.model.StateSupport;
import com.ralnelin.model.ValueSupport;
import com.ralnelin.model.VerticalScrollbarSupport;
import com.ralnelin.model.Widget;
import com.ralnelin.model.WidgetGroup;
import com.ralnelin.ui.editors.screen.FontLabels;
import com.ralnelin.ui.editors.screen.ScreenEditorContext;
import com.ralnelin.ui.editors.screen.TextCellEditorLocator;
import com.ralnelin.ui.editors.screen.TextDirectEditManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.resource.ColorDescriptor;
import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;

/**
 * Abstract EditPart for Widget family.<br>
 * <br>
 * Use {@link #getText2()} method to get text from {@link Widget#getText()}.
 */
public abstract class WidgetEditPart extends ScreenEditPart implements ResourceEditPart {
    /**
     * Created on first use by getResourceManager; deactivate disposes it and sets it back to null.
     */
    private ResourceManager resourceManager;
    /**
     * Descriptor of the font currently on the figure, kept so that replaceFont can destroy it once
     * a new font is in place.
     */
    private FontDescriptor fontDescriptor;
    /**
     * Each colour descriptor records the colour currently created for the figure, or null if none
     * was created, so the next refresh can destroy it.
     */
    private ColorDescriptor foregroundDescriptor;
    private ColorDescriptor backgroundDescriptor;
    private ColorDescriptor borderColorDescriptor;
    /**
     * True only while refreshVisuals runs its steps; it makes updateFigureSize return at once, so
     * the size is computed a single time at the end.
     */
    private boolean refreshing;

    /**
     * Created when the first link figure is made; it holds the figures added to the link layer so
     * they can be removed or shown and hidden together with this figure.
     */
    private List linkFigures;
    /**
     * The single note figure on the note layer, or null when no note is drawn.
     */
    private IFigure noteFigure;

    @Override
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.COMPONENT_ROLE,
                new WidgetComponentEditPolicy());

        installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
                new TextDirectEditPolicy());

        // The link policy is installed only for widgets that can hold a link themselves or through
        // their items.
        if (getModelObject() instanceof LinkSupport
                || getModelObject() instanceof ItemSupport) {
            installEditPolicy(LinkEditPolicy.ROLE, new LinkEditPolicy());
        }
    }

    @Override
    protected abstract IFigure createFigure();

    @Override
    public IFigure getFigure() {
        // override to increase visibility
        return super.getFigure();
    }

    @Override
    public boolean understandsRequest(Request req) {
        // An open request is understood only when isTextEditable2 allows it; subclasses can
        // override that method to accept open requests their descriptor would refuse.
        if (RequestConstants.REQ_OPEN.equals(req.getType())) {
            return isTextEditable2();
        }
        return super.understandsRequest(req);
    }

    protected boolean isTextEditable2() {
        return ((Widget) getModelObject()).getDescriptor()
                .isTextEditable();
    }

    @Override
    public void performRequest(Request req) {
        // Only the open request is handled; every other request is ignored here and is not passed
        // to the superclass.
        if (req.getType() == RequestConstants.REQ_OPEN) {
            openTextEditor();
        }
    }

    protected void openTextEditor() {
        Widget widget = (Widget) getModelObject();
        // Checks the descriptor itself rather than isTextEditable2, so the container subclass
        // overrides this whole method to give opening a different effect.
        if (widget.getDescriptor().isTextEditable()) {
            TextDirectEditManager mgr = new TextDirectEditManager(
                    this, new TextCellEditorLocator(widget, getFigure()));
            mgr.show();
        }
    }

    @Override
	protected final void refreshVisuals() {
        // The try/finally clears the flag even when a step throws, for example the
        // RuntimeException from refreshFont; otherwise every later size update would be skipped.
        refreshing = true;
        try {
            setFigureText(((Widget) getModelObject()).getText());
            refreshFont();
            refreshForeground();
            refreshBackground();
            refreshBorderColor();
            refreshAlpha();
            refreshBorder();
            refreshLineStyle();
            refreshState();
            refreshValue();
            refreshScrollbar();
            refreshAdditional();
        }
        finally {
            refreshing = false;
        }

        // Preferred size depends on the text, font and scrollbar just applied, so the size is
        // worked out after all of them are set.
        updateFigureSize();
        updateVisibility();
    }

    /**
     * Annotation widgets are hidden while the editor context reports snapping; all other widgets
     * stay visible. Work is done only when visibility actually changes. Before hiding, the part is
     * deselected so that no selection is left on an invisible figure, and its link and note
     * figures follow the new state.
     */
    private void updateVisibility() {
        IFigure figure = getFigure();
        boolean oldVisible = figure.isVisible();
        boolean newVisible;
        if (((Widget) getModelObject()).isAnnotation()) {
            ScreenEditorContext context = ScreenEditorContext.get(getViewer());
            if (context.isSnapping()) {
                newVisible = false;
            }
            else {
                newVisible = true;
            }
        }
        else {
            newVisible = true;
        }

        if (oldVisible != newVisible) {
            if (!newVisible) {
                // GEF's SELECTED_NONE is 0, so any other value means this part is selected in some
                // way.
                if (getSelected() != 0) {
                    getViewer().deselect(this);
                }
            }
            figure.setVisible(newVisible);

            if (linkFigures != null && !linkFigures.isEmpty()) {
                for (Iterator<IFigure> it = linkFigures.iterator(); it.hasNext(); ) {
                    IFigure linkFigure = (IFigure) it.next();
                    linkFigure.setVisible(newVisible);
                }
            }
            if (noteFigure != null) {
                noteFigure.setVisible(newVisible);
            }
        }
    }

    protected void refreshAlpha() {
        // Alpha is applied only when the model supports it and the figure is a StyledFigure;
        // otherwise nothing happens.
        if (getModelObject() instanceof ColorAlphaSupport
                && getFigure() instanceof StyledFigure) {
            ((StyledFigure) getFigure()).setAlpha(((ColorAlphaSupport) getModelObject()).getAlpha());
        }
    }

    protected void refreshLineStyle() {
        if (getModelObject() instanceof LineStyleSupport
                && getFigure() instanceof StyledFigure) {
            ((StyledFigure) getFigure()).setLineStyle(((LineStyleSupport) getModelObject()).getLineStyle());
        }
    }

    /**
     * A null background in the model sets a null colour on the figure and records no descriptor.
     * The new colour is created and set before the old descriptor is destroyed. The figure
     * therefore never holds a released colour, and when the RGB is unchanged the resource
     * manager's reference count keeps the shared colour alive.
     */
    protected void refreshBackground() {
        if (getModelObject() instanceof ColorBackgroundSupport) {
            ColorDesc colorDesc = ((ColorBackgroundSupport) getModelObject()).getBackground();
            ColorDescriptor descriptor = null;
            Color color = null;
            if (colorDesc != null) {
                descriptor = ColorDescriptor.createFrom(new RGB(colorDesc.getRed(), colorDesc.getGreen(), colorDesc
                    .getBlue()));
                color = getResourceManager().createColor(descriptor);
            }
            getFigure().setBackgroundColor(color);
            disposeBackgroundColor();
            backgroundDescriptor = descriptor;
        }
    }

    /**
     * Same create, set, then destroy order as refreshBackground, applied to the foreground colour.
     */
    protected void refreshForeground() {
        if (getModelObject() instanceof ColorForegroundSupport) {
            ColorDesc colorDesc = ((ColorForegroundSupport) getModelObject()).getForeground();
            ColorDescriptor descriptor = null;
            Color color = null;
            if (colorDesc != null) {
                descriptor = ColorDescriptor.createFrom(new RGB(colorDesc.getRed(), colorDesc.getGreen(), colorDesc
                    .getBlue()));
                color = getResourceManager().createColor(descriptor);
            }
            getFigure().setForegroundColor(color);
            disposeForegroundColor();
            foregroundDescriptor = descriptor;
        }
    }

    /**
     * Same order as refreshBackground; the border colour reaches the figure through
     * StyledFigure.setTextColor.
     */
    protected void refreshBorderColor() {
        if (getModelObject() instanceof ColorBorderSupport) {
            ColorDesc colorDesc = ((ColorBorderSupport) getModelObject()).getBorderColor();
            ColorDescriptor descriptor = null;
            Color color = null;
            if (colorDesc != null) {
                descriptor = ColorDescriptor.createFrom(new RGB(colorDesc.getRed(), colorDesc.getGreen(), colorDesc
                    .getBlue()));
                color = getResourceManager().createColor(descriptor);
            }
            ((StyledFigure) getFigure()).setTextColor(color);
            disposeBorderColor();
            borderColorDescriptor = descriptor;
        }
    }

    /**
     * FontLabels supplies the descriptor from this part's state. A DeviceResourceException is
     * rethrown unchecked, which stops refreshVisuals; its finally block still clears the
     * refreshing flag.
     */
    protected void refreshFont() {
        FontDescriptor descriptor = FontLabels.getFontDescriptor(this);
        Font font;
        try {
            font = getResourceManager().createFont(descriptor);
        }
        catch (DeviceResourceException e) {
            throw new RuntimeException(e);
        }

        getFigure().setFont(font);

        // The underline flag from FontLabels is passed to the figure through setActive.
        if (getFigure() instanceof StyledFigure) {
            ((StyledFigure) getFigure()).setActive(FontLabels.isUnderline((FontSupport) WidgetUtils.adapt(getWidget(), FontSupport.class), this));
        }

        // This call does nothing while refreshVisuals runs; on its own a font change needs it
        // because the preferred size depends on the font.
        updateFigureSize();
        // The old font is destroyed only after the figure has switched to the new one.
        replaceFont(descriptor);
    }

    private void refreshBorder() {
        // When the model implements both interfaces, the boolean BorderSupport flag wins: true
        // gives SOLID and false gives NONE.
        if (getModelObject() instanceof BorderSupport) {
            if (getFigure() instanceof StyledFigure) {
                BorderStyle borderStyle = ((BorderSupport) getModelObject()).isBorder() ? BorderStyle.SOLID : BorderStyle.NONE;
                ((StyledFigure) getFigure()).setBorderStyle(borderStyle);
            }
        }
        else if (getModelObject() instanceof BorderStyleSupport) {
            if (getFigure() instanceof StyledFigure) {
                ((StyledFigure) getFigure()).setBorderStyle(((BorderStyleSupport) getModelObject()).getBorder());
            }
        }
    }

    protected void refreshState() {
        if (getModelObject() instanceof StateSupport) {
            if (getFigure() instanceof StyledFigure) {
                ((StyledFigure) getFigure()).setState(((StateSupport) getModelObject()).getState());
            }
        }
    }

    /**
     * The model's value is passed to the figure as its margin.
     */
    protected void refreshValue() {
        if (getModelObject() instanceof ValueSupport) {
            if (getFigure() instanceof StyledFigure) {
                ((StyledFigure) getFigure()).setMargin(((ValueSupport) getModelObject()).getValue());
            }
        }
    }

    protected void refreshScrollbar() {
        if (getModelObject() instanceof VerticalScrollbarSupport
                && getFigure() instanceof ToggleableFigure) {
            ((ToggleableFigure) getFigure()).setEnabledState(((VerticalScrollbarSupport) getModelObject()).isVerticalScrollbar());
        }
    }

    /**
     * Called only when notifyChanged sees a skin change, not from refreshVisuals; the figure
     * reloads itself and the caller then resizes.
     */
    protected void refreshSkin() {
        if (getModelObject() instanceof SkinSupport
                && getFigure() instanceof SvgFigure) {
            ((SvgFigure) getFigure()).reload();
        }
    }

    @Override
    public void activate() {
        // Guard against a second activation, which would add this part twice as an adapter to
        // every item.
        if (isActive()) {
            return;
        }
        // Each item gets this part as an adapter, so item changes reach notifyChanged and the
        // links drawn from item bounds can be rebuilt.
        if (getModelObject() instanceof ItemSupport) {
            List items = ((ItemSupport) getModelObject()).getItems();
            for (Iterator itItem = items.iterator(); itItem.hasNext(); ) {
                Item item = (Item) itItem.next();
                item.eAdapters()
                        .add(this);
            }
        }
        super.activate();
    }

    @Override
    public void deactivate() {
        // Undoes activate: removes the item adapters, takes link and note figures off their
        // layers, disposes the styled figure, and disposes the resource manager. A later
        // getResourceManager call creates a fresh one.
        super.deactivate();

        if (getModelObject() instanceof ItemSupport) {
            List items = ((ItemSupport) getModelObject()).getItems();
            for (Iterator itItem = items.iterator(); itItem.hasNext(); ) {
                Item item = (Item) itItem.next();
                item.eAdapters()
                        .remove(this);
            }
        }

        removeLinkFigures();
        removeNoteFigure();

        if (getFigure() instanceof StyledFigure) {
            ((StyledFigure) getFigure()).dispose();
        }

        if (resourceManager != null) {
            resourceManager.dispose();
            resourceManager = null;
        }
    }

    private void disposeBackgroundColor() {
        if (backgroundDescriptor != null) {
            getResourceManager().destroyColor(backgroundDescriptor);
            backgroundDescriptor = null;
        }
    }

    private void disposeForegroundColor() {
        if (foregroundDescriptor != null) {
            getResourceManager().destroyColor(foregroundDescriptor);
            foregroundDescriptor = null;
        }
    }

    private void disposeBorderColor() {
        if (borderColorDescriptor != null) {
            getResourceManager().destroyColor(borderColorDescriptor);
            borderColorDescriptor = null;
        }
    }

    /**
     * Destroys the previously stored descriptor before storing the new one. Because the new font
     * was created first, an unchanged descriptor keeps its resource alive.
     */
    private void replaceFont(FontDescriptor fontDescriptor) {
        disposeFont(this.fontDescriptor);
        this.fontDescriptor = fontDescriptor;
    }

    private void disposeFont(FontDescriptor fontDescriptor) {
        if (fontDescriptor != null) {
            getResourceManager().destroyFont(fontDescriptor);
        }
    }

    /**
     * Prefers a local manager built on the editor context's manager, so everything this part
     * creates is released when it is disposed; without a context manager it falls back to the
     * plugin's manager.
     */
    public ResourceManager getResourceManager() {
        if (resourceManager == null) {
            ScreenEditorContext context = ScreenEditorContext.get(getViewer());
            ResourceManager contextOne = context.getResourceManager();
            if (contextOne != null) {
                resourceManager = ResourceManagers.createLocal(contextOne);
            }
            else {
                resourceManager = UIPlugin.getInstance()
                        .getWrappedResourceManager();
            }
        }
        return resourceManager;
    }

    /**
     * Override this to update additional things when refreshVisuals() is invoked.
     */
    protected void refreshAdditional() {
        // do nothing
    }

    /**
     * Update the measured size and layout constraint from the resize mode and the preferred size.
     * Does nothing while the visuals are being refreshed.
     */
    public final void updateFigureSize() {
        // Skipped during refreshVisuals, which calls this once after all its steps.
        if (refreshing) {
            return;
        }

        Widget widget = (Widget) getModelObject();
        Rectangle newBounds = WidgetUtils.getBounds(widget);
        // WidgetUtils resolves the resize mode; a value of -1 in the bounds means that dimension
        // is unset.
        ResizeMode resizeMode = WidgetUtils.getResizeMode2(widget);
        Dimension preferredSize = getPreferredSize2();

        if (widget instanceof WidgetGroup) {
            // Groups always take their preferred size, so any resize mode on a group is ignored.
            resizeMode = ResizeMode.NONE_LITERAL;
        }

        // Free axes keep the model's size unless it is -1; fixed axes take the preferred size.
        // Example: HORIZONTAL with bounds 120x30 and preferred 80x24 gives 120x24, and with width
        // -1 gives 80x24.
        switch (resizeMode.getValue()) {
            case ResizeMode.NONE :
                // use preferred size
                newBounds.width = preferredSize.width;
                newBounds.height = preferredSize.height;
                break;
            case ResizeMode.HORIZONTAL :
                newBounds.height = preferredSize.height;
                if (newBounds.width == -1) {
                    newBounds.width = preferredSize.width;
                }
                break;
            case ResizeMode.VERTICAL :
                newBounds.width = preferredSize.width;
                if (newBounds.height == -1) {
                    newBounds.height = preferredSize.height;
                }
                break;
            case ResizeMode.BOTH :
                if (newBounds.width == -1) {
                    newBounds.width = preferredSize.width;
                }
                if (newBounds.height == -1) {
                    newBounds.height = preferredSize.height;
                }
                break;
            // Any other mode value keeps the model's bounds as they are.
            default :
                break;
        }

        // notifyChanged ignores measured width and height, so this write does not lead back into
        // updateFigureSize.
        setMeasuredSize(widget, newBounds.width, newBounds.height);

        if (widget instanceof ItemSupport
                && getFigure() instanceof ItemLayout) {
            EList items = ((ItemSupport) widget).getItems();
            if (!items.isEmpty()) {
                ItemLayout itemLayout = (ItemLayout) getFigure();
                // Items are laid out only when there is at least one; an empty list leaves the
                // figure's item layout untouched.
                itemLayout.layoutItems(items, newBounds);
            }
        }

        // Link and note figures are drawn only when the measured size is non-zero, so they are
        // rebuilt after that size is written.
        refreshLinks();
        refreshNote();

        GraphicalEditPart parent = (GraphicalEditPart) getParent();
        // For a container parent this triggers its own updateFigureSize, so a size change
        // propagates up through the enclosing groups.
        parent.setLayoutConstraint(this, getFigure(), newBounds);
    }

    /**
     * Link figures are rebuilt from scratch on each call. Nothing is done without a link factory
     * from the editor context. A link on the widget itself takes precedence: item links are drawn
     * only when the widget has none. Zero-sized widgets and items get no link figure.
     */
    private void refreshLinks() {
        Widget widget = (Widget) getModelObject();
        if (!(widget instanceof ItemSupport)
                && !(widget instanceof LinkSupport)) {
            return;
        }

        ScreenEditorContext context = ScreenEditorContext.get(getViewer());
        LinkFigureFactory factory = context.getSelectionTool();
        if (factory == null) {
            return;
        }

        // The layer name must match the one the viewer registered for link figures.
        IFigure linkLayer = getLayer("Link Layer");

        clearLinkFigures(linkLayer);

        IFigure figure = getFigure();

        boolean hasWidgetLink = false;
        if (widget instanceof LinkSupport) {
            LinkSupport linkSupport = (LinkSupport) widget;
            hasWidgetLink = linkSupport.getLink() != null;
            if (hasWidgetLink
                    && widget.getMeasuredWidth() != 0
                    && widget.getMeasuredHeight() != 0) {
                addLinkFigure(linkLayer, figure, linkSupport, factory);
            }
        }
        if (widget instanceof ItemSupport) {
            if (!hasWidgetLink) {
                EList items = ((ItemSupport) widget).getItems();
                for (int ii = 0, max = items.size(); ii < max; ii++) {
                    Item item = (Item) items.get(ii);
                    if (item.getLink() != null) {
                        if (item.getWidth() != 0 && item.getHeight() != 0) {
                            addLinkFigure(linkLayer, figure, item, factory);
                        }
                    }
                }
            }
        }
    }

    private void addLinkFigure(IFigure linkLayer, IFigure figure, LinkSupport linkSupport, LinkFigureFactory factory) {
        IFigure line = factory.createLinkFigure(figure, linkSupport);
        if (line != null) {
            if (linkFigures == null) {
                // Initial capacity of 10 when the first link comes from an item and 1 for a widget
                // link.
                linkFigures = new ArrayList(linkSupport instanceof Item ? 10 : 1);
            }
            // A new link starts with the widget figure's current visibility, so links of hidden
            // annotations stay hidden.
            line.setVisible(figure.isVisible());
            linkFigures.add(line);
            linkLayer.add(line);
        }
    }

    private void removeLinkFigures() {
        IFigure linkLayer = getLayer("Link Layer");
        if (linkLayer != null) {
            clearLinkFigures(linkLayer);
        }
    }

    /**
     * The list object is kept and only emptied, so addLinkFigure reuses it.
     */
    private void clearLinkFigures(IFigure linkLayer) {
        if (linkFigures != null
                && !linkFigures.isEmpty()) {
            for (Iterator<IFigure> it = linkFigures.iterator(); it.hasNext(); ) {
                IFigure linkFigure = (IFigure) it.next();
                linkLayer.remove(linkFigure);
            }
            linkFigures.clear();
        }
    }

    /**
     * At most one note figure exists. It is rebuilt on each call and drawn only for a non-blank
     * note on a widget with non-zero measured size, and only when the editor context supplies a
     * handle tool.
     */
    private void refreshNote() {
        Widget widget = (Widget) getModelObject();
        if (!(widget instanceof NoteSupport)) {
            return;
        }

        ScreenEditorContext context = ScreenEditorContext.get(getViewer());
        HandleTool handleTool = context.getHandleTool();
        if (handleTool == null) {
            return;
        }

        IFigure noteLayer = getLayer("Note Layer");

        clearNoteFigure(noteLayer);

        IFigure figure = getFigure();

        if (!StringUtil.isBlankText(widget.getNote())
                && widget.getMeasuredWidth() != 0
                && widget.getMeasuredHeight() != 0) {
            addNoteFigure(noteLayer, figure, widget, handleTool);
        }
    }

    private void addNoteFigure(IFigure noteLayer, IFigure figure, Widget widget, HandleTool handleTool) {
        IFigure line = handleTool.createNoteFigure(figure, widget);
        if (line != null) {
            line.setVisible(figure.isVisible());
            noteFigure = line;
            noteLayer.add(line);
        }
    }

    private void removeNoteFigure() {
        IFigure noteLayer = getLayer("Note Layer");
        if (noteLayer != null) {
            clearNoteFigure(noteLayer);
        }
    }

    private void clearNoteFigure(IFigure noteLayer) {
        if (noteFigure != null) {
            noteLayer.remove(noteFigure);
            noteFigure = null;
        }
    }

    /**
     * Writes the size back into the model; subclasses can override this to store it differently.
     */
    protected void setMeasuredSize(Widget widget, int width, int height) {
        widget.setMeasuredWidth(width);
        widget.setMeasuredHeight(height);
    }

    /**
     * The figure's preferred size is what the resize modes fall back to in updateFigureSize.
     */
    public Dimension getPreferredSize2() {
        return getFigure().getPreferredSize();
    }

    public boolean isResizable() {
        return true;
    }

    @Override
    public void notifyChanged(Notification notification) {
        // Position and size changes both resize, because the model bounds become the parent's
        // layout constraint. Touch notifications, which report no real change, are skipped.
        if (notification.getFeature() == ModelPackage.Literals.WIDGET__X
                || notification.getFeature() == ModelPackage.Literals.WIDGET__Y) {
            // update figure location on container
            if (!notification.isTouch()) {
                updateFigureSize();
            }
        }
        else if (notification.getFeature() == ModelPackage.Literals.WIDGET__WIDTH
                || notification.getFeature() == ModelPackage.Literals.WIDGET__HEIGHT) {
            if (!notification.isTouch()) {
                updateFigureSize();
            }
        }
        else if (notification.getFeature() == ModelPackage.Literals.WIDGET__MEASURED_WIDTH
                || notification.getFeature() == ModelPackage.Literals.WIDGET__MEASURED_HEIGHT
                || notification.getFeature() == ModelPackage.Literals.WIDGET__LAYOUT_PARAMS) {
            // measured size and layout changes are ignored
        }
        else if (notification.getFeature() == ModelPackage.Literals.WIDGET__TEXT) {
            // Goes through updateText so the new text also updates the size.
            updateText(((Widget) getModelObject()).getText());
        }
        else if (notification.getFeature() == ModelPackage.Literals.WIDGET__LOCKED) {
            refreshLocked();
        }
        else if (notification.getFeature() == ModelPackage.Literals.FONT_SUPPORT__FONT) {
            refreshFont();
        }
        else if (notification.getFeature() == ModelPackage.Literals.COLOR_ALPHA_SUPPORT__ALPHA) {
            refreshAlpha();
        }
        else if (notification.getFeature() == ModelPackage.Literals.COLOR_BACKGROUND_SUPPORT__BACKGROUND) {
            refreshBackground();
        }
        else if (notification.getFeature() == ModelPackage.Literals.COLOR_FOREGROUND_SUPPORT__FOREGROUND) {
            refreshForeground();
        }
        else if (notification.getFeature() == ModelPackage.Literals.COLOR_BORDER_SUPPORT__BORDER_COLOR) {
            refreshBorderColor();
        }
        else if (notification.getFeature() == ModelPackage.Literals.BORDER_SUPPORT__BORDER) {
            refreshBorder();
        }
        else if (notification.getFeature() == ModelPackage.Literals.BORDER_STYLE_SUPPORT__BORDER) {
            refreshBorder();
        }
        else if (notification.getFeature() == ModelPackage.Literals.LINE_STYLE_SUPPORT__LINE_STYLE) {
            refreshLineStyle();
        }
        else if (notification.getFeature() == ModelPackage.Literals.STATE_SUPPORT__STATE) {
            refreshState();
        }
        else if (notification.getFeature() == ModelPackage.Literals.VALUE_SUPPORT__VALUE) {
            refreshValue();
        }
        else if (notification.getFeature() == ModelPackage.Literals.VERTICAL_SCROLLBAR_SUPPORT__VERTICAL_SCROLLBAR) {
            refreshScrollbar();
            updateFigureSize();
        }
        else if (notification.getFeature() == ModelPackage.Literals.LINK_SUPPORT__LINK) {
            refreshLinks();
        }
        else if (notification.getFeature() == ModelPackage.Literals.NOTE_SUPPORT__NOTE) {
            refreshNote();
        }
        else if (notification.getFeature() == ModelPackage.Literals.ITEM_SUPPORT__ITEMS) {
            // Keeps this part attached as an adapter to each item that is added to or removed from
            // the list singly, matching what activate and deactivate do for the whole list.
            switch (notification.getEventType()) {
                case Notification.ADD :
                    ((Item) notification.getNewValue()).eAdapters()
                            .add(this);
                    break;
                case Notification.REMOVE :
                    ((Item) notification.getOldValue()).eAdapters()
                            .remove(this);
                    break;
                default :
                    break;
            }
        }
        else if (notification.getFeature() == ModelPackage.Literals.SKIN_SUPPORT__SKIN) {
            refreshSkin();
            updateFigureSize();
        }
        else if (notification.getFeature() == ModelPackage.Literals.WIDGET__ANNOTATION) {
            // Changing the annotation flag can hide or show the widget while snapping is active.
            updateVisibility();
        }
    }

    protected void refreshLocked() {
        // Acts only under a container edit part, whose layout-role policy is expected to be a
        // WidgetLayoutEditPolicy that refreshes this child.
        if (getParent() instanceof AbstractContainerEditPart) {
            AbstractContainerEditPart parent = (AbstractContainerEditPart) getParent();
            WidgetLayoutEditPolicy pol = (WidgetLayoutEditPolicy) parent.getEditPolicy(EditPolicy.LAYOUT_ROLE);
            pol.refreshChild(this);
        }
    }

    /**
     * Unlike refreshVisuals, this always resizes right after the text is set.
     */
    public final void updateText(String value) {
        setFigureText(value);
        updateFigureSize();
    }

    /**
     * change text in figure, this method ignore whether {@link #refreshing} or not
     */
    protected void setFigureText(String text) {
        if (getFigure() instanceof StyledFigure) {
            ((StyledFigure) getFigure()).setText(text);
        }
    }

    @Override
    public boolean isSelectable() {
        // A figure hidden by updateVisibility cannot be selected; the editor context must also
        // report interactive use.
        return getParent() instanceof AbstractContainerEditPart
                && isInteractive()
                && getFigure().isVisible();
    }

    public Widget getWidget() {
        return (Widget) getModelObject();
    }

    public String getText2() {
        return ((Widget) getModelObject()).getText();
    }

    @Override
    public DragTracker getDragTracker(Request req) {
        Widget widget = (Widget) getModelObject();
        // A locked widget selected alone gets a delegating tracker; with two or more parts
        // selected, even a locked widget uses the normal widget drag tracker.
        if (widget.isLocked() && getViewer().getSelectedEditParts().size() <= 1) {
            return new DelegatingDragTracker(this);
        }
        else {
            return new WidgetDragTracker(this);
        }
    }

    protected boolean isInteractive() {
        ScreenEditorContext context = ScreenEditorContext.get(getViewer());
        // Interactivity follows the editor context's touched flag.
        return context.isTouched();
    }

    protected void updateItems(String[] names) {
        // Only widgets with items can accept item names; any other model throws.
        if (!(getModelObject() instanceof ItemSupport)) {
            throw new UnsupportedOperationException();
        }

        EList items = ((ItemSupport) getModelObject()).getItems();
        // Leaves the model unchanged when the names already match, so no notifications are fired.
        if (itemsEqual(names, items)) {
            return;
        }

        String[] source = new String[items.size()];
        for (int ii = 0, max = source.length; ii < max; ii++) {
            Item item = (Item) items.get(ii);
            source[ii] = item.getText();
        }

        // LcsDiff turns the current item texts into the requested names as delete, insert and
        // change operations, each indexed into the original list.
        EditOperation[] operations = LcsDiff.diff(source, names);
        // delta counts inserts minus deletes applied so far, turning an index into the original
        // list into an index into the list as edited. After one delete delta is -1, so an
        // operation on original index 3 touches list index 2.
        int delta = 0;
        for (int ii = 0, len = operations.length; ii < len; ii++) {
            EditOperation op = operations[ii];
            if (op.type == EditType.DELETE) {
                items.remove(delta + op.oldIndex);
                delta--;
            }
            else if (op.type == EditType.INSERT) {
                // New items are created through the model factory with only their text set.
                Item item = ModelFactory.eINSTANCE.createItem();
                item.setText(names[op.newIndex]);
                items.add(delta + op.oldIndex, item);
                delta++;
            }
            else if (op.type == EditType.CHANGE) {
                // A change keeps the existing Item object and only replaces its text.
                Item item = (Item) items.get(delta + op.oldIndex);
                item.setText(names[op.newIndex]);
            }
        }
    }

    /**
     * Equal only when both have the same length and each name matches the item text at the same
     * position, compared with ObjectUtils.isEqual.
     */
    private static boolean itemsEqual(String[] names, EList items) {
        if (names.length != items.size()) {
            return false;
        }
        for (int ii = 0, max = names.length; ii < max; ii++) {
            Item item = (Item) items.get(ii);
            if (!ObjectUtils.isEqual(names[ii], item.getText())) {
                return false;
            }
        }
        return true;
    }
}
