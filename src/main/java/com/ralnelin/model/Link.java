/*
 * Link widget model interface with a skin and a link target.
 */
package com.ralnelin.model;

public interface Link extends Widget, SkinSupport, LinkSupport {
}
