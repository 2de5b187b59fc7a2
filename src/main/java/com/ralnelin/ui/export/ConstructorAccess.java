/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.ralnelin.ui.export;

class ConstructorAccess {
}
