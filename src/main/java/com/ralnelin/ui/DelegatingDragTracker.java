/*
 * A drag tracker that starts as a SelectEditPartTracker for the given edit part and switches to a
 * MarqueeDragTracker on the first mouse drag. Every DragTracker call is forwarded to
 * currentTracker. The marquee tracker is created only at the switch, so this class keeps the edit
 * domain, the properties and the press event. It uses them to set up the new tracker and replay
 * the press, so the marquee starts where the mouse went down.
 */
package com.ralnelin.ui;

import java.util.Map;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.tools.MarqueeDragTracker;
import org.eclipse.gef.tools.SelectEditPartTracker;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.widgets.Event;

public class DelegatingDragTracker implements DragTracker {
   /**
    * Saved from setProperties so the marquee tracker, created later, receives the same properties.
    */
   private Map properties;
   private EditDomain editDomain;
   /**
    * The mouse-down seen while selecting, replayed to the marquee tracker at the switch and
    * cleared on mouse-up before any drag.
    */
   private MouseEvent pressEvent;
   private DragTracker selectTracker;
   /**
    * Target of every forwarded call. It is selectTracker until the first drag and the marquee
    * tracker after that, with no way back.
    */
   private DragTracker currentTracker;
    public DelegatingDragTracker(EditPart editpart) {
      selectTracker = new SelectEditPartTracker(editpart);
      currentTracker = selectTracker;
   }
   public void activate() {
      currentTracker.activate();
   }
   public void commitDrag() {
      currentTracker.commitDrag();
   }
   public void deactivate() {
      currentTracker.deactivate();
   }
   public void focusGained(FocusEvent fe, EditPartViewer viewer) {
      currentTracker.focusGained(fe, viewer);
   }
   public void focusLost(FocusEvent fe, EditPartViewer viewer) {
      currentTracker.focusLost(fe, viewer);
   }
   public void keyDown(KeyEvent ke, EditPartViewer viewer) {
      currentTracker.keyDown(ke, viewer);
   }
   public void keyTraversed(TraverseEvent te, EditPartViewer viewer) {
      currentTracker.keyTraversed(te, viewer);
   }
   public void keyUp(KeyEvent ke, EditPartViewer viewer) {
      currentTracker.keyUp(ke, viewer);
   }
   public void mouseDoubleClick(MouseEvent me, EditPartViewer viewer) {
      currentTracker.mouseDoubleClick(me, viewer);
   }
   public void mouseDown(MouseEvent me, EditPartViewer viewer) {
      currentTracker.mouseDown(me, viewer);
      // The press is recorded only while selecting, because after the switch the marquee tracker
      // already received the press by replay.
      if (currentTracker == selectTracker)
         pressEvent = me;
   }
   public void mouseDrag(MouseEvent me, EditPartViewer viewer) {
      // switch from selection to marquee selection once the mouse is dragged
      if (currentTracker == selectTracker) {
         // The select tracker is deactivated first, so only one tracker is active. The new tracker
         // is then given the saved domain, properties and the current viewer before the press is
         // replayed.
         currentTracker.deactivate();
         currentTracker = new MarqueeDragTracker();
         currentTracker.setEditDomain(editDomain);
         currentTracker.activate();
         currentTracker.setProperties(properties);
         currentTracker.setViewer(viewer);
         // With no recorded press, the marquee tracker sees the drag without a preceding
         // mouse-down.
         if (pressEvent != null) {
            currentTracker.mouseDown(pressEvent, viewer);
         }
      }
      // The drag that caused the switch is forwarded as well, so the marquee tracker handles the
      // very first drag event.
      currentTracker.mouseDrag(me, viewer);
   }
   public void mouseHover(MouseEvent me, EditPartViewer viewer) {
      currentTracker.mouseHover(me, viewer);
   }
   public void mouseMove(MouseEvent me, EditPartViewer viewer) {
      currentTracker.mouseMove(me, viewer);
   }
   public void mouseUp(MouseEvent me, EditPartViewer viewer) {
      currentTracker.mouseUp(me, viewer);
      // After the switch the saved press is no longer cleared, but mouseDrag replays it only at
      // the moment of switching.
      if (currentTracker == selectTracker)
         pressEvent = null;
   }
   public void mouseWheelScrolled(Event event, EditPartViewer viewer) {
      currentTracker.mouseWheelScrolled(event, viewer);
   }
   public void nativeDragFinished(DragSourceEvent dse, EditPartViewer viewer) {
      currentTracker.nativeDragFinished(dse, viewer);
   }
   public void nativeDragStarted(DragSourceEvent dse, EditPartViewer viewer) {
      currentTracker.nativeDragStarted(dse, viewer);
   }
   public void setEditDomain(EditDomain domain) {
      // The domain is forwarded and also stored, because the marquee tracker does not exist yet.
      currentTracker.setEditDomain(domain);
      editDomain = domain;
   }
   public void setProperties(Map properties) {
      currentTracker.setProperties(properties);
      this.properties = properties;
   }
   /**
    * The viewer is not stored; the switch in mouseDrag uses the viewer passed with the drag event.
    */
   public void setViewer(EditPartViewer viewer) {
      currentTracker.setViewer(viewer);
   }
   public void viewerEntered(MouseEvent me, EditPartViewer viewer) {
      currentTracker.viewerEntered(me, viewer);
   }
   public void viewerExited(MouseEvent me, EditPartViewer viewer) {
      currentTracker.viewerExited(me, viewer);
   }
}
