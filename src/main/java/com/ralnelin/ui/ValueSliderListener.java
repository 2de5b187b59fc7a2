/*
 * Routes slider events to ValueSection. Intermediate drag events preview a value in the model, and
 * other events commit the final value.
 */
package com.ralnelin.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ValueSliderListener implements Listener {

    final ValueSection section;


    ValueSliderListener(ValueSection section)
    {
        this.section = section;
    }


    public void handleEvent(Event e)
    {
        int value = section.slider.getSelection();

        // Events with detail DRAG are intermediate moves. Example: dragging from 40 to 60 previews
        // 60; releasing at 60 reverts the preview and commits 60 with dirty set.
        if (e.detail != SWT.DRAG) {
            section.revertPending();

            if (value != section.value) {
                section.value = value;
                section.dirty = true;
                section.markDirty();
                section.commit(false);
            }
        }
        else {
            // while dragging, preview the value without committing it
            if (value != section.committedValue) {
                section.applyValue(value);
            }
            else {
                // When the slider equals committedValue, the preview is undone, returning the
                // model and committedValue to section.value.
                section.revertPending();
            }
        }
    }

}
