/*
 * Walks storyboard panels depth first in pre-order, returning each panel before the panels of the
 * storyboard it nests, so a board with p1 (nesting q1, q2) then p2 yields p1, q1, q2, p2. Two
 * parallel stacks hold the open panel iterators and the chain of storyboards being visited; a
 * nested storyboard already on that chain is not entered again, which stops cycles while its panel
 * is still returned.
 */
package com.ralnelin.ui.editors.story;

import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.Storyboard;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

class PanelIterator implements Iterator {

  private final LinkedList pendingIterators = new LinkedList();

  private final LinkedList storyStack = new LinkedList();

  private Panel nextPanel;

  public PanelIterator(Storyboard storyboard) {
    pushStoryboard(storyboard);
  }

  /**
   * Root is returned first, then its story is entered; the root's container sits only on the
   * storyboard stack so a cycle back to it is cut.
   */
  public PanelIterator(Panel root) {
    if (root.getStory() == null) {
      throw new IllegalArgumentException();
    }
    Storyboard rootContainer = (Storyboard) root.eContainer();
    this.storyStack.addFirst(rootContainer);
    this.nextPanel = root;
    pushStoryboard(root.getStory());
  }

  private void pushStoryboard(Storyboard story) {
    // Check recursive
    if (storyStack.contains(story)) {
      return;
    }
    this.pendingIterators.addFirst(story.getPanels().iterator());
    this.storyStack.addFirst(story);
  }

  private void popStoryboard() {
    this.pendingIterators.removeFirst();
    this.storyStack.removeFirst();
  }

  @Override
  public boolean hasNext() {
    // Loops until a panel is cached or every iterator is exhausted; a cached panel makes repeated
    // hasNext calls return without advancing.
    while (nextPanel == null && !pendingIterators.isEmpty()) {
      Iterator<Panel> panels = (Iterator<Panel>) pendingIterators.peek();
      if (panels.hasNext()) {
        Panel next = panels.next();
        if (next.getStory() != null && !next.getStory().eIsProxy()) {
          pushStoryboard(next.getStory());
        }
        this.nextPanel = next;
      } else {
        popStoryboard();
      }
    }
    return this.nextPanel != null;
  }

  public Panel takeNextPanel() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    Panel next = nextPanel;
    this.nextPanel = null;
    return next;
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  @Override
  public Object next() {
    return takeNextPanel();
  }

}
