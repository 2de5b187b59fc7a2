/*
 * Checked exception with an optional cause; it adds no state.
 */
package com.ralnelin.ui;

public class UIException2 extends Exception {

    public UIException2() {
    }

    public UIException2(Throwable cause) {
        super(cause);
    }
    
}
