/*
 * Empty class with no fields or methods.
 */
package com.ralnelin.ui;

class ShapeMarker {

}
