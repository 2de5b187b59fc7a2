/*
 * Wraps another JFace action: running this action runs the wrapped one, and a property-change
 * listener copies the wrapped action's enabled and checked state onto this one. The constructor
 * copies text, style and id, then attaches the delegate, which syncs the starting state and
 * registers the listener. After detachDelegate removes the listener and drops the delegate, run
 * and runWithEvent do nothing and isHandled returns false. Help requests go through
 * DecoratorHelpListener, which reads the package-visible delegate field.
 */
package com.ralnelin.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Event;

/**
 * Action that forwards to a delegate action and mirrors its enabled and checked state.
 */
public class ActionDecorator extends Action {

    /**
     * Package-visible so that DecoratorHelpListener can reach the wrapped action's help listener;
     * null after detachDelegate.
     */
    IAction delegate;
    
    /**
     * The same listener object is kept so that this exact instance can later be removed from the
     * delegate.
     */
    private IPropertyChangeListener propertyListener = new DecoratorPropertyListener(this);

    public ActionDecorator(IAction action) {
        super(action.getText(), action.getStyle());
        setId(action.getId());
        // Starts disabled; setDelegate then copies the delegate's actual enabled state.
        setEnabled(false);
        super.setHelpListener(new DecoratorHelpListener(this));
        setDelegate(action);
    }

    public void detachDelegate() {
        if (delegate != null) {
            delegate.removePropertyChangeListener(propertyListener);
            delegate = null;
        }
    }

    protected void onPropertyChanged(PropertyChangeEvent event) {
        // Only ENABLED and CHECKED are copied; changes to the delegate's text, tooltip or image
        // are ignored.
        if (event.getProperty().equals(IAction.ENABLED)) {
            setEnabled(((Boolean) event.getNewValue()).booleanValue());
        } else if (event.getProperty().equals(IAction.CHECKED)) {
            // This goes through the overridden setChecked, which writes the same value back to the
            // delegate.
            setChecked(((Boolean) event.getNewValue()).booleanValue());
        }
    }

    /**
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run() {
        if (delegate != null) {
            delegate.run();
        }
    }

    /**
     * @see org.eclipse.jface.action.Action#runWithEvent(Event)
     */
    public void runWithEvent(Event event) {
        if (delegate != null) {
            delegate.runWithEvent(event);
        }
    }

    public final boolean isHandled() {
        return delegate != null;
    }

    private void setDelegate(IAction action) {
        // Setting the same delegate again does nothing, so the listener is never added twice.
        if (action == delegate) {
            return;
        }
        if (delegate != null) {
            delegate.removePropertyChangeListener(propertyListener);
            delegate = null;
        }
        delegate = action;
        if (delegate == null) {
            setEnabled(false);
            // Checked state only matters for check-box and radio styles, so push-style actions
            // never get setChecked.
            if (getStyle() == IAction.AS_CHECK_BOX || getStyle() == IAction.AS_RADIO_BUTTON) {
                setChecked(false);
            }
        } else {
            setEnabled(delegate.isEnabled());
            if (getStyle() == IAction.AS_CHECK_BOX || getStyle() == IAction.AS_RADIO_BUTTON) {
                setChecked(delegate.isChecked());
            }
            // The listener is added after the initial copy, so later changes arrive as events.
            delegate.addPropertyChangeListener(propertyListener);
        }
    }

    public void setChecked(boolean state) {
        super.setChecked(state);
        // Checked state flows both ways: checking the decorator also checks the delegate.
        if (delegate != null) {
            delegate.setChecked(state);
        }
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("ActionDecorator("); //$NON-NLS-1$
        sb.append(this.getId());
        sb.append(')');
        return sb.toString();
    }

}
