/*
 * Keeps the GEF flyout palette's dock location, open state and width in an Eclipse preference
 * store. Each getter and setter maps to one string key in that store. The constructor registers
 * defaults, so a read before any write returns them.
 */
package com.ralnelin.ui.editors.screen;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.jface.preference.IPreferenceStore;

public class FlyoutPalettePreferences implements
    FlyoutPaletteComposite.FlyoutPreferences {

  private static final int DEFAULT_PALETTE_WIDTH = 215;
  private static final String DOCK_LOCATION_KEY = "Dock location";
  private static final String PALETTE_STATE_KEY = "Palette state";
  private final static String PALETTE_SIZE_KEY = "Palette Size";
  private IPreferenceStore preferenceStore;

  public FlyoutPalettePreferences(IPreferenceStore store) {
    preferenceStore = store;
    // Defaults apply only while a key has no stored value: width 215, docked on the east side, and
    // state 4.
    preferenceStore.setDefault(PALETTE_SIZE_KEY, DEFAULT_PALETTE_WIDTH);
    preferenceStore.setDefault(DOCK_LOCATION_KEY, PositionConstants.EAST);
    preferenceStore.setDefault(PALETTE_STATE_KEY, 4);
  }

  @Override
  public int getDockLocation() {
    // getInt returns the registered default until setDockLocation stores a value.
    return preferenceStore.getInt(DOCK_LOCATION_KEY);
  }

  @Override
  public int getPaletteState() {
    return preferenceStore.getInt(PALETTE_STATE_KEY);
  }

  @Override
  public int getPaletteWidth() {
    return preferenceStore.getInt(PALETTE_SIZE_KEY);
  }

  @Override
  public void setDockLocation(int location) {
    preferenceStore.setValue(DOCK_LOCATION_KEY, location);
  }

  @Override
  public void setPaletteState(int state) {
    preferenceStore.setValue(PALETTE_STATE_KEY, state);
  }

  @Override
  public void setPaletteWidth(int width) {
    preferenceStore.setValue(PALETTE_SIZE_KEY, width);
  }

}
