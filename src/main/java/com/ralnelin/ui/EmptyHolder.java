/*
 * Declares a package-private class with no fields, methods or supertype.
 */
package com.ralnelin.ui;

class EmptyHolder {
}
