/*
 * Runs one autoexpose step of the tracker when posted to the display, unless its helper has been
 * cleared in the meantime.
 */
package com.ralnelin.ui;

class AutoexposeTask implements Runnable {
    final ResizeWithAutoexposeTracker tracker;

    AutoexposeTask(ResizeWithAutoexposeTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        if (tracker.autoexposeHelper != null)
            tracker.autoexpose();
    }
}
