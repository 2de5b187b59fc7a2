/*
 * An empty final class with no constants or methods.
 */
package com.ralnelin.ui.editors.screen;

public final class EditorConstants {

}
