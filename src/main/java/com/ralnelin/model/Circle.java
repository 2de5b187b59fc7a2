/*
 * Circle widget model interface with a positioned icon and text alignment.
 */
package com.ralnelin.model;

public interface Circle extends Widget, IconPositionSupport, TextAlignmentSupport {
}
