/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralnelin.ui.editors.screen.links;

class LinkPlaceholder {
}
