/*
 * Callback that OptionParser invokes with a matched option's argument, possibly null.
 */
package com.ralnelin.ui;

public interface OptionHandler {

	void handle(String argument);
}
