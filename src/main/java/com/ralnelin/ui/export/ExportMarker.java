/*
 * Declares an empty package-private class that holds no state and no behavior.
 */
package com.ralnelin.ui.export;

class ExportMarker {
}
