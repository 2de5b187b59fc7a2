/*
 * Runnable that loads a print figure's screen into that figure's viewer and flushes the viewer, so
 * the root contents can be read right afterwards.
 */
package com.ralnelin.ui.export;

class ContentsUpdater implements Runnable {

    final ScreenPrintFigure figure;

    ContentsUpdater(ScreenPrintFigure figure) {
        this.figure = figure;
    }

    public void run() {
        this.figure.viewer.setContents(this.figure.screen);
        this.figure.viewer.flush();
    }
};
