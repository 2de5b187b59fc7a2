/*
 * Changes the font size of the selected widgets; each instance is fixed to one step value. The
 * step chosen at construction decides the ID, text and icon in initialize, and the new size and
 * undo label in performAction. calculateEnabled allows a run only when every selected item is a
 * WidgetEditPart whose widget adapts to FontSupport, which is what makes the casts in
 * performAction hold. All changes go into one compound command on the command stack, so a change
 * to several widgets undoes as one step.
 */
package com.ralnelin.ui.editors.screen.actions;

import com.ralnelin.model.FontSize;
import com.ralnelin.model.FontSupport;
import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Widget;
import com.ralnelin.ui.ActionIconRegistry;
import com.ralnelin.ui.SetFontAttributeCommand;
import com.ralnelin.ui.UIPlugin;
import com.ralnelin.ui.WidgetEditPart;
import com.ralnelin.ui.WidgetUtils;
import com.ralnelin.ui.actions.SelectionActionBase;
import com.ralnelin.ui.editors.screen.FontLabels;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The action to increase/decrease font size used by a widget.
 */
public class FontSizeAction extends SelectionActionBase {
    
    public static final String FONT_INCREASE_ID = "com.ralnelin.ui.fontIncrease";
    public static final String FONT_DECREASE_ID = "com.ralnelin.ui.fontDecrease";
    public static final String FONT_DEFAULT_ID = "com.ralnelin.ui.fontDefault";
    
    /**
     * Steps are compared as plain ints; a value other than these three leaves the action without
     * an ID or text.
     */
    public static final int INCREASE_STEP = 1;
    public static final int DECREASE_STEP = -1;
    public static final int RESET_STEP = 0;
    
    public static final int[] SIZE_STEPS = { INCREASE_STEP, DECREASE_STEP, RESET_STEP };
    
    /**
     * Fixed for the action's lifetime and assigned before initialize reads it.
     */
    private final int sizeStep;

    public FontSizeAction(IWorkbenchPart part, int sizeStep) {
        super(part);
        this.sizeStep = sizeStep;
        initialize();
    }

    protected void initialize() {
        ActionIconRegistry icons = UIPlugin.getInstance().getActionIcons();
        if (sizeStep == INCREASE_STEP) {
            setId(FONT_INCREASE_ID);
            setActionDefinitionId(FONT_INCREASE_ID);
            setText("Increase Font Size");
            icons.setActionIcons(this, "font-increase");
        }
        else
        if (sizeStep == DECREASE_STEP) {
            setId(FONT_DECREASE_ID);
            setActionDefinitionId(FONT_DECREASE_ID);
            setText("Decrease Font Size");
            icons.setActionIcons(this, "font-decrease");
        }
        else
        if (sizeStep == RESET_STEP) {
            setId(FONT_DEFAULT_ID);
            setActionDefinitionId(FONT_DEFAULT_ID);
            setText("Reset Font Size to Default");
        }
    }
    
    @Override
    protected boolean calculateEnabled() {
        // An empty selection, a part that is not a WidgetEditPart, or a widget without FontSupport
        // disables the action.
        if (isSelectionEmpty()) {
            return false;
        }
        
        List<?> selectedObjects = getSelectedObjects();
        for (int i = 0; i < selectedObjects.size(); i++) {
            Object object = selectedObjects.get(i);
            if (!(object instanceof WidgetEditPart)) {
                return false;
            }

            Widget widget = (Widget) ((WidgetEditPart) object).getWidget();
            if (WidgetUtils.adapt(widget, FontSupport.class) == null) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public void performAction() {
        CompoundCommand command = new CompoundCommand();
        
        List<?> selectedObjects = getSelectedObjects();
        for (int i = 0; i < selectedObjects.size(); i++) {
            WidgetEditPart editPart = (WidgetEditPart) selectedObjects.get(i);
            FontSupport object = (FontSupport) WidgetUtils.adapt((Widget) editPart.getWidget(), FontSupport.class);

            // Stays null for the reset step, so the command writes a null size, which this action
            // labels as a reset to default.
            FontSize newSize = null;
            // The current size comes from FontLabels using both the model object and the edit
            // part; increase and decrease then adjust it through adjustFontSize by their step.
            FontSize oldFont = FontLabels.getFontSize(object, editPart);
            if (sizeStep == INCREASE_STEP) {
                newSize = FontLabels.adjustFontSize(oldFont, INCREASE_STEP);
            }
            else
            if (sizeStep == DECREASE_STEP) {
                newSize = FontLabels.adjustFontSize(oldFont, DECREASE_STEP);
            }
            
            // Sets the size attribute inside the font that FONT_SUPPORT__FONT refers to.
            SetFontAttributeCommand setFontSize = new SetFontAttributeCommand(object,
                ModelPackage.Literals.FONT_SUPPORT__FONT,
                ModelPackage.Literals.FONT__SIZE, newSize);
            
            command.add(setFontSize);
        }
        // With one widget, unwrap returns its single command, which then carries the label.
        Command cmd = command.unwrap();
        
        // Any step other than increase or decrease is labelled as a reset.
        if (sizeStep == INCREASE_STEP) {
            cmd.setLabel("Increase Font Size");
        }
        else
        if (sizeStep == DECREASE_STEP) {
            cmd.setLabel("Decrease Font Size");
        }
        else {
            cmd.setLabel("Reset Font Size to Default");
        }
        
        getCommandStack().execute(cmd);
    }

}
