/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralnelin.ui;

class Placeholder4 {

}
