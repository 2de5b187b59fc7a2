/*
 * Runnable that loads a drawer's screen into its owning figure's viewer and flushes that viewer,
 * so the root contents can be read next.
 */
package com.ralnelin.ui.export;

class DrawerContentsUpdater implements Runnable {

    final ScreenImageDrawer drawer;

    DrawerContentsUpdater(ScreenImageDrawer drawer) {
        this.drawer = drawer;
    }

    public void run() {
        this.drawer.owner.viewer.setContents(this.drawer.screen);
        this.drawer.owner.viewer.flush();
    }
};
