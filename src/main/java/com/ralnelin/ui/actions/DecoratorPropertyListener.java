/*
 * Sends property changes from the wrapped action into ActionDecorator.onPropertyChanged, which
 * copies enabled and checked values onto the decorator.
 */
package com.ralnelin.ui.actions;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

class DecoratorPropertyListener implements IPropertyChangeListener {

    final ActionDecorator decorator;

    DecoratorPropertyListener(ActionDecorator decorator) {
        this.decorator = decorator;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        decorator.onPropertyChanged(event);
    }

}
