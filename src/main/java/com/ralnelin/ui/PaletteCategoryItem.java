/*
 * Immutable tree node pairing a ProjectAsset with a display label and an integer returned as its
 * kind. The two-argument constructor uses kind 0, and toString yields the label so viewers can
 * show it.
 */
package com.ralnelin.ui;

class PaletteCategoryItem implements AssetChildNode {
    private final ProjectAsset node;
    private final String                 label;
    private final int                    level;

    public PaletteCategoryItem(ProjectAsset node, String label, int level) {
        this.node = node;
        this.label = label;
        this.level = level;
    }

    public PaletteCategoryItem(ProjectAsset node, String label) {
        this(node, label, 0);
    }

    public ProjectAsset getAsset() {
        return node;
    }

    public String getName() {
        return label;
    }

    public int getKind() {
        return level;
    }

    @Override
    public String toString() {
        return getName();
    }

}
