/*
 * Property section that offers one radio tool button per tooltip position. refreshControls loads
 * the given profile's position into both originalPosition and selectedPosition and checks the
 * matching button. A TooltipPositionListener then changes selectedPosition and commits.
 * applyChanges writes that position to every selected tooltip in one undoable command.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.Position;
import com.ralnelin.model.Tooltip;
import com.ralnelin.ui.editors.screen.NameUtils;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class TooltipPositionSection extends PropertySection {

    /**
     * The array order sets the button order and is matched by index with toolItems.
     */
    private static final Position[] positions =
            { Position.BOTTOM_LEFT, Position.BOTTOM_RIGHT, Position.TOP_LEFT, Position.TOP_RIGHT };

    /**
     * Filled by createControls, which must run before refreshControls indexes it in step with
     * positions.
     */
    private ToolItem[] toolItems = new ToolItem[positions.length];

    /** Used for detecting changes. */
    Position originalPosition;

    /** The currently selected position. */
    Position selectedPosition;


    public String getLabelText()
    {
        return "Tooltip:";
    }


    @Override
    public void createControls(Composite parent)
    {
        ToolBar toolbar = createToolBar(parent);

        for (int i = 0; i < positions.length; i++) {
            final Position position = positions[i];
            ToolItem button = new ToolItem(toolbar, SWT.RADIO);
            // The tooltip text comes from splitting the camel-case name, and the image key comes
            // from the lower-cased literal with a tooltip- prefix.
            button.setToolTipText("Position " + NameUtils.splitCamelCase(position.getName()));
            button.setImage(getImage("tooltip-" + position.getLiteral().toLowerCase()));
            button.addSelectionListener(new TooltipPositionListener(this, position));
            toolItems[i] = button;
        }
    }


    /**
     * Loads the model state into the UI.
     */
    @Override
    protected void refreshControls(Object profile)
    {
        Tooltip tooltip = (Tooltip) WidgetUtils.adapt(profile, Tooltip.class);
        // Both fields start equal, so only a later button click counts as a change.
        originalPosition = selectedPosition = tooltip.getPosition();

        for (int i = 0; i < positions.length; i++) {
            // At most one button ends up checked; if the position is not in the array, none is.
            toolItems[i].setSelection(originalPosition == positions[i]);
        }
    }


    /**
     * Applies UI changes to the model.
     */
    @Override
    protected void applyChanges()
    {
        CompoundCommand cc = new CompoundCommand();
        Object[] profiles = getSelectedObjects();

        for (int j = 0; j < profiles.length; j++) {
            Tooltip tooltip = (Tooltip) WidgetUtils.adapt(profiles[j], Tooltip.class);
            // Every selected tooltip gets the new position, including ones that already had it.
            cc.add(new SetValueCommand(tooltip, ModelPackage.Literals.TOOLTIP__POSITION, selectedPosition));
        }

        cc.setLabel("Change Tooltip Position");
        // Running one compound command makes the whole change a single undo step.
        getPropertiesForm().getCommandStack2().execute(cc);
    }


    /**
     * Tooltip section is applicable only for {@link Tooltip} instances.
     */
    @Override
    protected boolean isApplicable(Object[] profiles)
    {
        for (int i = 0; i < profiles.length; i++) {
            // Any profile that does not adapt to Tooltip hides the section; an empty array counts
            // as applicable.
            if (WidgetUtils.adapt(profiles[i], Tooltip.class) == null) {
                return false;
            }
        }

        return true;
    }

}
