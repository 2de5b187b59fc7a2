/*
 * Icon widget model interface with an icon, a foreground colour and a link.
 */
package com.ralnelin.model;

public interface Icon extends Widget, IconSupport, ColorForegroundSupport, LinkSupport {
}
