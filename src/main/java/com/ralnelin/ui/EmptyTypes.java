/*
 * An empty package-private class with no members or behaviour.
 */
package com.ralnelin.ui;

class EmptyTypes {
}
