/*
 * Ruler provider backed by a ScreenRuler model that also acts as an EMF adapter on the ruler and
 * on each of its guides. Guide edits are offered as create, delete and move commands on the model,
 * and positions are read straight from the guides. Model notifications become RulerChangeListener
 * calls. Attribute sets report a moved object. Additions and removals report a reparented guide
 * and attach or detach this adapter, so later changes to that guide are heard or ignored.
 */
package com.ralnelin.ui.editors.screen;

import com.ralnelin.model.RulerGuide;
import com.ralnelin.model.ScreenRuler;
import com.ralnelin.ui.CreateGuideCommand;
import com.ralnelin.ui.DeleteGuideCommand;
import com.ralnelin.ui.MoveGuideCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.rulers.RulerChangeListener;
import org.eclipse.gef.rulers.RulerProvider;

public class ScreenRulerProvider extends RulerProvider implements Adapter {

    private final ScreenRuler ruler;

    /**
     * Guides that already exist are attached here, because notifyChanged attaches only to guides
     * added afterwards.
     */
    public ScreenRulerProvider(final ScreenRuler rulerModel) {
        this.ruler = rulerModel;
        rulerModel.eAdapters().add(this);
        for (Iterator iter = rulerModel.getGuides().iterator(); iter.hasNext();) {
            RulerGuide elem = (RulerGuide)iter.next();
            elem.eAdapters().add(this);
        }
    }

    @Override
    public Object getRuler() {
        return this;
    }

    @Override
    public Command getCreateGuideCommand(final int position) {
        CreateGuideCommand command = new CreateGuideCommand(this.ruler, position);
        command.setLabel("Create Guide");
        return command;
    }

    @Override
    public Command getDeleteGuideCommand(final Object guide) {
        DeleteGuideCommand command = new DeleteGuideCommand(this.ruler, (RulerGuide)guide);
        command.setLabel("Delete Guide");
        return command;
    }

    @Override
    public Command getMoveGuideCommand(final Object guide, final int position) {
        MoveGuideCommand command = new MoveGuideCommand(this.ruler, (RulerGuide)guide, position);
        command.setLabel("Move Guide");
        return command;
    }

    @Override
    public int[] getGuidePositions() {
        int[] ret;

        List<RulerGuide> guides = getGuides();
        ret = new int[guides.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = guides.get(i).getPosition();
        }

        return ret;
    }

    @Override
    public List getGuides() {
        return this.ruler.getGuides();
    }

    @Override
    public int getGuidePosition(final Object guide) {
        return ((RulerGuide)guide).getPosition();
    }

    @Override
    public int getUnit() {
        // always pixels
        return RulerProvider.UNIT_PIXELS;
    }

    @Override
    public Notifier getTarget() {
        return null;
    }

    @Override
    public void setTarget(final Notifier newTarget) {
        // ignored
    }

    @Override
    public boolean isAdapterForType(final Object type) {
        return false;
    }

    @Override
    public void notifyChanged(final Notification notification) {
        switch(notification.getEventType()) {
            case Notification.SET:
                for (RulerChangeListener listener : new ArrayList<RulerChangeListener>(
                        this.listeners)) {
                    // Any attribute set on a watched object is reported as a move of that object.
                    listener.notifyGuideMoved(notification.getNotifier());
                }
                break;
            case Notification.ADD:
                RulerGuide newGuide = (RulerGuide)notification.getNewValue();
                for (final RulerChangeListener listener : new ArrayList<RulerChangeListener>(
                        this.listeners)) {
                    listener.notifyGuideReparented(newGuide);
                }
                // Attaching the adapter lets later attribute changes of the new guide reach the
                // SET branch.
                newGuide.eAdapters().add(this);
                break;
            case Notification.REMOVE:
                RulerGuide oldGuide = (RulerGuide)notification.getOldValue();
                for (final RulerChangeListener listener : new ArrayList<RulerChangeListener>(
                        this.listeners)) {
                    listener.notifyGuideReparented(oldGuide);
                }
                // Detaching stops further changes on the removed guide from being reported.
                oldGuide.eAdapters().remove(this);
                break;
        }
    }
}
