/*
 * Property section with three check buttons that toggle the minimize, maximize and close buttons
 * of the selected windows. refreshControls loads each flag from the window into both its stored
 * and pending field and sets the button states. Each button has its own listener built with this
 * section. applyChanges compares stored and pending flags and writes only the first flag that
 * differs to every selected window, as one command.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Window;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class WindowButtonsSection extends PropertySection {

    ToolItem minimizeItem;

    ToolItem maximizeItem;

    ToolItem closeItem;

    /** Whether the button is added. */
    boolean minimizeButton;

    /**
     * Right after a refresh this equals minimizeButton, so a difference means the user toggled the
     * button; the same pairing holds for maximize and close.
     */
    boolean pendingMinimizeButton;

    boolean maximizeButton;

    boolean pendingMaximizeButton;

    boolean closeButton;

    boolean pendingCloseButton;


    public String getLabelText()
    {
        return "Window:";
    }


    @Override
    public void createControls(Composite parent)
    {
        ToolBar toolbar = createToolBar(parent);

        minimizeItem = new ToolItem(toolbar, SWT.CHECK);
        minimizeItem.setToolTipText("Toggle Minimize Button");
        minimizeItem.setImage(getImage("window-minimize"));
        minimizeItem.addSelectionListener(new MinimizeButtonListener(this));

        maximizeItem = new ToolItem(toolbar, SWT.CHECK);
        maximizeItem.setToolTipText("Toggle Maximize Button");
        maximizeItem.setImage(getImage("window-maximize"));
        maximizeItem.addSelectionListener(new MaximizeButtonListener(this));

        closeItem = new ToolItem(toolbar, SWT.CHECK);
        closeItem.setToolTipText("Toggle Close Button");
        closeItem.setImage(getImage("window-close"));
        closeItem.addSelectionListener(new CloseButtonListener(this));
    }


    @Override
    protected void refreshControls(Object profile)
    {
        Window window = (Window) WidgetUtils.adapt(profile, Window.class);

        // Stored and pending copies start equal, so applyChanges sees no change until a pending
        // flag is altered.
        minimizeButton = pendingMinimizeButton = window.isMinimizeButton();
        maximizeButton = pendingMaximizeButton = window.isMaximizeButton();
        closeButton = pendingCloseButton = window.isCloseButton();

        minimizeItem.setSelection(minimizeButton);
        maximizeItem.setSelection(maximizeButton);
        closeItem.setSelection(closeButton);
    }


    @Override
    protected void applyChanges()
    {
        CompoundCommand cc = new CompoundCommand();
        Object[] profiles = getSelectedObjects();

        // Only one flag is written per call, checked in minimize, maximize, close order. Example:
        // if both minimize and close are pending, only minimize is written this time.
        if (minimizeButton != pendingMinimizeButton) {
            for (int j = 0; j < profiles.length; j++) {
                Window window = (Window) WidgetUtils.adapt(profiles[j], Window.class);
                // The pending boolean is autoboxed as the command's new value.
                cc.add(new SetValueCommand(
                    window,
                    ModelPackage.Literals.WINDOW__MINIMIZE_BUTTON, pendingMinimizeButton));
            }

            cc.setLabel("Toggle Minimize Button");
        }
        else if (maximizeButton != pendingMaximizeButton) {
            for (int j = 0; j < profiles.length; j++) {
                Window window = (Window) WidgetUtils.adapt(profiles[j], Window.class);
                cc.add(new SetValueCommand(
                    window,
                    ModelPackage.Literals.WINDOW__MAXIMIZE_BUTTON, pendingMaximizeButton));
            }

            cc.setLabel("Toggle Maximize Button");
        }
        else if (closeButton != pendingCloseButton) {
            for (int j = 0; j < profiles.length; j++) {
                Window window = (Window) WidgetUtils.adapt(profiles[j], Window.class);
                cc.add(new SetValueCommand(
                    window,
                    ModelPackage.Literals.WINDOW__CLOSE_BUTTON, pendingCloseButton));
            }

            cc.setLabel("Toggle Close Button");
        }

        // The label set above names the toggled button in the undo history.
        getPropertiesForm().getCommandStack2().execute(cc);
    }


    @Override
    protected boolean isApplicable(Object[] profiles)
    {
        for (int i = 0; i < profiles.length; i++) {
            // Any profile that does not adapt to Window hides the section; an empty array counts
            // as applicable.
            if (WidgetUtils.adapt(profiles[i], Window.class) == null) {
                return false;
            }
        }

        return true;
    }

}
