/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralnelin.ui.actions;

class UnusedActionStub {
}
