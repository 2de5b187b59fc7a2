/*
 * Edit part for a window widget. It creates a title-bar figure when the window has no skin and a
 * LabelFigure3 otherwise. It maps the window's three button flags onto states of the figure: the
 * close button onto hovered, the minimize button onto highlighted and the maximize button onto
 * checked. refreshAdditional pushes all three; notifyChanged updates only the one whose feature
 * changed and passes every other change to the superclass. The title text is parsed as styled text
 * in the TITLE context.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Window;

import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;

public class WindowEditPart extends WidgetEditPart {

    protected ToggleableStateFigure createStateFigure() {
        Window window = (Window) getWidget();
        // The skin is checked when the figure is created, and the choice of figure class depends
        // on it.
        if (window.getSkin() == null) {
            return new WindowTitleBar(this);
        } else {
            return new LabelFigure3(this);
        }
    }

    @Override
    protected void refreshAdditional() {
        // Despite their names, these three helpers only copy window flags into figure states.
        disposeForegroundColor();
        disposeBackgroundColor();
        refreshBorder();
    }

    @Override
    public void notifyChanged(Notification notification) {
        // Each button flag refreshes only its own figure state, without a full visual refresh.
        if (notification.getFeature() == ModelPackage.Literals.WINDOW__CLOSE_BUTTON) {
            disposeForegroundColor();
        } else if (notification.getFeature() == ModelPackage.Literals.WINDOW__MINIMIZE_BUTTON) {
            disposeBackgroundColor();
        } else if (notification.getFeature() == ModelPackage.Literals.WINDOW__MAXIMIZE_BUTTON) {
            refreshBorder();
        } else {
            super.notifyChanged(notification);
        }
    }

    private void refreshBorder() {
        ToggleableStateFigure figure = (ToggleableStateFigure) getFigure();
        Window window = (Window) getWidget();
        boolean maximizeButton = window.isMaximizeButton();
        figure.setChecked(maximizeButton);
    }

    private void disposeBackgroundColor() {
        ToggleableStateFigure figure = (ToggleableStateFigure) getFigure();
        Window window = (Window) getWidget();
        boolean minimizeButton = window.isMinimizeButton();
        figure.setHighlighted(minimizeButton);
    }

    private void disposeForegroundColor() {
        ToggleableStateFigure figure = (ToggleableStateFigure) getFigure();
        Window window = (Window) getWidget();
        boolean closeButton = window.isCloseButton();
        figure.setHovered(closeButton);
    }

    @Override
    protected void setFigureText(String text) {
        ToggleableStateFigure figure = (ToggleableStateFigure) getFigure();
        // Parsed with this edit part as context so the styled text can resolve against the window.
        figure.setValue(TextFactory.parseStyledText(text, TextContext.TITLE, this));
    }

    @Override
    protected IFigure createFigure() {
        return createStateFigure();
    }

}
