/*
 * Disposes the renderer's shell if setup created it and it is still live, so it is harmless after
 * a failed setup.
 */
package com.ralnelin.ui;

class ShellDisposeTask implements Runnable {
    
    final ScreenRenderer owner;

    ShellDisposeTask(ScreenRenderer renderer) {
        this.owner = renderer;
    }
    
    public void run() {
        if (owner.shell != null && !owner.shell.isDisposed()) {
            owner.shell.dispose();
        }
    }
}
