/*
 * A palette tool entry that carries a visibility flag, visible by default, and applies it to every
 * palette entry it creates; setVisible affects only entries created afterwards.
 */
package com.ralnelin.ui;

import org.eclipse.gef.palette.PaletteEntry;

class VisiblePaletteEntry extends PaletteToolEntry {

    private boolean visible = true;

    public VisiblePaletteEntry(ProjectAsset asset) {
        super(asset);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    /**
     * 更新可见性。
     */
    @Override
    public PaletteEntry createPaletteEntry() {
        PaletteEntry paletteEntry = super.createPaletteEntry();
        paletteEntry.setVisible(visible);
        return paletteEntry;
    }
}
