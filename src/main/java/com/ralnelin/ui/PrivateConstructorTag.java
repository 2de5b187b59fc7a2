package com.ralnelin.ui;

/**
 * Parameter type of the constructor through which OptionParser creates OptionSpec instances.
 */
class PrivateConstructorTag {
	// No behavior
}
