/*
 * Cover flow widget model interface with a skin and nothing more.
 */
package com.ralnelin.model;

public interface CoverFlow extends Widget, SkinSupport {
}
