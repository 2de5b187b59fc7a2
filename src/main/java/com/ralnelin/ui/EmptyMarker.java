/*
 * An empty package-private class with no state or behaviour of its own.
 */
package com.ralnelin.ui;

class EmptyMarker {

    EmptyMarker() {
    }

}
