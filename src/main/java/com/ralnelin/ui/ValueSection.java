/*
 * Property section that edits a ValueSupport's value with a 0 to 100 percent slider that snaps to
 * ticks. While the slider is dragged, ValueSliderListener calls applyValue, which executes a
 * preview command directly, outside the command stack. revertPending undoes that preview. On
 * release, the preview is reverted and value and dirty are updated. applyChanges then runs a
 * labelled command on the command stack, so only the final value becomes an undo step.
 */
package com.ralnelin.ui;

import com.ralnelin.model.ModelPackage;
import com.ralnelin.model.ValueSupport;
import com.ralnelin.model.VerticalScrollbarSupport;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Property section for editing a widget's value.
 */
public class ValueSection extends PropertySection {

    /**
     * Read directly by ValueSliderListener to get the current selection.
     */
    protected TickScale slider;

    /**
     * Preview command executed outside the command stack; it must be undone before any real
     * change. It is null when no preview is active.
     */
    private Command pendingCommand;

    /**
     * Last released slider value; right after a refresh it equals the model value.
     */
    int value;

    /**
     * Value currently in the model, including an active preview.
     */
    int committedValue;

    /**
     * Set by the listener when a released value differs; cleared after applying or refreshing.
     */
    protected boolean dirty;


    /**
     * Value section is applicable only for {@link ValueSupport}s that are not vertical scroll bars.
     */
    @Override
    protected boolean isApplicable(Object[] profiles)
    {
        // Vertical scroll bars are excluded even though they adapt to ValueSupport.
        for (int i = 0; i < profiles.length; i++) {
            ValueSupport valueSupport = (ValueSupport) WidgetUtils.adapt(profiles[i], ValueSupport.class);
            if (valueSupport == null) {
                return false;
            }
            else if (valueSupport instanceof VerticalScrollbarSupport) {
                return false;
            }
        }

        return true;
    }


    public String getLabelText()
    {
        return "Value:";
    }


    @Override
    protected void createControls(Composite parent)
    {
        slider = new TickScale(parent, SWT.HORIZONTAL);
        slider.setMinimum(0);
        slider.setMaximum(100);
        // Five ticks over 0 to 100, with snapping; labels are formatted as percentages.
        slider.setTickCount(5);
        slider.setSnapToTicks(true);
        slider.setLabelFormatter(LabelFormatter.PERCENT_FORMATTER);
        slider.addListener(SWT.Selection, new ValueSliderListener(this));

        getPropertiesForm().getToolkit().adapt(slider, true, false);

        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(
            slider);
    }


    void applyValue(int value)
    {
        // Any earlier preview is undone first, so previews never pile up on the model.
        revertPending();

        CompoundCommand cc = new CompoundCommand();
        Object[] profiles = getSelectedObjects();

        Integer v = new Integer(value);

        for (int i = 0; i < profiles.length; i++) {
            ValueSupport valueSupport = (ValueSupport) WidgetUtils.adapt(profiles[i], ValueSupport.class);
            cc.add(new SetValueCommand(valueSupport, ModelPackage.Literals.VALUE_SUPPORT__VALUE, v));
        }

        pendingCommand = cc;
        // Executed at once so the model shows the dragged value; since it bypasses the command
        // stack, it adds no undo entry.
        pendingCommand.execute();

        this.committedValue = value;
    }


    final void revertPending()
    {
        if (pendingCommand != null) {
            pendingCommand.undo();
            pendingCommand = null;
            // After the undo the model holds value again, so committedValue is reset to it.
            committedValue = this.value;
        }
    }


    /**
     * Applies selection changes.
     */
    @Override
    protected void applyChanges()
    {
        // The preview is removed first, so undoing the real command restores the pre-drag value
        // rather than a preview.
        revertPending();

        if (dirty) {
            CompoundCommand cc = new CompoundCommand();
            Object[] profiles = getSelectedObjects();

            Integer v = new Integer(this.value);

            for (int i = 0; i < profiles.length; i++) {
                ValueSupport valueSupport = (ValueSupport) WidgetUtils.adapt(profiles[i], ValueSupport.class);
                cc.add(new SetValueCommand(valueSupport, ModelPackage.Literals.VALUE_SUPPORT__VALUE, v));
            }

            cc.setLabel("Change Value");
            getPropertiesForm().getCommandStack2().execute(cc);

            dirty = false;
        }
    }


    @Override
    protected void refreshControls(Object profile)
    {
        ValueSupport valueSupport = (ValueSupport) WidgetUtils.adapt(profile, ValueSupport.class);
        // Both fields reset to the model value, so no preview or pending change survives a
        // refresh.
        value = committedValue = valueSupport.getValue();
        slider.setSelection(value);

        dirty = false;
    }

}
