/*
 * Labels each State entry of the state combo by its name.
 */
package com.ralnelin.ui;

import com.ralnelin.model.State;

import org.eclipse.jface.viewers.LabelProvider;

class StateLabelProvider extends LabelProvider {
    final StateSection section;

    StateLabelProvider(StateSection section) {
        this.section = section;
    }

    @Override
	public String getText(Object element) {
        return ((State) element).getName();
    }
}
