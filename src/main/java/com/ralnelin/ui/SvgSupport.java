/*
 * Declares a package-private class that has no fields, methods or behavior.
 */
package com.ralnelin.ui;

class SvgSupport {
}
