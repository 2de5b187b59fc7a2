/*
 * Holds a FloatBounds with an integer x and y offset. copy and clone make a shallow clone, and
 * copyFrom likewise shares the other snapshot's bounds object instead of duplicating it.
 */
package com.ralnelin.ui;

class ExtentSnapshot implements Cloneable {

    FloatBounds bounds;

    int offsetX;

    int offsetY;

    public ExtentSnapshot copy() throws CloneNotSupportedException {
        return (ExtentSnapshot) super.clone();
    }

    public void copyFrom(ExtentSnapshot other) {
        offsetX = other.offsetX;
        offsetY = other.offsetY;
        bounds = other.bounds;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}
