/*
 * Map widget model interface with a skin and nothing more.
 */
package com.ralnelin.model;

public interface Map extends Widget, SkinSupport {
}
