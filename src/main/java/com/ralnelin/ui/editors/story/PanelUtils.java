/*
 * Provides static helpers that resolve what a story panel shows, label it, open its target and
 * walk nested storyboards through PanelIterator.
 */
package com.ralnelin.ui.editors.story;

import com.ralnelin.model.Screen;
import com.ralnelin.model.story.Panel;
import com.ralnelin.model.story.Storyboard;
import com.ralnelin.ui.editors.screen.ScreenEditor;
import com.ralnelin.ui.editors.screen.ScreenUtils;

import java.util.Collections;
import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;

public class PanelUtils {

  private PanelUtils() {
    // This is a static utility class.
  }

  /**
   * A screen counts as empty when null, a proxy or without widgets; when the panel's own screen is
   * empty, the first non-empty screen in pre-order through its nested story is used, otherwise the
   * original screen, possibly null, is returned.
   */
  public static Screen findPanelScreen(Panel panel) {
    Screen screen = panel.getScreen();
    if (isEmptyScreen(screen)) {
      // A panel without a story yields only itself, whose screen is already known empty, and a
      // proxy story yields nothing, so both cases keep the original screen.
      Iterator panels = iterateStoryPanels(panel);
      while (panels.hasNext()) {
        Panel nested = (Panel) panels.next();
        if (!isEmptyScreen(nested.getScreen())) {
          screen = nested.getScreen();
          break;
        }
      }
    }
    return screen;
  }

  private static boolean isEmptyScreen(Screen screen) {
    if (screen == null) {
      return true;
    }
    if (screen.eIsProxy()) {
      return true;
    }
    if (screen.getWidgets().isEmpty()) {
      return true;
    }
    return false;
  }

  public static String getPanelLabel(Panel panel) {
    // A screen takes precedence over the nested story in both label overloads.
    if (panel.getScreen() != null) {
      return ScreenUtils.getUriName((EObject) panel.getScreen());
    }
    return ScreenUtils.getUriName(panel.getStory());
  }

  public static String getPanelLabel(Panel panel, String defaultName) {
    if (panel.getScreen() != null) {
      return ScreenUtils.getNameOrDefault(panel.getScreen(), defaultName);
    }
    return ScreenUtils.getNameOrDefault(panel.getStory(), defaultName);
  }

  public static Iterator iterateStoryPanels(Panel panel) {
    if (panel.getStory() == null) {
      return Collections.singleton(panel).iterator();
    } else if (!panel.getStory().eIsProxy()) {
      return new PanelIterator(panel);
    }
    return Collections.emptyList().iterator();
  }

  public static Iterator iteratePanels(Storyboard story) {
    return new PanelIterator(story);
  }

  public static void openPanelTarget(Panel panel) {
    // Proxies are skipped, so a panel with neither a resolved screen nor a resolved story opens
    // nothing.
    if (panel.getScreen() != null && !panel.getScreen().eIsProxy()) {
      ScreenEditor.openEditor(panel.getScreen());
    } else if (panel.getStory() != null && !panel.getStory().eIsProxy()) {
      StoryEditor.revealStoryboard(panel.getStory());
    }
  }

  public static boolean isNestedIn(Storyboard child, Storyboard parent) {
    if (parent == child) return true;

    // The iteration descends through every nesting level, so child is found however deep inside
    // parent it is referenced.
    Iterator panels = iteratePanels(parent);
    while (panels.hasNext()) {
      Panel panel = (Panel) panels.next();
      if (panel.getStory() != null && panel.getStory() == child) {
        return true;
      }
    }
    return false;
  }
}
