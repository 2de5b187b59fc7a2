/*
 * Callback that receives text as a single String through onText.
 */
package com.ralnelin.ui;

public interface TextListener {
    void onText(String text);
}
