package com.ralnelin.ui;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.parts.DomainEventDispatcher;
import org.eclipse.swt.events.GestureEvent;

public class GestureEventDispatcher extends DomainEventDispatcher {

    /**
     * Constructor
     * 
     * @param domain
     *            The EditDomain to dispatch Events through
     * @param viewer
     *            The EditPartViewer to dispatch Events on
     */
    public GestureEventDispatcher(EditDomain domain, EditPartViewer viewer) {
        super(domain, viewer);
    }

    /**
     * Dropped when there is no domain or the domain cannot handle gestures. Uses the inherited
     * domain and viewer fields.
     */
    public void dispatchGesture(GestureEvent e) {
        if (hasDomain() && domain instanceof GestureHandler) {
            ((GestureHandler) domain).dispatchGesture(e, viewer);
        }
    }

    private boolean hasDomain() {
        return domain != null;
    }

}
