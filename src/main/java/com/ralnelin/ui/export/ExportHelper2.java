/*
 * Declares a package-private class that has no fields or methods.
 */
package com.ralnelin.ui.export;

class ExportHelper2 {

}
